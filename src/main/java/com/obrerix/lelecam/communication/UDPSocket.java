/*
 * Exchanges UDP datagrams with one peer address through a DatagramSocket bound locally to the same
 * port number. startUDPSocket binds the socket once, starts a receive thread and a send loop on a
 * thread pool, sends a get-device-status packet, and starts a timer that repeats that packet while
 * the peer is silent for more than a second. sendCMD queues bytes, and the send loop hands each
 * one to a separate pool task that transmits it. Received datagrams are copied, passed to the
 * message listener, and reset the silence timer. stopUDPSocket clears the running flag, closes the
 * socket, shuts down the pool and drops the singleton.
 */
package com.obrerix.lelecam.communication;

import android.util.Log;

import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.callback.OnMessageReceiveListener;
import com.obrerix.lelecam.camera.protocol.CommandDefs;
import com.obrerix.lelecam.camera.struct.StructException;
import com.obrerix.lelecam.utils.HeartbeatTimer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * UDP通讯 - 采用单例模式
 */
public class UDPSocket {
	private static final String TAG = "UDPSocket";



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

	// 双重检验锁
	private static UDPSocket instance;

	// 接收数据区
	private byte[] receiveByte ;
	/**
	 * The length of receiveByte. Datagrams longer than 4096 bytes are truncated to this size.
	 */
	private static final int BUFFER_LENGTH = 1024 * 4;
	// udp socket
	private DatagramSocket client;
	// 线程
	private Thread clientThread;
	// 数据包
	private DatagramPacket receivePacket;
	// 线程池
	private ExecutorService mThreadPool;

	// 存放待发送消息
	private ArrayBlockingQueue<byte[]> readyToSendMessageList;
	private OnMessageReceiveListener onMessageReceiveListener;

	private HeartbeatTimer timer;
	// 线程是否运行
	private boolean isThreadRunning = false;
	// 记录最后的一次数据接收时间
	private long lastReceiveTime = 0L;

