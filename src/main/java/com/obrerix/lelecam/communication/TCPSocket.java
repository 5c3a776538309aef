/*
 * Keeps one TCP connection to a fixed host and port, with a receive thread, a send thread and a
 * heartbeat timer around it. startTcpSocket connects, reports success or failure code 1 to the
 * connection listener, then starts both threads and the timer. sendCMD only queues bytes, which
 * the send thread writes in queue order. The receive thread passes each chunk it reads to the
 * message listener and records the time, and the timer uses that time to send heartbeat packets
 * or, after a longer silence, to stop and report code 2. stopTCPSocket closes everything and nulls
 * mSocket, which ends both loops; start, stop and message delivery share the object lock.
 */
package com.obrerix.lelecam.communication;

import android.util.Log;

import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.callback.OnConnectionStateListener;
import com.obrerix.lelecam.callback.OnMessageReceiveListener;
import com.obrerix.lelecam.camera.protocol.CommandDefs;
import com.obrerix.lelecam.camera.struct.StructException;
import com.obrerix.lelecam.utils.HeartbeatTimer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TCP通讯 - 采用单例模式
 */
public class TCPSocket {
    private static final String TAG = "TCPSocket";

    // 发送心跳包间隔时间
    private static final long HEARTBEAT_SEND_DELAY = 1000L;
    // 心跳包超时时间
    private static final long HEARTBEAT_TIMEOUT_DELAY = 2000L;
    // 发送心跳包定时器间隔时间
    private static final long HEARTBEAT_TIMER_DELAY = 250L;


    // 对端IP
    private final String serverIp ;
    // 对端端口
    private final int serverPort;

    private static TCPSocket instance;

    /**
     * Null while stopped; both worker loops end once it is null, and each receive thread compares
     * its captured socket with it to tell that a restart happened.
     */
    private Socket mSocket ;

    private BufferedInputStream bufferedInputStream;
    private BufferedOutputStream bufferedOutputStream;
    // 存放待发送消息
    private ArrayBlockingQueue<byte[]> readyToSendMessageList;


    // 接收数据区
    private byte[] receivedTCPData;

    private OnMessageReceiveListener onMessageReceiveListener;
    /**
     * onFailed receives 1 when the connection cannot be opened and 2 when the heartbeat times out.
     */
    private OnConnectionStateListener onConnectionStateListener;

    private HeartbeatTimer timer;
    // 记录最后的一次数据接收时间
    private long lastReceiveTime = 0L;

    /**
     * 私有构造，可在里面进行变量初始化
     */
    private TCPSocket(String serverIp, int serverPort) {
        // A single read buffer reused by every read; each chunk is copied out into a new array
        // sized to the bytes read before it is delivered.
        this.receivedTCPData = new byte[10240];
        this.readyToSendMessageList = new ArrayBlockingQueue<>(AppConstants.CMDQueueSize);
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.lastReceiveTime = System.currentTimeMillis();
    }

    /**
     * 提供一个全局的静态方法
     */
    public static TCPSocket getInstance(String serverIp, int serverPort)  {
        // Double-checked locking: the arguments take effect only on the first call, and later
        // calls return the existing instance whatever host and port they pass.
        if(instance == null) {
            synchronized (TCPSocket.class) {
                if (instance == null) {
                    instance = new TCPSocket(serverIp, serverPort);
                }
            }
        }
        return instance;
    }

    /**
     * 启动TCP
     */
    public synchronized void startTcpSocket() {
        // 初始化TCP
        if(startTcpConnection(serverIp, serverPort)){
            // 连接成功
            if(onConnectionStateListener != null){
                onConnectionStateListener.onSuccess();
            }
            // 启动接收消息线程
            startReceiveThread();
            // 启动发送消息线程
            startSendThread();
            // lastReceiveTime may date from construction or an earlier session; without this
            // reset, the first heartbeat check could see more than 2000 ms and stop the new
            // connection at once.
            lastReceiveTime = System.currentTimeMillis();
            startHeartbeatTimer();
        }else{
            // 连接失败
            if(onConnectionStateListener != null){
                onConnectionStateListener.onFailed(1);
            }
        }
    }

    /**
     * 添加发送命令
     * @param cmdData 命令
     */
    public void sendCMD(byte[] cmdData){
        // ArrayBlockingQueue.add does not block: once the queue holds CMDQueueSize commands, it
        // throws IllegalStateException.
        readyToSendMessageList.add(cmdData);
    }


    /**
     * TCP是否存活
     * @return true：存活；false：失效
     */
    private boolean isConnected(){
        // Socket.isConnected stays true after a socket has once connected, even after it is
        // closed, so in practice the loops end because stopTCPSocket sets mSocket to null.
        if(mSocket != null && mSocket.isConnected()){
            return true;
        }
        return false;
    }

