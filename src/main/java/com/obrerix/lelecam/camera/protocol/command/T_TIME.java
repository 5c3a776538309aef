/*
 * Fixed-layout file timestamp: two-byte year, then month, day, hour, minute and second as single
 * bytes.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//档案时间(unsigned long)file_time
@StructClass
public class T_TIME
{
    /**
     * 2 + 5 = 7 bytes; T_FILE's size sum spells out this 7 rather than referencing the constant.
     */
    public static final short struct_size = 2 + 1 + 1 + 1 + 1 + 1;

    //年
    @StructField(order = 0)
    public short year;

    //月
    @StructField(order = 1)
    public byte month;

    //日
    @StructField(order = 2)
    public byte day;

    //小时
    @StructField(order = 3)
    public byte hour;

    //分钟
    @StructField(order = 4)
    public byte minute;

    //秒
    @StructField(order = 5)
    public byte second;
}
