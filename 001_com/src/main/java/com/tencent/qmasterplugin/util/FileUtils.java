/*
 * Helpers the plugin installer uses for file handling. copyFile prepares the destination folder
 * and then delegates. checkMd5 compares a file's digest with an expected one. deleteDir removes a
 * tree bottom-up. extractLibraries unpacks every native library under lib/ into a folder, and
 * extractEntry then copies one of those files, flattened to its file name, into a plugin's library
 * folder.
 */
package com.tencent.qmasterplugin.util;

import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The plugin installer's file work: copying a package, checking a download's md5, and taking a
 * package's native libraries out of it.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean copyFile(String src, String dst) {
        // The destination's folders are created first. The mkdirs result is not checked.
        File parent = new File(dst).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return com.tencent.tms.qube.util.FileUtils.copyFile(src, dst);
    }

    public static boolean checkMd5(File file, String md5) {
        // Returns false for a null or missing file or a null md5. The comparison ignores case, so
        // the two digests need not agree on letter case.
        return file != null && file.exists() && md5 != null
                && md5.equalsIgnoreCase(FileUtils2.getFileMd5(file));
    }

    public static void deleteDir(File dir) {
        // listFiles gives null for a plain file, so the recursion ends there and the file itself
        // is deleted below. Folders are deleted only after their children, because a folder must
        // be empty to be removed.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Copies the package's native libraries (lib/ABI/NAME.so) into the folder and returns their
     * paths inside it; null when the package has none.
     */
    public static Set<String> extractLibraries(String apkPath, File target) {
        Set<String> libs = new HashSet<>();
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // "lib/armeabi/libfoo.so" is taken, while "assets/x.so" and the folder entry
                // "lib/armeabi/" are not.
                if (!entry.isDirectory() && name.startsWith("lib/") && name.endsWith(".so")) {
                    File out = new File(target, name);
                    // Entries whose canonical path falls outside the target, for example through
                    // "..", are skipped. The separator is appended so that a sibling folder such
                    // as "libs2" is not treated as lying inside "libs".
                    if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Creates the lib/ABI folders the entry sits in, since zip entries need not be
                    // preceded by their folders.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry)) {
                        write(in, out);
                    }
                    libs.add(name);
                }
            }
        } catch (IOException e) {
            // Any I/O failure gives null, the same result as a package with no libraries. Files
            // written before the failure are left in place.
            return null;
        }
        return libs.isEmpty() ? null : libs;
    }

    /** Copies one extracted library (by its path inside the folder) into the plugin's lib folder. */
    public static boolean extractEntry(File source, String entryName, String libDir) {
        File from = new File(source, entryName);
        // Only the file name is kept: "lib/armeabi/libfoo.so" under source is copied to
        // libDir/libfoo.so.
        File to = new File(libDir, from.getName());
        return copyFile(from.getAbsolutePath(), to.getAbsolutePath());
    }

    private static void write(InputStream in, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }
}
