/*
 * Fixed layout of seven one-byte fields for a date, time and time zone.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//日期:
@StructClass
public class T_DATE
{
    /**
     * 7 bytes; each field is a signed Java byte (-128 to 127), so year is limited to that range,
     * unlike T_TIME's two-byte year.
     */
    public static final short struct_size = 1 + 1 + 1 + 1 + 1 + 1 + 1;

    //年
    @StructField(order = 0)
    public byte year;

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

    //时区
    @StructField(order = 6)
    public byte timeZone;

}
