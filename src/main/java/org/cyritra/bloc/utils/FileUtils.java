/*
 * Static helpers for local files: existence checks, creating files or directories, sizes, parts of
 * names, copying, storing a boolean as a one-line text file, and saving bitmaps. Empty or null
 * paths are answered with false, 0 or an empty string, never an exception. Every stream is closed
 * through close(), which ignores errors on close. writeBooleanFile writes "true" or "false", and
 * readBooleanFile accepts those or "1".
 */
package org.cyritra.bloc.utils;

import android.graphics.Bitmap;

import org.cyritra.bloc.usercenter.util.DigestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** true when something (file or directory) exists at the path */
    public static boolean isFile(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /** A path ending in "/" becomes a directory, any other an empty file (parents made). */
    public static boolean createFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (path.endsWith("/")) {
            // mkdirs returns false when the directory already exists, so the isDirectory check
            // lets an existing directory count as success.
            return file.mkdirs() || file.isDirectory();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failure here is not checked; createNewFile then throws IOException and the method
            // returns false.
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when something already exists at the path, so exists()
            // counts an existing file, or even an existing directory, as created.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static long getFileSize(String path) {
        if (StringUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // Directories and missing paths give 0 instead of a length.
        return file.isFile() ? file.length() : 0;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /** ".png" for "a/b.png", "" when the name has no dot */
    public static String getSuffix(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // The last dot wins, so "a.tar.gz" gives ".gz", and a name such as ".env" gives the whole
        // name.
        return dot < 0 ? "" : name.substring(dot);
    }

    /** "png" for "a/b.png" */
    public static String getExtension(String path) {
        String suffix = getSuffix(path);
        // This is the suffix without its dot; a name with no dot gives the empty string.
        return suffix.length() > 0 ? suffix.substring(1) : "";
    }

    /** A file name made from the URL (its MD5). */
    public static String translate(String url) {
        // A null URL is hashed as an empty string, so DigestUtil is never handed null.
        return DigestUtil.digest("MD5", url == null ? "" : url);
    }

    public static boolean copyFile(String src, String dst) {
        if (!isFile(src) || StringUtils.isEmpty(dst)) {
            return false;
        }
        File target = new File(dst);
        if (target.getParentFile() != null) {
            // The parent directories are made first, so the copy can target a directory that does
            // not exist yet.
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; each chunk writes only the n
            // bytes actually read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** The file's first line read as a boolean ("true"/"1"); defVal when missing or unreadable. */
    public static boolean readBooleanFile(String path, boolean defVal) {
        if (!isFile(path)) {
            return defVal;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            if (line == null) {
                return defVal;
            }
            line = line.trim();
            // Only the first trimmed line counts: "1" or "true" in any case gives true, and
            // anything else, such as "yes", gives false.
            return "1".equals(line) || Boolean.parseBoolean(line);
        } catch (IOException e) {
            return defVal;
        } finally {
            close(reader);
        }
    }

    /** Writes the value as the file's only line, which readBooleanFile reads back. */
    public static boolean writeBooleanFile(String path, boolean value) {
        // createFile makes the parents and an empty file first. A path ending in "/" becomes a
        // directory instead, and opening that directory as a stream then fails into false.
        if (!createFile(path)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // FileOutputStream truncates the file, so it holds only "true" or "false" with no
            // newline; readLine still returns it as the first line.
            out.write(String.valueOf(value).getBytes());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (StringUtils.isEmpty(path) || bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The format is chosen by suffix alone: ".png" in any case gives PNG, and every other
            // name gives JPEG. The quality of 90 matters only for JPEG, since PNG is lossless.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        // Streams whose opening failed are still null, and they are skipped here.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
