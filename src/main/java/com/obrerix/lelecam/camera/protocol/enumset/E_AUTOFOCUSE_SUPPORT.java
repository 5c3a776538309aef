/*
 * Int flags for autofocus support: 0 for none, 1 for supported.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_AUTOFOCUSE_SUPPORT
{
    public static final int NOT_SUPPORT = 0;
    public static final int SUPPORT = 1;
}
