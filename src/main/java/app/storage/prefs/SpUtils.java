/*
 * Routes typed key-value reads and writes to MMKV once AppConfig.mmkvLoaded is set, and to
 * SharedPreferences otherwise. Reads check MMKV through containsKey first. On a miss they read the
 * old SharedPreferences value and copy it into MMKV through putValue, so each key moves over on
 * its first read. putValue chooses the store from the multiProcess flag and the setter from the
 * value's runtime type. With the flag set it uses the "multiProgressLucky" MMKV or the "spUtils"
 * file; without it, the default MMKV or the default PrefsStore.
 */
package app.storage.prefs;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

import app.startup.AppConfig;
import app.base.AppContext;
import core.prefs.PrefsStore;

/**
 * Reads a boolean from MMKV when AppConfig.mmkvLoaded is set, otherwise from SharedPreferences.
 * fromSpFile picks the "spUtils" file over the default store, and multiPro picks the
 * "multiProgressLucky" multi-process MMKV over the default one.
 */
public class SpUtils {
    public static boolean getBooleanWithSource(String key, boolean  defaultValue, boolean  fromSpFile, final boolean multiPro) {
        if (AppConfig.mmkvLoaded) {
            // Only the MMKV chosen by multiPro is checked here; fromSpFile matters only on a miss,
            // where it picks which SharedPreferences file to copy from.
            boolean cached = containsKey(key,multiPro);
            if (cached) {
                return multiPro ? MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).getBoolean(key, defaultValue) : MMKV.defaultMMKV().getBoolean(key, defaultValue);
            }
            // Not in MMKV yet: read from the old SharedPreferences and copy it over
            boolean value = fromSpFile ? app.wallpaper.util2.WallpaperUtils.getBooleanPreference(AppContext.getContext(), "spUtils", key, defaultValue) : PrefsStore.getDefault().sharedPreferences.getBoolean(key, defaultValue);
            // The value is copied even when SharedPreferences lacked the key, so the first
            // caller's default becomes the stored value: if the key is absent everywhere and the
            // first call passes false, MMKV gets false, and a later call passing true returns
            // false from the cached branch.
            putValue(key, Boolean.valueOf(value),multiPro);
            return value;
        } else if (fromSpFile) {
            return app.wallpaper.util2.WallpaperUtils.getBooleanPreference(AppContext.getContext(), "spUtils", key, defaultValue);
        } else {
            return PrefsStore.getDefault().sharedPreferences.getBoolean(key, defaultValue);
        }
    }

    /**
     * Follows the same lookup and copy-on-miss path as getBooleanWithSource, but for strings.
     */
    public static String getStringWithSource(String key, String defaultValue, boolean  fromSpFile, final boolean multiPro) {
        if (AppConfig.mmkvLoaded) {
            boolean cached = containsKey(key,multiPro);
            if (cached) {
                return multiPro ? MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).getString(key, defaultValue) : MMKV.defaultMMKV().getString(key, defaultValue);
            }
            // Not in MMKV yet: read from the old SharedPreferences and copy it over
            String value = fromSpFile ? app.wallpaper.util2.WallpaperUtils.getStringPreference(AppContext.getContext(), "spUtils", key, defaultValue) : PrefsStore.getDefault().sharedPreferences.getString(key, defaultValue);
            // If value is null (the key is absent and defaultValue is null), putValue matches no
            // type and writes nothing, so the next call misses again and rereads
            // SharedPreferences.
            putValue(key, value,multiPro);
            return value;
        } else if (fromSpFile) {
            return app.wallpaper.util2.WallpaperUtils.getStringPreference(AppContext.getContext(), "spUtils", key, defaultValue);
        } else {
            return PrefsStore.getDefault().sharedPreferences.getString(key, defaultValue);
        }
    }

    /**
     * Passes false for both flags, so it reads the default MMKV or the default PrefsStore, never
     * the "spUtils" file.
     */
    public static boolean getBoolean2(String key,boolean  defaultVal) {
        return getBooleanWithSource(key, defaultVal, false,false);
    }

    /**
     * Returns "" when the key is stored nowhere; with MMKV loaded, that empty string is then
     * written to the default MMKV.
     */
    public static String getString2(String key) {
        return getStringWithDefault(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return getStringWithSource(key, defaultValue, false,false);
    }

    /**
     * Defaults to -1f; with MMKV loaded and the key absent everywhere, -1f itself is written to
     * the default MMKV.
     */
    public static float getFloat2(String key) {
        return getFloatWithDefault(key, -1f);
    }

    /**
     * Defaults to -1L and, like getFloat2, stores that default on a miss.
     */
    public static long getLong2(String key) {
        return getLongWithDefault(key, -1L);
    }

    /**
     * The float, int and long getters use only the default stores: containsKey with false, then
     * the default MMKV, then PrefsStore.getDefault().
     */
    public static float getFloatWithDefault(String key, float defaultValue) {
        if (AppConfig.mmkvLoaded) {
            boolean cached = containsKey(key,false);
            if (cached) {
                return MMKV.defaultMMKV().getFloat(key, defaultValue);
            }
            float value = PrefsStore.getDefault().sharedPreferences.getFloat(key, defaultValue);
            // value is boxed to Float here, which selects putValue's putFloat branch for the
            // default MMKV.
            putValue(key,value,false);
            return value;
        }
        return PrefsStore.getDefault().sharedPreferences.getFloat(key, defaultValue);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        if (AppConfig.mmkvLoaded) {
            boolean cached = containsKey(key,false);
            if (cached) {
                return MMKV.defaultMMKV().getInt(key, defaultValue);
            }
            int value = PrefsStore.getDefault().sharedPreferences.getInt(key, defaultValue);
            putValue(key,value,false);
            return value;
        }
        return PrefsStore.getDefault().sharedPreferences.getInt(key, defaultValue);
    }

    public static long getLongWithDefault(String key, long defaultValue) {
        if (AppConfig.mmkvLoaded) {
            boolean cached = containsKey(key,false);
            if (cached) {
                return MMKV.defaultMMKV().getLong(key, defaultValue);
            }
            long value = PrefsStore.getDefault().sharedPreferences.getLong(key, defaultValue);
            putValue(key,value,false);
            return value;
        }
        return PrefsStore.getDefault().sharedPreferences.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getFloat2(key);
    }

    /**
     * A non-generic entry to putValue; the runtime type of value still decides which setter runs.
     */
    public static void put(String key, Object value, boolean multiProcess) {
        putValue(key, value, multiProcess);
    }

    /**
     * Types are checked in a fixed order, and a value that matches none of them is ignored,
     * including null and types such as Short or Character; a value that is both a Set and a
     * Parcelable is written as a Set.
     */
    public static <T> void putValue(String key, T t,boolean multiProcess) {
        if (AppConfig.mmkvLoaded) {
            if (multiProcess) {
                if (t instanceof Integer) {
                    // Every write here looks up "multiProgressLucky" in MULTI_PROCESS_MODE, the
                    // same ID and mode the readers use, so getBooleanWithSource and
                    // getStringWithSource with multiPro set see these values.
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).putInt(key, (int) t);
                } else if (t instanceof Boolean) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).putBoolean(key, (boolean) t);
                } else if (t instanceof Long) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).putLong(key, (long) t);
                } else if (t instanceof Float) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).putFloat(key, (float) t);
                } else if (t instanceof Double) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).encode(key, (double) t);
                } else if (t instanceof String) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).encode(key, (String) t);
                } else if (t instanceof Set) {
                    // The cast is unchecked: a Set holding non-String elements is passed on as
                    // Set<String>.
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).encode(key, (Set<String>) t);
                } else if (t instanceof Parcelable) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).encode(key, (Parcelable) t);
                } else if (t instanceof byte[]) {
                    MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).encode(key, (byte[]) t);
                }
            }else {
                if (t instanceof Integer) {
                    MMKV.defaultMMKV().putInt(key, (int) t);
                } else if (t instanceof Boolean) {
                    MMKV.defaultMMKV().putBoolean(key, (boolean) t);
                } else if (t instanceof Long) {
                    MMKV.defaultMMKV().putLong(key, (long) t);
                } else if (t instanceof Float) {
                    MMKV.defaultMMKV().putFloat(key, (float) t);
                } else if (t instanceof Double) {
                    MMKV.defaultMMKV().encode(key, (double) t);
                } else if (t instanceof String) {
                    MMKV.defaultMMKV().encode(key, (String) t);
                } else if (t instanceof Set) {
                    MMKV.defaultMMKV().encode(key, (Set<String>) t);
                } else if (t instanceof Parcelable) {
                    MMKV.defaultMMKV().encode(key, (Parcelable) t);
                } else if (t instanceof byte[]) {
                    MMKV.defaultMMKV().encode(key, (byte[]) t);
                }
            }
        }else {
            if (multiProcess) {
                // Written synchronously so other processes see the value at once
                if (t instanceof Integer) {
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putInt(key, (int) t).commit();
                } else if (t instanceof Boolean) {
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putBoolean(key, (boolean) t).commit();
                } else if (t instanceof Long) {
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putLong(key, (long) t).commit();
                } else if (t instanceof Float) {
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putFloat(key, (float) t).commit();
                } else if (t instanceof Double) {
                    // SharedPreferences has no double setter, so the value is narrowed to float:
                    // 0.1 is stored as 0.1f and reads back through getFloat, not as the original
                    // double.
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putFloat(key, ((Double) t).floatValue()).commit();
                } else if (t instanceof String) {
                    AppContext.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putString(key, (String) t).commit();
                } else if (t instanceof Set) {
                    // Sets, Parcelables and byte arrays have no setter in this branch for the
                    // "spUtils" file, so they throw instead of being ignored.
                    throw new UnsupportedOperationException("");
                } else if (t instanceof Parcelable) {
                    throw new UnsupportedOperationException("");
                } else if (t instanceof byte[]) {
                    throw new UnsupportedOperationException("");
                }
            }else {
                if (t instanceof Integer) {
                    // apply writes asynchronously, unlike the commit calls in the multiProcess
                    // branch above.
                    PrefsStore.getDefault().sharedPreferences.edit().putInt(key, (int) t).apply();
                } else if (t instanceof Boolean) {
                    PrefsStore.getDefault().sharedPreferences.edit().putBoolean(key, (boolean) t).apply();
                } else if (t instanceof Long) {
                    PrefsStore.getDefault().sharedPreferences.edit().putLong(key, (long) t).apply();
                } else if (t instanceof Float) {
                    PrefsStore.getDefault().sharedPreferences.edit().putFloat(key, (float) t).apply();
                } else if (t instanceof Double) {
                    PrefsStore.getDefault().sharedPreferences.edit().putFloat(key, ((Double) t).floatValue()).apply();
                } else if (t instanceof String) {
                    PrefsStore.getDefault().sharedPreferences.edit().putString(key, (String) t).apply();
                } else if (t instanceof Set) {
                    // Only this SharedPreferences path stores a Set; Parcelable and byte[] values
                    // still throw below.
                    PrefsStore.getDefault().sharedPreferences.edit().putStringSet(key, (Set<String>) t).apply();
                } else if (t instanceof Parcelable) {
                    throw new UnsupportedOperationException("");
                } else if (t instanceof byte[]) {
                    throw new UnsupportedOperationException("");
                }
            }
        }
    }

    /**
     * Checks only the default MMKV or the default PrefsStore. A key held only in the
     * "multiProgressLucky" MMKV or the "spUtils" file reports false. With MMKV loaded, a key that
     * is still only in SharedPreferences, not yet copied by a read, also reports false.
     */
    public static boolean contains(String key){
        return AppConfig.mmkvLoaded ? containsKey(key,false) : PrefsStore.getDefault().sharedPreferences.contains(key);
    }

    // Looks the key up in MMKV only; any MMKV failure counts as "not present"
    public static boolean containsKey(String key,boolean multiProcess) {
        boolean isContains = false;
        try {
            if (multiProcess){
                // A null or empty key returns false without opening the store.
                if (!TextUtils.isEmpty(key)) {                    isContains = MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).containsKey(key);
                }
            }else {
                if (!TextUtils.isEmpty(key)) {
                    isContains = MMKV.defaultMMKV().containsKey(key);
                }
            }
        } catch (Throwable e) {
        }
        // Because a throw also yields false, the getters then fall through to reading
        // SharedPreferences and calling putValue.
        return isContains;
    }

}
