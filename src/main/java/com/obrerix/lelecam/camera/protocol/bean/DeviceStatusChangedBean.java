/*
 * Serializable set of change flags, one each for battery, SD card, video files and photo files;
 * all four start false.
 */
package com.obrerix.lelecam.camera.protocol.bean;

import java.io.Serializable;

public class DeviceStatusChangedBean implements Serializable
{
    private static final long serialVersionUID = 2443184314722129162L;
    //电量状态更新
    public boolean batteryStateUpdate = false;
    //SD卡状态更新
    public boolean sdCardStateUpdate = false;
    //视频文件更新
    public boolean videoFileUpdate = false;
    //照片文件更新
    public boolean photoFileUpdate = false;
}
