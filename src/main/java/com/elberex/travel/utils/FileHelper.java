package com.elberex.travel.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileHelper {

    /** Deletes the file; true when it was deleted. */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Creates an empty file (and its folders) when none exists; true when the file exists after. */
    public static boolean touchFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
