/*
 * Implements ICamera by turning each request into a packet built by CommandDefs, sent over UDP
 * through a CommunicationManager, with the answer delivered to a listener registered just before
 * the send. start must run before any other request because it creates that manager, and it starts
 * the native wifination layer on its own thread. File and thumbnail downloads stop the TCP side,
 * register their listener and restart TCP before sending. The update methods take state reported
 * by the device, keep a copy and post an EventBus event under a fixed tag.
 */
package com.obrerix.lelecam.camera;

import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.protocol.CommandDefs;
import com.obrerix.lelecam.camera.protocol.bean.SDCardBean;
import com.obrerix.lelecam.camera.protocol.command.T_FILE;
import com.obrerix.lelecam.camera.struct.CString;
import com.obrerix.lelecam.camera.struct.StructException;
import com.obrerix.lelecam.communication.CommunicationManager;
import com.obrerix.wifination.wifination;

import java.util.Calendar;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;

public class Camera implements ICamera {

    /**
     * Set by start and cleared by stop, so a second start or stop in a row returns at once.
     */
    private boolean hasInit = false;

    private CommunicationManager communicationManager;

    /**
     * Last values reported by the device; most update methods compare against these and post only
     * a change, so with the initial 0 a first report of 0 posts nothing.
     */
    private int workMode = 0;
    /**
     * One instance reused for every SD card report and returned by getParameterSDCard, so holders
     * of it see later updates in place.
     */
    private SDCardBean sdCardBean = new SDCardBean();
    private int batteryDegree = 0;
    private int autoFocus = 0;
    private int recordTime = 0;
    private long id = 0L;