	/**
	 * 私有构造，可在里面进行变量初始化
	 */
	private UDPSocket(String serverIp, int serverPort){
		this.receiveByte = new byte[BUFFER_LENGTH];
		this.readyToSendMessageList = new ArrayBlockingQueue<>(AppConstants.CMDQueueSize);
		this.serverIp = serverIp;
		this.serverPort = serverPort;
		// Five threads per processor: one thread is held by the long-running send loop, and the
		// rest run one short task per outgoing datagram.
		mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*5);
		this.lastReceiveTime = System.currentTimeMillis();
	}

	/**
	 * 提供一个全局的静态方法
	 */
	public static UDPSocket getInstance(String serverIp, int serverPort)  {
		if(instance == null) {
			synchronized (UDPSocket.class) {
				if (instance == null) {
					instance = new UDPSocket(serverIp, serverPort);
				}
			}
		}
		return instance;
	}

	/**
	 * 启动UDP
	 */
	public void  startUDPSocket() {

			// A non-null client means the socket is already started, so repeated calls do nothing
			// until stopUDPSocket sets it back to null.
			if(client != null){
				return;
			}
			try {
				// Binds the local end to serverPort, the same number that is used as the
				// destination port when sending.
				client = new DatagramSocket(serverPort);
				client.setReuseAddress(true);
				// 创建接收数据包
				if(receivePacket == null) {
					// The packet wraps receiveByte directly, so getData returns this shared
					// buffer; each datagram is copied out before the next receive.
					receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH);
				}
				// 启动接收消息线程
				isThreadRunning = true;
				startReceiveThread();
				// 启动发送消息线程
				startSendThread();
				// 发送获取设备状态指令
				sendGetDeviceStatePacket();
				// 启动对端心跳包发送定时器
				startHeartbeatTimer();
			} catch (SocketException e) {
				e.printStackTrace();
			}


	}

	/**
	 * 添加发送命令
	 * @param cmdData 命令
	 */
	public void sendCMD(byte[] cmdData){
		readyToSendMessageList.add(cmdData);
	}

	/**
	 * UDP是否存活
	 * @return true：存活；false：失效
	 */
	private boolean isConnected(){
		// Returns only the flag that start sets and stopUDPSocket clears, since UDP has no
		// connection state to query.
		return isThreadRunning;
	}

	/**
	 * 接收消息线程
	 */
	private void startReceiveThread(){

		clientThread = new Thread(new Runnable() {
			@Override
			public void run() {
				receiveMessage();
			}
		});
		isThreadRunning = true;
		clientThread.start();
	}

	private void receiveMessage(){
		while(isConnected()) {
			try {
				if(client != null){
					// Blocks until a datagram arrives. Closing client in stopUDPSocket makes this
					// call throw, which ends the loop through the catch below.
					client.receive(receivePacket);
				}
			} catch (IOException e) {
				Log.e(TAG, "UDP数据包接收失败！线程停止");
				e.printStackTrace();
				stopUDPSocket();
				break;
			}
			// After stop, receivePacket is null, so the loop goes back to its condition, which is
			// then false.
			if (receivePacket == null || receivePacket.getLength() == 0) {
				continue;
			}

			// 读取有效数据
			byte[] rec = receivePacket.getData();
			byte[] validData = new byte[receivePacket.getLength()];
			System.arraycopy(rec, 0,validData, 0, receivePacket.getLength());
			// 通知消息接收
			notifyMessageReceive(validData);

			if (receivePacket != null) {
				// receive shrinks the packet length to the size of the datagram it got. Setting it
				// back to 4096 keeps a later, longer datagram from being cut to the earlier size.
				receivePacket.setLength(BUFFER_LENGTH);
			}
		}
	}

	/**
	 * 发送消息线程
	 */
	private void startSendThread(){
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				while (isConnected()){
					try {
						// The 50 ms timeout lets the loop recheck isThreadRunning regularly while
						// the queue is empty.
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
	}

	/**
	 * 发送消息
	 * @param data 消息
	 */
	private void sendMessage(final byte[] data){
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The host is resolved on every send, each in its own pool task, so several
					// sends can run at once and their order on the wire need not follow queue
					// order.
					InetAddress ia = InetAddress.getByName(serverIp);
					DatagramPacket udpPacket = new DatagramPacket(data, data.length, ia, serverPort);
					client.send(udpPacket);
					Log.d(TAG, "数据发送成功");
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送获取设备当前状态指令
	 */
	private void sendGetDeviceStatePacket(){
		try {
			// The heartbeat timer sends this same packet.
			byte[] heartbeatPacket = CommandDefs.MakeSimpleCommandPacket(CommandDefs.Command_GetDeviceStatus.MAIN_CMD_ID,
				CommandDefs.Command_GetDeviceStatus.CHILD_CMD_ID);
			sendMessage(heartbeatPacket);
		} catch (StructException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启心跳包定时器
	 * 1、2s内收不到新消息，说明对方已经下线
	 * 2、1s内未收到新消息，则发送获取设备状态指令
	 */
	public void startHeartbeatTimer(){
		if(timer == null){
			timer = new HeartbeatTimer();
		}
		timer.setOnScheduleListener(new HeartbeatTimer.OnScheduleListener() {
			@Override
			public void onSchedule() {
				// Example: with the last datagram at 0 ms, a check at 1250 ms sends the status
				// packet and a check at 2250 ms logs the timeout.
				long diff = System.currentTimeMillis() - lastReceiveTime;
				if(diff > HEARTBEAT_TIMEOUT_DELAY){
					Log.d(TAG, "超时，对方已经下线");
					// Because of this reset, the timeout only logs: status packets start again
					// once another second passes without data.
					lastReceiveTime = System.currentTimeMillis();
				}else if(diff > HEARTBEAT_SEND_DELAY){
					// 1s内未收到新消息，则发送心跳包指令
					sendGetDeviceStatePacket();
				}
			}
		});
		timer.startTimer(0, HEARTBEAT_TIMER_DELAY);
	}

	/**
	 * 停止心跳包定时器
	 */
	public void stopHeartbeatTimer(){
		if(timer != null){
			timer.exit();
			timer = null;
		}
	}

	/**
	 * 停止udp
	 */
	public void stopUDPSocket(){
		// Clearing the flag first ends the receive and send loops at their next check.
		isThreadRunning = false;
		receivePacket = null;

		stopHeartbeatTimer();

		if(clientThread != null) {
			clientThread.interrupt();
		}

		if(mThreadPool != null){
			mThreadPool.shutdown();
		}

		if(client != null){
			// Closing the socket makes a blocked receive throw, which ends the receive thread.
			client.close();
			client = null;
		}
		if(timer != null){
			timer.exit();
		}

		// With instance cleared, the next getInstance builds a new object with a new thread pool,
		// because this object's pool has been shut down.
		if(null != instance){
			instance = null;
		}
	}

	/**
	 * 处理接收到的UDP数据
	 * @param message 消息
	 */
	private void notifyMessageReceive(byte[] message){
		Log.d(TAG, "接收 udp 消息：" + message.length);
		// Any datagram counts as activity for the heartbeat timer.
		lastReceiveTime = System.currentTimeMillis();
		if(onMessageReceiveListener != null){
			onMessageReceiveListener.onUDPMessageReceived(message);
		}
	}

	/**
	 * 设置消息监听
	 * @param onMessageReceiveListener 监听
	 */
	public void setOnMessageReceiveListener(OnMessageReceiveListener onMessageReceiveListener) {
		this.onMessageReceiveListener = onMessageReceiveListener;
	}
}
