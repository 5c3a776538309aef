/*
 * Stop reasons numbered 0, 2, 3, unlike E_DOWNLOAD_STOP_REQUIRE_CODE's 0, 1, 2.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

//停止下载
public class E_STOP_DOWNLOAD_REASON
{
    public static final int CANCEL_MANUAL = 0;
    public static final int SWITCH_WORK_MODE = 2;
    public static final int OTHER = 3;

}
