/*
 * Custom file type codes for FileBean.fileType: 0 photo, 1 video, 2 and 3 reserved.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_FILE_TYPE
{
    public static final int FILE_TYPE_PHOTO = 0x00;
    public static final int FILE_TYPE_VIDEO = 0x01;
    public static final int FILE_TYPE_RESERVE_1 = 0x02;
    public static final int FILE_TYPE_RESERVE_2 = 0x03;
}
