/*
 * Request for the files between two indexes, each a two-byte short.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

/**
 * 获取文件列表
 */
@StructClass
public class T_GET_FILE_LIST
{
    /**
     * 2 + 2 = 4 bytes, startIndex then endIndex.
     */
    public static final short struct_size = 2 + 2;

    //0代表第一个
    @StructField(order = 0)
    public short startIndex;

    @StructField(order = 1)
    public short endIndex;
}
