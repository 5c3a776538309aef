package com.obrerix.lelecam.callback;

/**
 * Raw bytes are handed over as received; parsing is up to the listener.
 */
public interface OnMessageReceiveListener {

    /**
     * udp消息接收回调
     * @param data
     * 接收到的udp命令数据
     */
    public void onUDPMessageReceived(byte[] data);

    /**
     * tcp消息接收回调
     * @param data
     * 接收到的tcp数据
     */
    public void onTCPMessageReceived(byte[] data);
}
