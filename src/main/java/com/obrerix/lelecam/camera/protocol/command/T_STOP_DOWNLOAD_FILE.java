/*
 * One-byte request to stop a file download.
 */
package com.obrerix.lelecam.camera.protocol.command;

import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructField;

//停止下载文件(3)
@StructClass
public class T_STOP_DOWNLOAD_FILE
{
    /**
     * An int here, unlike the short size constants elsewhere.
     */
    public static final int struct_size = 1;

    @StructField(order = 0)
    public byte stopDownloadRequire;
}
