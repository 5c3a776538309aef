/*
 * Thumbnail request for one file: receive type, 0-based index, then the full T_FILE entry.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

/**
 * （1）获取单个文件的缩略图
 */
@StructClass
public class T_GET_FILE_THUMBNAIL
{


    /**
     * 2 + 2 + 68 = 72 bytes; built from T_FILE.struct_size, so it follows T_FILE's size.
     */
    public static final short struct_size = 2 + 2 + T_FILE.struct_size;

    //接收类型，0为udp类型，1位tcp类型
    @StructField(order = 0)
    public short receiveType;
    //0表示第1个文件
    @StructField(order = 1)
    public short index;
    //文件信息
    @StructField(order = 2)
    public T_FILE file = new T_FILE();


}
