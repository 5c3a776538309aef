package com.obrerix.lelecam.camera.protocol.bean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Ordered by fileTime alone, oldest first; path, name, type and size play no part.
 */
public class FileBean implements Serializable, Comparable<FileBean>
{

    private static final long serialVersionUID = 7853924423118213787L;
    //文件路径
    public String filePath;
    //文件名
    public String fileName;
    //文件时间
    public TimeBean fileTime = new TimeBean();
    //文件权限：
    public int filePermission;
    //0-读/写
    //1-只读
    //文件类型(这是自定义的类型，上面的文件属性不代表这个)
    public int fileType;
    // E_FILE_TYPE

    public long fileSize;

    @Override
    public int compareTo(FileBean o)
    {

        // Each side gets its own Calendar, set from year down to second; fileTime.month is 1-based.
        // The milliseconds left from the current time are cleared, so equal times compare equal.
        final Calendar begin = Calendar.getInstance();
        begin.set(this.fileTime.year, this.fileTime.month - 1, this.fileTime.day,
                this.fileTime.hour, this.fileTime.minute, this.fileTime.second);
        begin.set(Calendar.MILLISECOND, 0);


        // Throws NullPointerException when o or o.fileTime is null.
        final TimeBean end_date = o.fileTime;
        final Calendar end = Calendar.getInstance();
        end.set(end_date.year, end_date.month - 1, end_date.day,
                end_date.hour, end_date.minute, end_date.second);
        end.set(Calendar.MILLISECOND, 0);

        return begin.compareTo(end);
    }
}
