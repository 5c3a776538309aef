/*
 * Stores byte arrays as files in one folder under the app cache directory, each file named after
 * its key's hash code, and reads them back as bitmaps. get keeps one instance for the process and
 * replaces it only when the folder path differs. size and clear walk the folder's files.
 */
package com.obrerix.lelecam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file cache in the app's cache folder: one file a key, shared by every caller of get().
 */
public class ACache {

    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "ACache");
        if (instance == null || !instance.cacheDir.equals(cacheDir)) {
            instance = new ACache(cacheDir);
        }
        return instance;
    }

    private File file(String key) {
        // The key's hashCode, as a string, names the file: key "a" becomes "97". Keys with equal
        // hash codes share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, byte[] value) {
        // The folder is recreated on each put in case it was removed after construction.
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getAsBitmap(String key) {
        File file = file(key);
        // Returns null when nothing is stored or the file does not decode as an image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * Bytes held by the cache.
     */
    public long size() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) size += file.length();
        }
        return size;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }
}
