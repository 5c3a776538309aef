/*
 * Stop-download codes numbered 0, 1, 2, unlike E_STOP_DOWNLOAD_REASON's 0, 2, 3.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

//停止下载请求结果
public class E_DOWNLOAD_STOP_REQUIRE_CODE
{
    public static final int MANUAL_CANCEL = 0;
    public static final int SWITCH_MODE = 1;
    public static final int OTHER = 2;
}
