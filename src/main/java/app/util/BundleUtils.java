package app.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.base.AppContext;

/**
 * Small helpers the code calls for bundles of key/value pairs, resource strings and dimensions,
 * string building and layout params.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    // Bundles: arguments are key, value, key, value ...; each value is put by its type.

    public static Bundle bundleOf(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(bundle, String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return bundle;
    }

    public static Bundle createBundle(Object... keysAndValues) {
        return bundleOf(keysAndValues);
    }

    public static Bundle newBundle(Object... keysAndValues) {
        return bundleOf(keysAndValues);
    }

    public static Bundle newStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static void put(Bundle bundle, String key, Object value) {
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    // Resources of the application

    public static String getString(int resId) {
        return AppContext.getApp().getString(resId);
    }

    public static String getStringRes(int resId) {
        return AppContext.getApp().getString(resId);
    }

    public static float getDimension(int resId) {
        return AppContext.getApp().getResources().getDimension(resId);
    }

    public static float getDimen(int resId) {
        return AppContext.getApp().getResources().getDimension(resId);
    }

    public static float getDimensionPx(int resId) {
        return AppContext.getApp().getResources().getDimensionPixelSize(resId);
    }

    /** The width of one of columns items across the screen, with gap pixels around each, at most maxWidth. */
    public static int calcItemWidth(int maxWidth, int gap, int screenWidth, int columns) {
        return Math.min(maxWidth, (screenWidth - gap * (columns + 1)) / columns);
    }

    /** Inflates layoutId with the context of the given view. */
    public static View inflate(View parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }

    // Strings

    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder prefixBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder logMessage(String message) {
        return new StringBuilder(message);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) builder.append(part);
        return builder.toString();
    }

    public static String joinPath(Object... parts) {
        return concat(parts);
    }

    public static String formatPrice(int price, String suffix) {
        return price + suffix;
    }

    public static String errorMessage(int errorCode, String errorMessage) {
        return errorCode + ":" + errorMessage;
    }
}
