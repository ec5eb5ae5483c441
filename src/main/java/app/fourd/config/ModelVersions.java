package app.fourd.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The version code the backend files a published 4D wallpaper under, by its config's model version
 * (Wallpaper4DModel.version, at most the "_4d.version" the manifest declares).
 */
public class ModelVersions {
    public static final Map<Integer, String> versionCodes = new HashMap<>();

    static {
        for (int version = 1; version <= 4; version++) {
            versionCodes.put(version, String.valueOf(version));
        }
    }
}
