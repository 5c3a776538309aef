/*
 * Battery level codes; 3 is unassigned, so values jump from 2 to 4.
 */
package com.obrerix.lelecam.camera.protocol.enumset;

public class E_BATTERY_QUANTITY
{
    public static final int READY_SHUT = 0;
    public static final int NOMAL_1 = 1;
    public static final int NOMAL_2 = 2;
    public static final int ALREADY_FULL = 4;
}
