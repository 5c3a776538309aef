package com.obrerix.lelecam.callback;

/**
 * Reports connection outcome; onFailed carries an error code rather than an exception.
 */
public interface OnConnectionStateListener {

    /**
     * 连接成功
     */
    public void onSuccess();

    /**
     * 连接失败
     * @param errCode
     * 错误码
     */
    public void onFailed(int errCode);

}
