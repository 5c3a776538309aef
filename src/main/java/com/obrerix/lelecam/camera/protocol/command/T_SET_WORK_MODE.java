/*
 * One-byte request setting the device work mode.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//设置模式(3)
@StructClass
public class T_SET_WORK_MODE
{
    /**
     * E_WORK_MODE values are ints, so they need a cast to fill workMode.
     */
    public static final short struct_size = 1;

    //工作模式：
    //0-实时模式(直播/3D观看/RC/图传)*/
    //1-文件模式(视频回放/单机/WIFI/直播/3D观看)
    @StructField(order = 0)
    public byte workMode;
}
