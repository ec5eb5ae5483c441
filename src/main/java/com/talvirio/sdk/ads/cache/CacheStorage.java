package com.talvirio.sdk.ads.cache;

import android.content.Context;

import com.talvirio.sdk.internal.utils.RequestIdGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The SDK's files under the app's files directory: cached ad pages and their media. */
public class CacheStorage {
    private static CacheStorage instance;
    private final File root;

    private CacheStorage(Context context) {
        root = context.getApplicationContext().getFilesDir();
    }

    public static synchronized CacheStorage getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStorage(context);
        }
        return instance;
    }

    /** The root path, ending with a separator. */
    public String getRootPath() {
        return root.getPath() + File.separator;
    }

    /** Writes the page into dir (relative to the root) and returns its file, or null on failure. */
    public File getCacheFile(String placementId, String dir, String content) {
        if (content == null) {
            return null;
        }
        File folder = new File(root, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, RequestIdGenerator.toKey(placementId + content) + ".html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** The full path of a cached file, from its path or its path relative to the root. */
    public String getFilePath(String fileName) {
        if (fileName == null) {
            return null;
        }
        return fileName.startsWith(File.separator) ? fileName : getRootPath() + fileName;
    }

    /** The text of a cached page, or null when it can't be read. */
    public String readText(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Deletes the file or the whole folder. */
    public boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
