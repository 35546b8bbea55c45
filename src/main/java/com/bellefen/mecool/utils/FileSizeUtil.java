/*
 * Measures a file, or a directory by recursively summing every regular file beneath it, and
 * converts the byte count to B, KB, MB or GB in steps of 1024. Any exception while measuring is
 * logged and gives 0. Measuring a path that does not exist creates an empty file there.
 */
package com.bellefen.mecool.utils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 获取文件夹，文件大小.
 */
public class FileSizeUtil {

    /**
     * Pass one of these as sizeType; any other value makes formatFileSize return 0.
     */
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    private static final long ONE_KB = 1024;
    private static final long ONE_MB = ONE_KB * 1024;
    private static final long ONE_GB = ONE_MB * 1024;

    /**
     * 调用此方法自动计算指定文件或指定文件夹的大小
     *
     * @param filePath 文件路径
     * @param sizeType 大小单位
     * @return 按sizeType换算后的大小
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // blockSize is set only after a complete measurement. An exception anywhere, including
            // listFiles returning null for an unreadable directory, leaves it at 0.
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UtilsLog.error("获取文件大小", "获取失败!");
        }
        return formatFileSize(blockSize, sizeType);
    }

    /**
     * 获取指定文件大小，文件不存在时创建该文件
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0L;
        // The channel's size serves as the file size here. A missing file is created empty and
        // counts as 0.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.getChannel().size();
            }
        } else {
            file.createNewFile();
            UtilsLog.error("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        // Recurses depth-first into subdirectories, adding every file's length into one long.
        long size = 0;
        File flist[] = f.listFiles();
        for (File aFlist : flist) {
            if (aFlist.isDirectory()) {
                size += getFileSizes(aFlist);
            } else {
                size += getFileSize(aFlist);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static double formatFileSize(long fileS, int sizeType) {
        double fileSizeLong = 0;

        // Divides by the unit's byte count without rounding; for example, 1572864 bytes as
        // SIZETYPE_MB gives 1.5.
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = fileS;
                break;
            case SIZETYPE_KB:
                fileSizeLong = (double) fileS / ONE_KB;
                break;
            case SIZETYPE_MB:
                fileSizeLong = (double) fileS / ONE_MB;
                break;
            case SIZETYPE_GB:
                fileSizeLong = (double) fileS / ONE_GB;
                break;
            default:
                break;
        }

        return fileSizeLong;
    }
}