    @Override
    public void start() {
        if (hasInit) {
            return;
        }

        hasInit = true;

        // naInit runs off the calling thread, and the manager below is created right away without
        // waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                wifination.naInit("");
            }
        }).start();

        // Every request method uses this field, so calling one before start throws
        // NullPointerException.
        communicationManager = new CommunicationManager(this);
    }

    @Override
    public void stop() {
        if (!hasInit) {
            return;
        }

        hasInit = false;

        // The manager is stopped but kept, and the next start replaces it with a new one.
        wifination.naStop();
        communicationManager.stop();
    }

    @Override
    public void initDevice(IResponseListener listener) {
        // Delegates to the InitDeviceUtil singleton, which chains time calibration and a switch to
        // file mode.
        InitDeviceUtil.getInstance(this).initDevice(listener);
    }

    /**
     * The listener is set before the packet is sent, so a fast reply still finds it; the other
     * requests below keep the same order.
     */
    @Override
    public void calibrateTime(IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setCalibrateTimeListener(listener);


        /**
         * 设置摄像机时间
         */
        try {
            // All fields come from UTC, not local time; the zone offset computed below travels
            // alongside them.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1, so the byte holds 1 to 12.
            byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
            byte day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
            byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            byte minute = (byte) calendar.get(Calendar.MINUTE);
            byte second = (byte) calendar.get(Calendar.SECOND);
            // 以本地时区解析UTC时间字段，与当前时间的差值即为时区偏移，并换算成小时
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.set(year, month - 1, day, hour, minute, second);
            // Example: in UTC+8 the UTC fields read as local time fall 8 hours earlier. The
            // difference is 8 hours plus a few milliseconds, rounded to whole minutes first, so
            // timeZone is 8, and -5 in UTC-5. The hours truncate, so a +5:30 zone gives 5.
            byte timeZone = (byte) (Math.round((Calendar.getInstance().getTimeInMillis() - localCalendar.getTimeInMillis()) / 60000.0) / 60);
            // The year goes in one byte as its distance from 2000, so the year 2000 sends 0 and
            // each later year adds 1.
            byte[] result = CommandDefs.MakeCalibrateTimePacket(
                    (byte) (year - 2000),
                    month,
                    day,
                    hour,
                    minute,
                    second,
                    timeZone
            );
            communicationManager.sendByUDP(result);
        } catch (StructException e) {
            // On a build failure nothing is sent, and the listener set above gets no result from
            // this call.
            e.printStackTrace();
        }
    }

    @Override
    public void switchWorkMode(int mode, IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setSwitchWorkModeListener(listener);

        /**
         * 设置工作模式
         */
        try {
            byte[] packet = CommandDefs.MakeSetWorkModePacket(mode);
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPhotoList(short requireNum, final short startIndex, short lastIndex, IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setGetPhotoListListener(requireNum, listener);

        /**
         * 获取图片列表
         */
        try {
            // requireNum went to the manager with the listener; only the two indices go into the
            // packet.
            byte[] packet = CommandDefs.MakeGetPhotoListPacket(startIndex, lastIndex);
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVideoList(short requireNum, short startIndex, short lastIndex, IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setGetVideoListListener(requireNum, listener);

        /**
         * 获取视频列表
         */
        try {
            // Same split as for photos: the count stays with the listener, the indices go into the
            // packet.
            byte[] packet = CommandDefs.MakeGetVideoListPacket(startIndex, lastIndex);
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops TCP, registers the listener, restarts TCP and only then sends the UDP request, so the
     * thumbnail data meets a listener already in place. The SDFileBean is copied field by field
     * into a T_FILE.
     */
    @Override
    public void downloadFileThumbnail(short receiveType, SDFileBean sdFileBean, IResponseListener listener) {

        /**
         * 停止TCP Server
         */
        communicationManager.stopTCPCommunicate();

        /**
         * 设置监听器
         */
        communicationManager.setGetFileThumbnailListener(listener);

        /**
         * 重新启动TCP Server
         */
        communicationManager.startTCPCommunicate();

        /**
         * 获取SD卡文件缩略图
         */
        try {
            T_FILE filePara = new T_FILE();
            // The path goes in as a CString of width 24; the name below uses width 32.
            filePara.filePath = new CString(sdFileBean.filePath, 24);
            // The year is copied as is while the other time fields are narrowed to bytes.
            filePara.fileTime.year = sdFileBean.fileTime.year;
            filePara.fileTime.month = (byte) sdFileBean.fileTime.month;
            filePara.fileTime.day = (byte) sdFileBean.fileTime.day;
            filePara.fileTime.hour = (byte) sdFileBean.fileTime.hour;
            filePara.fileTime.minute = (byte) sdFileBean.fileTime.minute;
            filePara.fileTime.second = (byte) sdFileBean.fileTime.second;
            // Permission sits above the two low bits that hold the type: permission 1 and type 2
            // give (1 << 2) | 2 = 6, which needs fileType within 0 to 3 to keep the fields apart.
            filePara.attribute = (byte) ((sdFileBean.filePermission << 2) | (sdFileBean.fileType));
            // The cast keeps the low 32 bits of the long size.
            filePara.fileSize = (int) sdFileBean.fileSize;
            filePara.fileName = new CString(sdFileBean.fileName, 32);
            byte[] packet = CommandDefs.MakeGetFileThumbnailPacket(
                    receiveType,
                    (short) 0,
                    filePara
            );
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing; it only hands the manager a listener for incoming thumbnail data.
     */
    @Override
    public void receiveFileThumbnail(IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setReceiveFileThumbnailListener(listener);
    }

    /**
     * Both thumbnail listeners are cleared before TCP stops, so data still arriving finds no
     * listener to call.
     */
    @Override
    public void stopDownloadFileThumbnail() {

        /**
         * 清空监听器
         */
        communicationManager.setGetFileThumbnailListener(null);
        communicationManager.setReceiveFileThumbnailListener(null);

        /**
         * 停止TCP服务器
         */
        communicationManager.stopTCPCommunicate();
    }

    @Override
    public void deleteFile(String filePath, String fileName, final IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setDeleteFileListener(listener);

        /**
         * 删除文件
         */
        try {
            byte[] packet = CommandDefs.MakeDeleteFilePacket(filePath, fileName);
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
            // A failed build also clears the listener, so a later reply cannot reach it.
            communicationManager.setDeleteFileListener(null);
        }
    }

    @Override
    public void stopDeleteSDFile() {

        /**
         * 清空监听器
         */
        communicationManager.setDeleteFileListener(null);
    }

    /**
     * fileLength and saveFileName go to the manager with the listener; only path and name go into
     * the packet.
     */
    @Override
    public void downloadFile(String filePath, String fileName, int fileLength, String saveFileName, IResponseListener listener) {

        /**
         * 停止TCP Server
         */
        communicationManager.stopTCPCommunicate();

        /**
         * 设置监听器
         */
        communicationManager.setDownloadFileListener(fileLength, saveFileName, listener);

        /**
         * 重新启动TCP Server
         */
        communicationManager.startTCPCommunicate();

        /**
         * 获取SD卡文件
         */
        try {
            byte[] packet = CommandDefs.MakeDownloadFilePacket(filePath, fileName);
            communicationManager.sendByUDP(packet);
        } catch (StructException e) {
            e.printStackTrace();
            // A failed build resets the download state to size 0 and no listener.
            communicationManager.setDownloadFileListener(0, " ", null);
        }
    }

    @Override
    public void receiveFile(IResponseListener listener) {

        /**
         * 设置监听器
         */
        communicationManager.setReceiveFileListener(listener);
    }

    @Override
    public void stopDownloadSDFile() {

        /**
         * 清空监听器
         */
        // The receive listener goes first: a chunk still coming in must not find the reset size
        // of 0 and report the stopped file as complete.
        communicationManager.setReceiveFileListener(null);
        communicationManager.setDownloadFileListener(0, "  ", null);

        /**
         * 停止TCP服务器
         */
        communicationManager.stopTCPCommunicate();
    }

    /**
     * Posts only on change; the byte is widened for the comparison and posted boxed as a Byte, so
     * subscribers to this tag must take Byte.
     */
    public void updateWorkMode(byte workMode) {
        if (this.workMode != workMode) {
            this.workMode = workMode;
            EventBus.getDefault().post(workMode,"DEVICE_STATE_CHANGED_WORKMODE");
        }
    }

    /**
     * Overwrites all seven fields and posts the shared bean on every call, even when nothing
     * changed.
     */
    public void updateSDCardState(int sdCardHealthState, int sdRecordState, int videoNumber,
                                  int lockedVideoNumber, int photoNumber, long totalCapacity,
                                  long freeCapacity) {
        sdCardBean.healthState = sdCardHealthState;
        sdCardBean.recordState = sdRecordState;
        sdCardBean.videoNumber = videoNumber;
        sdCardBean.lockedVideoNumber = lockedVideoNumber;
        sdCardBean.photoNumber = photoNumber;
        sdCardBean.totalCapacity = totalCapacity;
        sdCardBean.freeCapacity = freeCapacity;
        EventBus.getDefault().post(sdCardBean,"DEVICE_STATE_CHANGED_SDCARD");
    }

    /**
     * Change-only like work mode; the payload is a Byte.
     */
    public void updateBatteryDegree(byte batteryDegree) {
        if (this.batteryDegree != batteryDegree) {
            this.batteryDegree = batteryDegree;
            EventBus.getDefault().post(batteryDegree,"DEVICE_STATE_CHANGED_BATTERY");
        }
    }

    public void updateAutoFocus(byte autoFocus) {
        if (this.autoFocus != autoFocus) {
            this.autoFocus = autoFocus;
            EventBus.getDefault().post(autoFocus,"DEVICE_STATE_CHANGED_AUTOFOCUS");
        }
    }

    /**
     * The payload here is an Integer.
     */
    public void updateRecordTime(int recordTime) {
        if (this.recordTime != recordTime) {
            this.recordTime = recordTime;
            EventBus.getDefault().post(recordTime,"DEVICE_STATE_CHANGED_RECORD_TIME");
        }
    }

    /**
     * The payload here is a Long.
     */
    public void updateID(long id) {
        if (this.id != id) {
            this.id = id;
            EventBus.getDefault().post(id,"DEVICE_STATE_CHANGED_ID");
        }
    }

    /**
     * Returns the live shared bean rather than a snapshot.
     */
    @Override
    public SDCardBean getParameterSDCard() {
        return sdCardBean;
    }
}
