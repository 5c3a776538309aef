/*
 * Shared constants for the camera link, local storage requests and in-app messaging. The camera is
 * reached at one host, fixed when the class loads, with one UDP port, one TCP port and a second
 * UDP port for thumbnails. The request and MSG_ codes are plain integer identifiers that only need
 * to stay distinct where they are compared, and the string keys at the end are names that sender
 * and receiver of an Intent or Bundle must both use.
 */
package com.obrerix.lelecam.app;

public class AppConstants {

    /**
     * App常量类
     */

    /**
     * UDP服务器IP地址; the system property lelecam.camera.host points it elsewhere
     */
    public static final String UDP_HOST = System.getProperty("lelecam.camera.host", "192.168.33.1");
    /**
     * UDP服务器端口
     */
    public static final int UDP_PORT = 20001;
    /**
     * TCP服务器地址
     */
    public static final String TCP_HOST = UDP_HOST;
    /**
     * TCP服务器端口
     */
    public static final int TCP_PORT = 30000;
    /**
     * 接收设备响应的UDP预览缩略图的端口
     */
    public static final int UDP_THUMBNAIL_PORT = 10850;
    /**
     * 线程池——线程个数
     */
    public static final int THREAD_POOL_SIZE = 5;
    /**
     * 指令发送队列长度
     */
    public static final int CMDQueueSize = 20;
    /**
     * 心跳包时间
     */
    public static final long HEART_BEAT_RATE = 250L;
    /**
     * 检测和摄像机是否超时的时间
     */
    public static final long HEARTBEAT_MESSAGE_DURATION = 1000L;
    /**
     * 存储卡列表服务器最大返回文件数目
     */
    public static final int MAX_FILE_NUMBER = 100;
    /**
     * 可获取列表的最小时间间隔
     */
    public static final long TIME_OUT = 2 * 1000L;
    /**
     * 请求打开存储空间读写权限
     */
    public static final int REQUEST_STORAGE_PERMISSION = 0x12C;
    /**
     * 请求连接WiFi
     */
    public static final int REQUEST_CONNECT_WIFI = 0x12D;
    /**
     * wifi名称前缀
     */
    public static final String WIFI_PREFIX = "LeLe Cam";
    /**
     * 支持的wifi IP地址
     */
    public static final String[] supportWifiIps = {
            "192.168.33"
    };

    /**
     * 初始化条件达成
     */
    public static final int MSG_INIT_CONDITION_PREPARED = 0x190;
    /**
     * 本地文件加载完毕
     */
    public static final int MSG_LOAD_LOCAL_FILE_FINISHED = 0x191;
    /**
     * 本地文件已删除
     */
    public static final int LOCAL_FILE_DELETED = 0xC8;
    /**
     * 获得权限
     */
    public static final int MSG_PERMISSION_GRANTED = 0X192;
    /**
     * 设备初始化完成
     */
    public static final int MSG_INIT_DEVICE_SUCCESS = 0x193;
    /**
     * 存储卡文件数增加
     */
    public static final int DEVICE_FILE_INCREASED = 0x194;
    /**
     * 存储卡缩略图需要重新拉取
     */
    public static final int SD_THUMBNAIL_DOWNLOAD = 0x195;

    /**
     * String keys for Intent extras, Bundle entries and one action; a value written under one key
     * is found only when read with the same constant.
     */
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    public static final String BUNDLE_CURRENT_POSITION = "position";
    public static final String BUNDLE_LOCAL_FILE_PATH_LIST = "localFilePathList";
    public static final String BUNDLE_CURRENT_LOCAL_FILE_PATH = "filePath";
    public static final String BUNDLE_CURRENT_LOCAL_FILE_NAME = "fileName";
    public static final String BUNDLE_SD_FILE_NAME_LIST = "sdFileNameList";
    public static final String BUNDLE_SD_FILE_SIZE_LIST = "sdFileSizeList";
    public static final String BUNDLE_CURRENT_SD_FILE_NAME = "sdFileName";
    public static final String BUNDLE_CURRENT_SD_FILE_SIZE = "sdFileSize";
    public static final String ACTION_FRAGMENT_CHANGED = "action_fragment_changed";
}