    /**
     * 接收消息线程
     */
    private void startReceiveThread(){
        // Each thread reads only the socket that was current when it started, so a restart
        // leaves the old thread to end on its own closed socket.
        final Socket socket = mSocket;
        final BufferedInputStream inputStream = bufferedInputStream;
        Thread receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isConnected() && socket == mSocket){
                    try {
                        // Blocks until data arrives and returns whatever the stream delivers, so
                        // one chunk may hold part of a message or several messages; no framing is
                        // done here. Closing the stream in stopTCPSocket makes this read throw.
                        int readLength = inputStream.read(receivedTCPData);
                        if(readLength != -1) {
                            // 读取有效数据
                            byte[] validData = new byte[readLength];
                            System.arraycopy(receivedTCPData, 0, validData, 0, readLength);
                            // A chunk read just before a stop belongs to the stopped transfer and
                            // is dropped; stop and start take the same lock.
                            synchronized (TCPSocket.this) {
                                if (socket == mSocket) handleReceiveTcpMessage(validData);
                            }
                        } else {
                            // -1: the camera closed the connection, which is stopped as on an error.
                            throw new EOFException();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Closing here sets mSocket to null, which also ends the send loop. Under
                        // the lock, a stop and restart already under way is not repeated.
                        synchronized (TCPSocket.this) {
                            if (socket == mSocket) stopTCPSocket();
                        }
                    }
                }
            }
        });
        receiveThread.start();
    }

    /**
     * 发送消息线程
     */
    private void startSendThread(){
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The 50 ms poll timeout lets the loop see within about 50 ms that mSocket became
                // null. Commands still queued at stop stay in the queue and are sent after the
                // next start.
                while (isConnected()){
                    try {
                        byte[] readyToSendMessage = readyToSendMessageList.poll(50, TimeUnit.MILLISECONDS);
                        if(readyToSendMessage != null){
                            sendMessage(readyToSendMessage);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        sendThread.start();
    }

    /**
     * 发送消息
     * @param message 消息
     */
    private void sendMessage(final byte[] message){
        // Write errors are only logged. The connection is stopped only by the receive thread or
        // the heartbeat timeout.
        try {
            // 给服务器发送指令
            bufferedOutputStream.write(message);
            // 将输出流中数据立即发送
            bufferedOutputStream.flush();
            Log.d(TAG, "tcp 消息发送成功...");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开启心跳包定时器
     * 1、2s内收不到新消息，说明TCP已断开
     * 2、1s内未收到新消息，则发送心跳包指令
     */
    private void startHeartbeatTimer(){
        if(timer == null){
            timer = new HeartbeatTimer();
        }
        timer.setOnScheduleListener(new HeartbeatTimer.OnScheduleListener() {
            @Override
            public void onSchedule() {
                // Example: with the last data at 0 ms, a check at 1250 ms sends a heartbeat and a
                // check at 2250 ms stops the socket and reports onFailed(2). The timer is started
                // with a 250 ms interval.
                long diff = System.currentTimeMillis() - lastReceiveTime;
                if(diff > HEARTBEAT_TIMEOUT_DELAY){
                    // 2s内没有数据消息传来，说明TCP已断开
                    stopTCPSocket();

                    if(onConnectionStateListener != null){
                        onConnectionStateListener.onFailed(2);
                    }
                }else if(diff > HEARTBEAT_SEND_DELAY){
                    // 1s内未收到新消息，则发送心跳包指令
                    try {
                        byte[] heartbeatPacket = CommandDefs.MakeHeartBeatPacket();
                        sendMessage(heartbeatPacket);
                    } catch (StructException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        timer.startTimer(0, HEARTBEAT_TIMER_DELAY);
    }

    /**
     * 停止心跳包定时器
     */
    public void stopHeartbeatTimer(){
        // Nulling timer makes the next startHeartbeatTimer create a new HeartbeatTimer instead of
        // reusing the exited one.
        if(timer != null){
            timer.exit();
            timer = null;
        }
    }

    /**
     * 初始化TCP连接
     * @return true：连接成功；false：连接失败
     */
    private boolean startTcpConnection(final String ip, final int port) {
        try {

            // An existing mSocket is reused and only its streams are wrapped again. The Socket
            // constructor connects at once, and any exception, such as an unreachable host, turns
            // into a false result.
            if(mSocket == null) {
                mSocket = new Socket(ip, port);
                mSocket.setKeepAlive(true);
                mSocket.setReuseAddress(true);
            }

            bufferedInputStream = new BufferedInputStream(mSocket.getInputStream());
            bufferedOutputStream = new BufferedOutputStream(mSocket.getOutputStream());
            Log.d(TAG, "tcp 创建成功...");
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止TCP
     */
    public synchronized void stopTCPSocket(){
        try {
            stopHeartbeatTimer();
            // Closing the streams and the socket unblocks the receive thread's read, and nulling
            // mSocket ends both worker loops through isConnected.
            if(bufferedInputStream != null){
                bufferedInputStream.close();
            }
            if(bufferedOutputStream != null){
                bufferedOutputStream.close();
            }
            if(mSocket != null){
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理接收到的TCP数据
     * @param receivedMessage TCP数据
     */
    private void handleReceiveTcpMessage(byte[] receivedMessage){
        // Any received chunk counts as activity for the heartbeat, not only replies to heartbeat
        // packets.
        lastReceiveTime = System.currentTimeMillis();
        if(onMessageReceiveListener != null){
            // Runs on the receive thread while it holds the TCPSocket lock, so a listener that
            // calls startTcpSocket or stopTCPSocket re-enters the same lock.
            onMessageReceiveListener.onTCPMessageReceived(receivedMessage);
        }
    }

    /**
     * 设置连接状态监听
     * @param onConnectionStateListener 监听
     */
    public void setOnConnectionStateListener(OnConnectionStateListener onConnectionStateListener) {
        this.onConnectionStateListener = onConnectionStateListener;
    }

    /**
     * 设置消息监听
     * @param onMessageReceiveListener 监听
     */
    public void setOnMessageReceiveListener(OnMessageReceiveListener onMessageReceiveListener) {
        this.onMessageReceiveListener = onMessageReceiveListener;
    }
}
