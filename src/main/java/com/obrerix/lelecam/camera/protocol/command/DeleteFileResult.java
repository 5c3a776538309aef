/*
 * Fixed-layout reply to a file delete: a result byte, then the file's path and name as 32-wide
 * CStrings.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.CString;
import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

@StructClass
public class DeleteFileResult
{
    /**
     * 1 + 32 + 32 = 65 bytes, the field widths in order.
     */
    public static final short struct_size = 1 + 32 + 32;

    //0-删除成功/1-删除失败/2-文件不可删(保护文件)
    @StructField(order = 0)
    public byte deleteResult;

    //文件路径
    @StructField(order = 1)
    public CString filePath = new CString(32);

    //文件名
    @StructField(order = 2)
    public CString fileName = new CString(32);
}
