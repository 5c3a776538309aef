/*
 * Integer codes for TCP failures: socket creation and ping timeout.
 */
package com.obrerix.lelecam.communication;

public class ErrorCode {
    //socket创建失败
    public final static int CREATE_TCP_ERROR    = 0x01;
    public final static int PING_TCP_TIMEOUT    = 0x02;
}
