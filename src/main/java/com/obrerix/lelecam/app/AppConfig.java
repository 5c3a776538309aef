/*
 * Holds the app's storage locations and a locale check. The three default paths are built once,
 * when the class loads, from the external storage root, the LeLeCam folder and a per-kind
 * subfolder, and each ends with a separator so a file name can be appended directly. isChina reads
 * the first configured locale on Android N and later and the single legacy locale before that.
 */
package com.obrerix.lelecam.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class AppConfig {

    /**
     * App配置类
     */
    /**
     * 文件路径
     */
    private static final String FILE_PATH = "LeLeCam";
    /**
     * 录像目录
     */
    private static final String RECORD_DIR_NAME = "Video";
    /**
     * 抓取的快照目录
     */
    private static final String SNAP_DIR_NAME = "Photo";
    /**
     * 下载的文件目录
     */
    private static final String DOWNLOAD_DIR_NAME = "File";

    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory() + File.separator + FILE_PATH + File.separator + SNAP_DIR_NAME + File.separator;
    public static final String DEFAULT_SAVE_VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator + FILE_PATH + File.separator + RECORD_DIR_NAME + File.separator;
    public static final String DEFAULT_DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + FILE_PATH + File.separator + DOWNLOAD_DIR_NAME + File.separator;

    /**
     * 检测当前系统语言是否为中文
     */
    public static boolean isChina(Context context) {
        Locale locale;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Both fields must match, so zh with country TW, or zh with no country, returns false.
        if (TextUtils.equals(country, "CN") && TextUtils.equals(language, "zh")) {
            return true;
        }
        return false;
    }
}
