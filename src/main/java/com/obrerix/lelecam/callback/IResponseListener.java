/*
 * Single callback taking an integer result code and an untyped payload.
 */
package com.obrerix.lelecam.callback;

public interface IResponseListener {

    public void onResult(int code, Object object);
}
