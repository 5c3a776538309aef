package com.obrerix.lelecam.camera.event;

/*
 * 定义事件总线消息类型
 */
public class MessageType {
    /*
     * 设备状态事件
     */
    /**
     * The state type: ID<br/>
     * 设备状态类型ID
     */
    public static final String DEVICE_STATE_CHANGED_ID = "DEVICE_STATE_CHANGED_ID";

    /**
     * The state type: BATTERY<br/>
     * 设备状态类型： BATTERY
     */
    public static final String DEVICE_STATE_CHANGED_BATTERY = "DEVICE_STATE_CHANGED_BATTERY";

    /**
     * The state type: AUTO FOCUS<br/>
     * 设备状态类型：自动对焦
     */
    public static final String DEVICE_STATE_CHANGED_AUTOFOCUS = "DEVICE_STATE_CHANGED_AUTOFOCUS";

    /**
     * The state type: RECORD TIME<br/>
     * 设备状态类型： VIDEO RECORDING TIME
     */
    public static final String DEVICE_STATE_CHANGED_RECORD_TIME = "DEVICE_STATE_CHANGED_RECORD_TIME";
    /**
     * Like the others, the value spells the constant's own name, which keeps every key in this
     * class distinct.
     */
    public static final String DEVICE_STATE = "DEVICE_STATE";


    /**
     * The state type: WORK MODE<br/>
     * 设备状态类型： WORK MODE
     */
    public static final String DEVICE_STATE_CHANGED_WORKMODE = "DEVICE_STATE_CHANGED_WORKMODE";

    /**
     * The state type: SDCARD<br/>
     * 设备状态类型：SDCARD
     */
    public static final String DEVICE_STATE_CHANGED_SDCARD = "DEVICE_STATE_CHANGED_SDCARD";

    /*
     * 文件相关事件
     */
    /**
     * The file event: Device file number increase<br/>
     * 文件事件：设备文件数量增加
     */
    public static final String DEVICE_FILE_INCREASED = "DEVICE_FILE_INCREASED";

    /**
     * The device file event: thumbnail downloaded<br/>
     * 设备文件事件：缩略图下载完成
     */
    public static final String SD_THUMBNAIL_DOWNLOADED = "SD_THUMBNAIL_DOWNLOADED";

    /**
     * Key for a failed thumbnail download, paired by name with SD_THUMBNAIL_DOWNLOADED above.
     */
    public static final String SD_THUMBNAIL_DOWNLOAD_FAILED = "SD_THUMBNAIL_DOWNLOAD_FAILED";

    /**
     * The device file event: download progress<br/>
     * 设备文件事件：文件下载进度
     */
    public static final String SD_FILE_DOWNLOAD_PROGRESS = "SD_FILE_DOWNLOAD_PROGRESS";

    /**
     * The device file event: download finished<br/>
     * 设备文件事件：单个文件下载完成
     */
    public static final String SD_FILE_DOWNLOAD_FINISHED = "SD_FILE_DOWNLOAD_FINISHED";

    /**
     * The device file event: download failed<br/>
     * 设备文件事件：单个文件下载失败
     */
    public static final String SD_FILE_DOWNLOAD_FAILED = "SD_FILE_DOWNLOAD_FAILED";

    /**
     * Key for file deletion progress, the only deletion event in this class.
     */
    public static final String SD_FILE_DELETE_PROGRESS = "SD_FILE_DELETE_PROGRESS";

    /**
     * This string differs from SD_FILE_DOWNLOAD_PROGRESS, so the two keys never match each other
     * when compared as strings.
     */
    public static final String SD_FILE_DOWNLOAD_UPDATE = "SD_FILE_DOWNLOAD_UPDATE";
}
