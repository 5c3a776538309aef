/*
 * Int copies of E_RECEIVE_TYPE's values, needing a cast for receiveType.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_THUMBNAIL_RECEIVE_TYPE
{
    public static final int TYPE_UDP = 0;
    public static final int TYPE_TCP = 1;
}
