/*
 * Builds file paths under the app's external downloads directory, loads an icon font with a
 * fallback to the packaged assets, picks a cache directory, and reads text files into strings. The
 * three path helpers each call getExternalFilesDir, which can return null when external storage is
 * unavailable, and then fall back to the bare relative name BUNDLE. getTypeface uses
 * getTtfFilePath to locate its font, and getStringFromFile hands its open stream to
 * convertStreamToString.
 */
package com.telderix.rn;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    public static final String BUNDLE = "bundle";
    public static final String TTF = "";
    public static final String LOCAL = "react";
    private static final String TAG = "FileUtil";

    /**
     * Returns the bundle directory with a trailing separator, such as "<downloads>/bundle/", so
     * callers can append a file name to it; the fallback value has no trailing separator.
     */
    public static String getBundleFilePath(Context context) {
        File filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filePath != null) {
            return filePath.getPath() + File.separator + FileUtil.BUNDLE + File.separator;
        }
        return FileUtil.BUNDLE;
    }

    /**
     * Gives the same directory as getBundleFilePath with fileName appended. When there is no
     * external directory, the fallback leaves fileName out and returns only BUNDLE.
     */
    public static String getBundleNewFilePath(Context context, String fileName) {
        File filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filePath != null) {
            return filePath.getPath() + File.separator + FileUtil.BUNDLE + File.separator + fileName;
        }
        return FileUtil.BUNDLE;
    }

    /**
     * Joins the downloads directory, TTF, a separator and fileName. Unlike the bundle helpers, it
     * does not insert the BUNDLE folder.
     */
    public static String getTtfFilePath(Context context, String fileName) {
        File filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filePath != null) {
            return filePath.getPath() + FileUtil.TTF + File.separator + fileName;
        }
        return FileUtil.BUNDLE;
    }

    public static Typeface getTypeface(Context context) {
        Typeface typeface;
        // Tries the font file in external storage first. Any exception from that load, such as a
        // missing or unreadable file, switches to the copy under assets, and that call can itself
        // throw if the asset is absent.
        try {
            //先从sd卡读取对应的
            typeface = Typeface.createFromFile(FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        } catch (Exception e) {
            typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            e.printStackTrace();
        }
        return typeface;
    }

    public static String getBasePath(Context context) {
        // This default is returned only when the chosen branch below finds no directory; it is the
        // external storage root joined with LOCAL.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + FileUtil.LOCAL + File.separator;
        // Uses the app's external cache when media is mounted or storage is not removable, and the
        // internal cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            }
        } else {
            if (context.getCacheDir() != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }
        return cachePath;
    }


    /**
     * Reads the stream line by line with the platform default charset and adds "\n" after every
     * line. Line endings therefore come out as "\n", and a final newline appears even if the input
     * had none. Closing the reader also closes the stream that was passed in.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads the whole file as text through convertStreamToString. A missing path throws
     * FileNotFoundException from the FileInputStream constructor.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }
}
