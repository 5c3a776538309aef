/*
 * Work mode codes matching T_SET_WORK_MODE and T_DEVICE_STATUS workMode.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

//工作模式
public class E_WORK_MODE
{
    public static final int MODE_REALTIME = 0;
    public static final int MODE_FILE = 1;
}
