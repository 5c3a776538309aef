/*
 * Count plus start and end indexes of a file range, as shorts.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

@StructClass
public class T_FILE_LIST
{
    /**
     * 6 bytes; both indexes count from 0 and are inclusive, so start equal to end covers one file.
     */
    public static final short struct_size = 2 + 2 + 2;
    //当前删除的文件数可删文件数 0表示可删文件全部删完
    @StructField(order = 0)
    public short fileNum;
    //需要删除的第几个文件开始：0代表第一个
    @StructField(order = 1)
    public short startIndex;
    //需要删除到第几个文件结束:0代表第一个   若文件只有一个 endIndex=0       startIndex=endIndex：删除一个
    @StructField(order = 2)
    public short endIndex;

}
