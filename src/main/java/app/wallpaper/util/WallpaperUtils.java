/*
 * Provides string helpers for wallpaper data. They build a size key, join and split path lists
 * with the "_@_" separator so the two round-trip, prefix a picture URL, parse "_"-separated
 * offsets, and turn model JSON into a Wallpaper4DModel with Gson.
 */
package app.wallpaper.util;

import android.text.TextUtils;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.model.Wallpaper4DWorks;
import com.prisanex.background.hd._4d.widget.Image4DView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperUtils {

    public static HashMap<Integer,String> VERSION_NAMES = new HashMap<Integer,String>(){{
        put(0,"");
        put(1,"wallpaper_4d_version_v101");
    }};


    /**
     * Any zero argument is replaced by Image4DView.DEFAULT_TRANSLATE_BGX, and the four parts are
     * joined with "_" in argument order.
     */
    public static String buildKey(int width, int height, int widthPixels, int heightPixels) {
        StringBuilder builder = new StringBuilder();
        builder.append(width == 0 ? Image4DView.DEFAULT_TRANSLATE_BGX : width);
        builder.append("_");
        builder.append(height == 0 ? Image4DView.DEFAULT_TRANSLATE_BGX : height);
        builder.append("_");
        builder.append(widthPixels == 0 ? Image4DView.DEFAULT_TRANSLATE_BGX : widthPixels);
        builder.append("_");
        builder.append(heightPixels == 0 ? Image4DView.DEFAULT_TRANSLATE_BGX : heightPixels);
        return builder.toString();
    }

    /**
     * For example, ["a", "b"] gives "a_@_b", a single item gives just that item, and an empty list
     * gives an empty string.
     */
    public static String joinWithSeparator(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int idx = 0; idx < list.size(); idx++) {
            builder.append(list.get(idx));
            if (idx < list.size() - 1) {
                builder.append("_@_");
            }
        }
        return builder.toString();
    }

    /**
     * Returns an empty string when the map has no bean for path; otherwise it returns url followed
     * directly by bean.url.
     */
    public static String buildPictureUrl(Map<String, Wallpaper4DWorks.PictureBean> pictures, String path, String url) {
        StringBuilder builder = new StringBuilder();
        Wallpaper4DWorks.PictureBean bean = pictures.get(path);
        if (bean != null) {
            builder.append(url).append(bean.url);
        }
        return builder.toString();
    }

    /**
     * Reads at most the first four "_"-separated integers, and unfilled slots stay 0: "10_20"
     * gives [10, 20, 0, 0], and an empty or null offset gives all zeros. A non-numeric part throws
     * NumberFormatException.
     */
    public static int[] parseOffset(Wallpaper4DModel.Layer layer) {
        int[] offsets = new int[4];
        String pivot = layer.offset;
        if (!TextUtils.isEmpty(pivot)) {
            String[] pivots = pivot.split("[_]");
            for (int idx = 0; idx < pivots.length; idx++) {
                if (idx > 3) {
                    break;
                }
                offsets[idx] = Integer.parseInt(pivots[idx]);
            }
        }
        return offsets;
    }

    public static Wallpaper4DModel parseModel(String json) {
        return GsonUtils.fromJson(json, Wallpaper4DModel.class);
    }

    /**
     * Inverse of joinWithSeparator, with null or empty text giving an empty list; String.split
     * drops trailing empty parts, so "a_@_b_@_" gives ["a", "b"].
     */
    public static List<String> splitList(String text) {
        ArrayList list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            list.addAll(Arrays.asList(text.split("_@_")));
        }

        return list;
    }
}
