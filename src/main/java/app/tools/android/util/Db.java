package app.tools.android.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * File and folder helpers; the work is utilcode's FileUtils.
 */
public final class Db {

    private Db() {
    }

    public static File newFile(String path) {
        return FileUtils.getFileByPath(path);
    }

    /** A new empty file at path (an old one is replaced), with its folders; null for no path. */
    public static File buildFile(String path) {
        File file = FileUtils.getFileByPath(path);
        FileUtils.createFileByDeleteOldFile(file);
        return file;
    }

    public static boolean createFile(File file) {
        return FileUtils.createOrExistsFile(file);
    }

    public static boolean ensureFile(File file) {
        return FileUtils.createOrExistsFile(file);
    }

    public static boolean createDirectory(String path) {
        return FileUtils.createOrExistsDir(path);
    }

    public static boolean ensureDir(String path) {
        return FileUtils.createOrExistsDir(path);
    }

    public static boolean exists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static boolean exists(File file) {
        return FileUtils.isFileExists(file);
    }

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static long getLength(String path) {
        return FileUtils.getLength(path);
    }

    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }
}
