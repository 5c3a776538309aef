/*
 * Serializable holder for a date and time as six short fields; FileBean.compareTo treats month as
 * 1-based.
 */
package com.obrerix.lelecam.camera.protocol.bean;

import java.io.Serializable;

public class TimeBean implements Serializable
{
    private static final long serialVersionUID = 5914038047787115502L;
    //年
    public short year;
    //月
    public short month;
    //日
    public short day;
    //小时
    public short hour;
    //分钟
    public short minute;
    //秒钟
    public short second;
}
