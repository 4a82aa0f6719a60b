/*
 * Packs every file under a folder into one zip archive, and writes an archive's entries back under
 * a target folder. zip walks the tree through zipDir, which recurses and builds each entry name
 * from the path so far. unzip walks the entries in order. Both directions stream bytes through
 * copy.
 */
package com.mycompany.shouzuguanli;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 数据备份: 把一个文件夹的文件压缩成一个文件, 或解压回文件夹
 */
public class ZipUtil {
    /**
     * 把 dir 里的每个文件写进 zipFile, 条目名是相对 dir 的路径
     */
    public static void zip(String dir, String zipFile) throws Exception {
        File base = new File(dir);
        // Creates the archive's parent folders first, because FileOutputStream fails when its
        // folder is missing.
        new File(zipFile).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zipDir(base, "", out);
        }
    }

    private static void zipDir(File dir, String prefix, ZipOutputStream out) throws Exception {
        // listFiles returns null when dir is not a readable folder, so such a folder adds nothing
        // to the archive.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Entry names always use '/': file c.txt in subfolder b becomes b/c.txt. Folders get no
        // entry of their own, so an empty folder is not kept.
        for (File file : files) {
            if (file.isDirectory()) {
                zipDir(file, prefix + file.getName() + "/", out);
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * 把 zipFile 的条目写回 destDir
     */
    public static void unzip(String zipFile, String destDir) throws Exception {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here as well, because an archive made by zip holds no
                // folder entries.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        // Copies in 8 KB chunks until read signals the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
