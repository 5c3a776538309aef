/*
 * Reply codes to a download request: 0 means the device is ready to send, 1 to 6 name distinct
 * failure reasons.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

//下载文件
public class E_DOWNLOAD_RESPONSE_CODE
{
    public static final int READY_SEND = 0;
    public static final int FILE_NOT_EXIST = 1;
    public static final int TCP_DISCONNECT = 2;
    public static final int WORK_MODE_ERROR = 3;
    public static final int ANOTHER_FILE_SENDING = 4;
    public static final int DECODE_FAILED = 5;
    public static final int SEND_FAILED = 6;


}
