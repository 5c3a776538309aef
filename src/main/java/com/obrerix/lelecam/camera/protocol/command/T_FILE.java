/*
 * Fixed-layout file entry: 24-wide path, embedded T_TIME, attribute byte, four-byte size and
 * 32-wide name, in that order.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.CString;
import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//文件信息
@StructClass
public class T_FILE
{
    /**
     * 68 bytes; the 7 is T_TIME.struct_size written out, so changing T_TIME means changing this
     * sum.
     */
    public static final short struct_size = 24 + 7 + 1 + 4 + 32;

    //保存的路径
    @StructField(order = 0)
    public CString filePath = new CString(24);

    //文件时间
    @StructField(order = 1)
    public T_TIME fileTime = new T_TIME();

    //文件属性
    @StructField(order = 2)
    public byte attribute;

    //文件大小 Byte
    @StructField(order = 3)
    public int fileSize;

    //文件名
    @StructField(order = 4)
    public CString fileName = new CString(32);

}
