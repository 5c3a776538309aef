/*
 * Sets up one DeviceMsgHandler for a camera and registers it as the receive listener of both a TCP
 * and a UDP socket. Each socket comes from getInstance with host and port constants and is started
 * at once. Outgoing commands go out through sendByUDP or sendByTCP, and incoming data reaches the
 * handler. The listener setters only forward to the handler, so a caller registers the callback
 * before sending the matching command.
 */
package com.obrerix.lelecam.communication;

import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.Camera;

public class CommunicationManager {
    private DeviceMsgHandler deviceMsgHandler;
    /**
     * Static, so every CommunicationManager shares the same two socket references.
     */
    private static UDPSocket udpSocket;
    private static TCPSocket tcpSocket;

    /**
     * The handler is created first because both init methods register it as the socket listener.
     */
    public CommunicationManager(Camera camera){
        deviceMsgHandler = new DeviceMsgHandler(camera);
        initTCPSocket();
        initUDPSocket();
    }

    private void initTCPSocket(){
        tcpSocket = TCPSocket.getInstance(AppConstants.TCP_HOST, AppConstants.TCP_PORT);
        tcpSocket.setOnMessageReceiveListener(deviceMsgHandler);
        tcpSocket.startTcpSocket();
    }

    private void initUDPSocket(){
        udpSocket = UDPSocket.getInstance(AppConstants.UDP_HOST, AppConstants.UDP_PORT);
        udpSocket.setOnMessageReceiveListener(deviceMsgHandler);
        udpSocket.startUDPSocket();
    }

    /**
     * Restarts the existing TCP socket, or creates, wires and starts one if none exists yet.
     */
    public void startTCPCommunicate() {
        if (tcpSocket != null){
            tcpSocket.startTcpSocket();
        }else {
            initTCPSocket();
        }
    }

    public void stopTCPCommunicate() {
        if (tcpSocket != null){
            tcpSocket.stopTCPSocket();
        }
    }

    /**
     * If the socket has not been created the bytes are dropped without any error.
     */
    public void sendByUDP(byte[] bytes) {
        if (udpSocket != null){
            udpSocket.sendCMD(bytes);
        }
    }

    public void sendByTCP(byte[] bytes) {
        if (tcpSocket != null){
            tcpSocket.sendCMD(bytes);
        }
    }

    //完全停止，包括UDP
    public void stop() {
        stopTCPCommunicate();
        udpSocket.stopUDPSocket();
    }

    public void setCalibrateTimeListener(IResponseListener calibrateTimeListener) {
        deviceMsgHandler.setCalibrateTimeListener(calibrateTimeListener);
    }

    public void setSwitchWorkModeListener(IResponseListener switchWorkModeListener) {
        deviceMsgHandler.setSwitchWorkModeListener(switchWorkModeListener);
    }

    /**
     * requireNum is the total entry count expected across all reply packets, and the handler
     * restarts its running count here, so call this before sending the list request.
     */
    public void setGetPhotoListListener(short requireNum,IResponseListener getPhotoListListener) {
        deviceMsgHandler.setGetPhotoListListener(requireNum,getPhotoListListener);
    }

    public void setGetVideoListListener(short requireNum,IResponseListener getVideoListListener) {
        deviceMsgHandler.setGetVideoListListener(requireNum,getVideoListListener);
    }

    public void setGetFileThumbnailListener(IResponseListener getFileThumbnailListener) {
        deviceMsgHandler.setGetFileThumbnailListener(getFileThumbnailListener);
    }

    public void setReceiveFileThumbnailListener(IResponseListener receiveFileThumbnailListener) {
        deviceMsgHandler.setReceiveFileThumbnailListener(receiveFileThumbnailListener);
    }

    public void setDeleteFileListener(IResponseListener deleteFileListener) {
        deviceMsgHandler.setDeleteFileListener(deleteFileListener);
    }

    /**
     * The size and name given here are what the TCP receive path uses to name the .tmp file and to
     * decide when the download is complete.
     */
    public void setDownloadFileListener(int fileSize, String fileName, IResponseListener downloadFileListener) {
        deviceMsgHandler.setDownloadFileListener(fileSize, fileName,downloadFileListener);
    }

    public void setReceiveFileListener(IResponseListener receiveFileListener) {
        deviceMsgHandler.setReceiveFileListener(receiveFileListener);
    }
}
