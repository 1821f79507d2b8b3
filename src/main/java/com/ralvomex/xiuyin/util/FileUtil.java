/*
 * Deletes a single file or a whole folder tree, depth first.
 */
package com.ralvomex.xiuyin.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteMyFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty folder. listFiles returns
        // null on an I/O error, and delete results are ignored, so anything left behind goes
        // unreported.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteMyFile(child);
                }
            }
        }
        file.delete();
    }
}
