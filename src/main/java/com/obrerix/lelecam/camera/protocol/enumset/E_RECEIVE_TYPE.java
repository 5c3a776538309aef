/*
 * Shorts, so they assign straight to T_GET_FILE_THUMBNAIL.receiveType; 0 UDP, 1 TCP.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_RECEIVE_TYPE
{
    public static final short UDP = 0;
    public static final short TCP = 1;
}
