/*
 * Command codes for the camera protocol: a start code, an operate code naming each command group,
 * and sub-codes for requests and responses within a group.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

/**
 * Sub-codes repeat across groups: 1 stands for heartbeat, set work mode, get device status, get
 * video list and more, so a sub-code is only distinct with its operate code.
 */
public class CMD_TYPE
{
    //命令标示
    public static final int CMD_START_CODE = 0x4E574446;

    //心跳
    public static final short CMD_HEART_BEAT_OPERATE = -1;
    //工作模式
    public static final short CMD_WORK_MODE_OPERATE = 1;
    //设备状态
    public static final short CMD_DEVICE_STATUS_OPERATE = 0;
    //文件列表
    public static final short CMD_FILE_LIST_OPERATE = 2;
    //文件缩略图
    public static final short CMD_FILE_THUMBNAIL_OPERATE = 3;
    //下载文件
    public static final short CMD_FILE_DOWNLOAD_OPERATE = 10;
    //删除文件
    public static final short CMD_FILE_DELETE_OPERATE = 9;
    //设置
    public static final short CMD_SETTING_OPERATE = 32;

    /****************************************************************/


    //request

    public static final short CMD_HEART_BEAT = 1;

    public static final short CMD_SET_WORK_MODE = 1;

    public static final short CMD_GET_DEVICE_STATUS = 1;

    public static final short CMD_GET_VIDEO_LIST = 1;

    public static final short CMD_GET_LOCKED_VIDEO_LIST = 2;

    public static final short CMD_GET_PHOTO_LIST = 3;

    public static final short CMD_GET_FILE_THUMBNAIL = 1;

    public static final short CMD_FILE_DOWNLOAD = 1;

    public static final short CMD_STOP_DOWNLOAD = 2;

    public static final short CMD_CALIBRATE_TIME = 1;

    public static final short CMD_DELETE_SPECIFIC_FILE = 1;

    /**
     * Delete sub-codes run 1 to 4: one named file, all videos, all photos, all files.
     */
    public static final short CMD_DELETE_ALL_VIDEO = 2;

    public static final short CMD_DELETE_ALL_PHOTO = 3;

    public static final short CMD_DELETE_ALL_FILES = 4;


    /**********************************************************************/

    //response

    //设备信息
    public static final short CMD_DEVICE_STATUS_CHANGED = 2;

    /**
     * Response sub-codes 2 and 3 reuse values also used by request sub-codes.
     */
    public static final short CMD_DEVICE_NEW_FILE_GENERATED = 3;


}
