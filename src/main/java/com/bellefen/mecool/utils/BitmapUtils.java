/*
 * Extracts a zip archive into a folder, streaming each entry through one shared buffer.
 */
package com.bellefen.mecool.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers.
 */
public class BitmapUtils {

    /**
     * 解压zip到指定目录: unpacks every entry of zipFileString under outPathString, creating folders
     * as needed. An entry that would land outside the target folder fails the whole unzip.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        // An existing folder is reused. If a missing one cannot be created, the method stops
        // before the archive is opened.
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("cannot create " + outPathString);
        }
        // The trailing separator makes the prefix test exact: with output /data/out, an entry
        // resolving to /data/outer/a does not start with /data/out/ and is rejected.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve .. and symbolic links, so an entry named ../x is caught.
                // Files written before that entry stay on disk.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Creating the FileOutputStream overwrites an existing file of the same name.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(zis, out, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        // ZipInputStream returns -1 at the end of the current entry, not of the whole archive, so
        // each call copies exactly one entry.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
