/*
 * File permission codes, 0 read/write and 1 read-only, as FileBean.filePermission documents.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_FILE_PERMISSION
{
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE_ENABLE = 0;

}
