/*
 * Video list request wrapping one T_FILE_LIST.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//获取视频列表(3)
@StructClass
public class T_VIDEO_LIST
{
    /**
     * Taken from T_FILE_LIST.struct_size, so it stays in step with that layout.
     */
    public static final short struct_size = T_FILE_LIST.struct_size;

    //文件信息
    @StructField(order = 0)
    public T_FILE_LIST file_list = new T_FILE_LIST();

}
