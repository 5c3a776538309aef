/*
 * Fixed-layout device status: work mode and SD card state as bytes, then video, locked video and
 * photo counts as four-byte ints.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//获取设备状态
@StructClass
public class T_DEVICE_STATUS
{
    /**
     * 1 + 1 + 4 + 4 + 4 = 14 bytes; workMode uses E_WORK_MODE's values.
     */
    public static final short struct_size = 1 + 1 + 4 + 4 + 4;

    //设备工作模式：
    //0-实时模式(直播/3D观看/RC/图传)*/
    //1-文件模式(视频回放/单机/WIFI/直播/3D观看)*/

    @StructField(order = 0)
    public byte workMode;

    //SD卡大状态：
    //0-正常
    //1-SD卡已满
    //2-SD卡插入
    //3-SD卡弹出
    @StructField(order = 1)
    public byte sdCardStatus;

    //视频文件个数
    @StructField(order = 2)
    public int videoNum;
    //锁定视频个数
    @StructField(order = 3)
    public int lockedVideoNum;
    //照片个数
    @StructField(order = 4)
    public int photoNum;

}
