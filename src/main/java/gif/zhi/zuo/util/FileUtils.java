/*
 * File helpers for unique names, byte copies, recursive and single deletes, and readable sizes.
 * Copy and delete report failure as a false return instead of throwing.
 */
package gif.zhi.zuo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUtils {
    /**
     * Incremented atomically, so two names made in the same millisecond, even on different
     * threads, still differ, for example T_1 and T_2.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /**
     * 不重复的文件名：当前毫秒数加进程内计数
     */
    public static String getRandomFileName() {
        return getRandomFileName("");
    }

    public static String getRandomFileName(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Works depth-first: contents are removed first, because File.delete fails on a
                // directory that is not empty.
                if (file.isDirectory()) deleteDirectory(file.getPath());
                else file.delete();
            }
        }
        return new File(path).delete();
    }

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    /**
     * 文件大小转文字，如 1.5 MB
     */
    public static String convertFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 gives
        // 1.5 KB and 1572864 gives 1.5 MB, while 500 stays 500 B.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return i == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[i]);
    }

    public static long getFileSize(File file) {
        return file.length();
    }
}
