/*
 * Request to download one file, named by path and name, each a 32-wide CString.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.CString;
import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//请求下载文件
@StructClass
public class T_DOWNLOAD_FILE
{
    /**
     * 32 + 32 = 64 bytes, the same layout as T_DELETE_SPECIFIC_FILE.
     */
    public static final short struct_size = 32 + 32;

    //要下载的文件路径
    @StructField(order = 0)
    public CString filePath = new CString(32);

    //要下载的文件名字
    @StructField(order = 1)
    public CString fileName = new CString(32);

}
