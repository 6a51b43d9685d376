/*
 * Zips a file or folder into an archive that ends with a mark entry, whose comment holds the app
 * version and device model. It also unzips such archives and returns that comment. zip walks the
 * tree recursively through addToZip, skipping files named backup.zip and excluded paths. unzip
 * checks each entry name with isSafePath and its resolved location with isInsideDir before writing
 * that entry. containsEntry checks an archive for an exact entry name.
 */
package com.tencent.qlauncher.utils;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.customized.PublicBuildInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    static ArrayList sList = new ArrayList();

    /**
     * 判断一个zip文件中是否包含指定路径。
     * 
     * @param file 需要检查的zip文件
     * @param key 需要检查的文件路径
     * @return 包含返回true， 否则返回false
     * @throws IOException 发生IO异常时抛出
     */
    public static boolean containsEntry(File file, String key) throws IOException {
        // Compares full entry names exactly; the archive is closed on both the found and the
        // not-found exit.
        ZipFile zipFile = new ZipFile(file);
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            if (key.equals((((ZipEntry) entries.nextElement()).getName()))) {
                zipFile.close();
                return true;
            }
        }
        zipFile.close();
        return false;
    }

    /**
     * 将指定的zip文件解压到指定的文件夹中。
     * 
     */
    public static String unzip(File zipFile, String targetPath) throws IOException {
        // Returns the mark entry's comment, or null when there is no mark entry, an entry is
        // rejected or a file write fails. Entries written before an early return stay on disk. Any
        // other exception stops the loop, and the comment read so far is returned.
        String comment = null;
        File f = new File(targetPath);
        if (!f.exists()) {
            f.mkdirs();
        }

        ZipFile zf = new ZipFile(zipFile);
        InputStream i = null;
        OutputStream o;
        try {
            // The base is re-encoded the same way as the entry paths below and made canonical, so
            // isInsideDir compares paths in the same form.
            String basePath = new File(new String((targetPath + File.separator).getBytes("8859_1"),
                    "GB2312")).getCanonicalPath();
            Enumeration entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                i = zf.getInputStream(entry);

                // Validate the zip entry path
                if (!isSafePath(entry.getName())) {
                    // One rejected entry ends the whole extraction with null.
                    return null;
                }

                String p = targetPath + File.separator + entry.getName();
                // 解决在zip中的文件名中文乱码问题
                String path = new String(p.getBytes("8859_1"), "GB2312");
                if (!isInsideDir(basePath, new File(path))) {
                    return null;
                }
                if (entry.isDirectory()) {
                    f = new File(path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    // The mark entry is not written to disk; only its comment is kept.
                    if (entry.getName().equals("mark")) {
                        // 读取mark条目的注释
                        comment = readMarkComment(entry);
                        continue;
                    }
                    f = new File(path);
                    if (!f.exists()) {
                        File parent = f.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        f.createNewFile();
                    }
                    o = new FileOutputStream(f);
                    try {
                        // Copies in 1 KB chunks; the stream is flushed and closed even when
                        // copying fails.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = i.read(buf)) > 0) {
                            o.write(buf, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        comment = null;
                        return null;
                    } finally {
                        o.flush();
                        o.close();
                    }
                }
            }
        } catch (Exception ee) {
        } finally {
            // The last opened entry stream and the archive are closed on every exit, including the
            // early null returns.
            if (i != null) {
                i.close();
            }
            zf.close();
        }
        return comment;
    }

    /**
     * 将指定的文件或文件夹压缩成zip文件。
     * 
     * @param targetFile 需要压缩的文件或文件夹。
     * @param outZipFileName 输出的zip文件。
     * @throws IOException 压缩时的IO异常。
     */
    public static void zip(String targetFile, String outZipFileName, List exclude)
            throws IOException {
        // Entry names are relative to the target's parent, so zipping /a/theme gives names
        // starting with theme/.
        ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
                outZipFileName), 1024));
        File f = new File(targetFile);
        try {
            addToZip(f.getParent() + File.separator, f.getName(), exclude, zo);
            // The mark entry is written last, after all content.
            writeMarkEntry(zo);
        } finally {
            zo.close();
        }
    }
    
    private static void writeMarkEntry(ZipOutputStream zo) throws IOException {
    	ZipEntry entry = new ZipEntry("mark");
    	
    	String verName = PublicBuildInfo.getAppVn(LauncherApp.getInstance());
    	String model = Build.MODEL.trim().toLowerCase(Locale.getDefault());
    	if (TextUtils.isEmpty(model)) {
    		model = "";
    	}
    	// TextUtils.isEmpty is also true for null, so a missing version name becomes an empty
    	// string rather than the text null.
    	if (TextUtils.isEmpty(verName)) {
    		verName = "";
    	}
    	
    	// e.g. an empty version name and model ABC give version:,model:abc.
    	entry.setComment("version:" + verName + "," + "model:" + model);
    	zo.putNextEntry(entry);
    }
    
    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling sharing the prefix fails: with base /d/out,
        // /d/output/x does not start with /d/out/ and is rejected, while /d/out/x passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    private static String readMarkComment(ZipEntry entry) {
    	if (entry.getName().equals("mark")) {
    		return entry.getComment();
    	}
    	return null;
    }

    private static void addToZip(String path, String srcFile, List exclude, ZipOutputStream zo)
            throws IOException {
        if (zo == null)
            return;
        File folderObject = new File(path + srcFile);
        // Each file is copied into its own entry with a 4 KB buffer; closeEntry runs even if
        // copying fails.
        if (folderObject.isFile() && shouldZip(folderObject, exclude)) {
            ZipEntry zipEntry = new ZipEntry(srcFile);
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(folderObject), 1024);
            try {
                zo.putNextEntry(zipEntry);
                byte[] b = new byte[1024 * 4];
                int size;
                while ((size = in.read(b)) != -1) {
                    zo.write(b, 0, size);
                }
            } finally {
                in.close();
                zo.closeEntry();
            }
        } else if (shouldZip(folderObject, exclude)) {
            String fileList[] = folderObject.list();
            // An empty folder still gets an entry named with a trailing separator, so it is
            // recreated on unzip.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
                zo.putNextEntry(zipEntry);
                zo.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(path, srcFile + File.separator + fileList[i], exclude, zo);
            }
        }
    }

    /**
     * Exclusion matches getPath exactly, which here is the parent prefix plus the relative name,
     * so exclude entries must be written in that same form.
     */
    private static boolean shouldZip(File f, List exclude) {
        // Skips any file or folder named backup.zip, whatever its case.
        if (f.getName().toLowerCase(Locale.getDefault()).equals("backup.zip")) {
            return false;
        }
        if (exclude.contains(f.getPath())) {
            return false;
        }
        return true;
    }

    /**
     * 只能识别以“/”为间隔符
     */
    public static boolean isSafePath(String entryPath) {
        // Rejects null or empty names and any name containing ../, e.g. img/../x.png.
        return !TextUtils.isEmpty(entryPath) && !entryPath.contains("../");
    }
}
