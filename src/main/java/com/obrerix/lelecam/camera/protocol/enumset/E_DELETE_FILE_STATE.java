/*
 * Delete outcome codes, the same 0/1/2 as DeleteFileResult.deleteResult.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_DELETE_FILE_STATE
{
    public static final int DELETE_OK = 0;
    public static final int DELETE_FAILED = 1;
    public static final int WRITE_PROTECTION = 2;

}
