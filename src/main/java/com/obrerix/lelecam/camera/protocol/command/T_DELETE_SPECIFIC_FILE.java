/*
 * Request naming one file to delete by its path and name, each a 32-wide CString.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.CString;
import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

/**
 * 删除文件(1)
 */
@StructClass
public class T_DELETE_SPECIFIC_FILE
{
    /**
     * Two 32-wide strings give 64 bytes.
     */
    public static final short struct_size = 32 * 2;

    //要删除的文件路径
    @StructField(order = 0)
    public CString filePath = new CString(32);
    //要删除的文件名
    @StructField(order = 1)
    public CString fileName = new CString(32);
}
