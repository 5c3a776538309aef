/*
 * Decodes camera replies and turns them into camera state updates and one-shot callbacks. A UDP
 * packet starts with a little-endian command header whose main and sub IDs pick a branch; most
 * branches read a reply body, pass a result code to the matching listener and then clear it, so a
 * listener must be set before its command is sent. TCP packets carry bulk data: while a thumbnail
 * listener is set they are gathered into a buffer until the size declared in a 64-byte header has
 * arrived, otherwise while a receive-file listener is set they are appended to a .tmp file that
 * becomes .avi once the size given to setDownloadFileListener is reached. The setters reset the
 * counters and buffers these paths share, and the download setters and the TCP path are
 * synchronized on this instance.
 */
package com.obrerix.lelecam.communication;

import android.util.Log;

import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.callback.OnMessageReceiveListener;
import com.obrerix.lelecam.camera.Camera;
import com.obrerix.lelecam.camera.protocol.CommandDefs;
import com.obrerix.lelecam.camera.protocol.bean.FileBean;
import com.obrerix.lelecam.camera.protocol.bean.TimeBean;
import com.obrerix.lelecam.camera.protocol.command.T_FILE;
import com.obrerix.lelecam.camera.protocol.enumset.CMD_TYPE;
import com.obrerix.lelecam.camera.struct.StructException;
import com.obrerix.lelecam.camera.struct.StructUnpacker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.simple.eventbus.EventBus;

public class DeviceMsgHandler implements OnMessageReceiveListener {
    private Camera camera;
    private IResponseListener calibrateTimeListener;
    private IResponseListener switchWorkModeListener;
    private IResponseListener getPhotoListListener;
    private IResponseListener getVideoListListener;
    private IResponseListener getFileThumbnailListener;
    private IResponseListener receiveFileThumbnailListener;
    private IResponseListener deleteFileListener;
    private IResponseListener downloadFileListener;
    private IResponseListener receiveFileListener;

    /**
     * Entry count a list request expects; the photo and video branches share it with receivedNum,
     * so setting either list listener restarts the count for both.
     */
    private int requireNum;
    /**
     * Running total of entries over all list packets received since the last list setter call.
     */
    private int receivedNum = 0;
    /**
     * Reassembly buffer for one thumbnail, 100 KiB; the constructor sets it to little-endian,
     * which getInt(0) and getInt(4) rely on when reading the header.
     */
    private ByteBuffer fileData = ByteBuffer.allocate(100*1024);
    /**
     * Thumbnail payload size taken from the header; 0 means no header has been seen yet.
     */
    private long fileSize = 0; //文件大小
    private int receivedFileSize; //已接收文件大小
    private int requireFileSize; //要求接收文件大小
    /**
     * Opened on the first TCP chunk of a download and set back to null when it completes or fails,
     * so non-null means a file is being written.
     */
    private FileOutputStream downFileOutputStream;
    private BufferedOutputStream downFileBufferedOutputStream;
    private File downloadFile;
    private String fileName;
    public DeviceMsgHandler(Camera camera){
        this.camera = camera;
        fileData.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void onUDPMessageReceived(byte[] bytes) {
        if(bytes == null || bytes.length == 0){
            return;
        }
        // Each read moves forward through the packet, so the header is read first and every body
        // field must be read in wire order.
        StructUnpacker unpacker = new StructUnpacker(bytes, ByteOrder.LITTLE_ENDIAN);
        CommandDefs.CommandStruct commandStruct = new CommandDefs.CommandStruct();
        try {
            unpacker.readObject(commandStruct); //命令头
            short mainCmdId = commandStruct.main_cmd_id;
            short subCmdId = commandStruct.child_cmd_id;

            // Success (0) is judged only by the header's length field equalling the calibrate
            // struct size; anything else reports 1, and the listener is cleared so it fires once.
            if(mainCmdId == CMD_TYPE.CMD_SETTING_OPERATE && subCmdId == CMD_TYPE.CMD_CALIBRATE_TIME){ //0x20：系统相关命令，0x01：校准系统时间
                if(calibrateTimeListener != null) {
                    int result = 1;
                    if(commandStruct.length == CommandDefs.Command_CalibrateTime.struct_size) { //命令长度
                        result = 0;
                    }
                    calibrateTimeListener.onResult(result, 0);
                    calibrateTimeListener = null;
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_WORK_MODE_OPERATE && (subCmdId & 0x01) == 0x01){ //0x01:模式相关命令，0x01：切换模式，0x11：切换模式返回
                if(switchWorkModeListener != null) {
                    int result = 0;
                    if(subCmdId == 0x01) { //命令子码：模式设置返回
                        // Masked to 0..255 so a raw byte of 0xff compares equal to 0xff rather
                        // than -1; 0xff reports 0 and any other value 1.
                        int switchResult = unpacker.readByte() & 0xff;
                        if(switchResult == 0xff){ //切换模式失败
                            result = 0;
                        }
                        else {
                            result = 1;
                        }
                    }
                    switchWorkModeListener.onResult(result, 0);
                    switchWorkModeListener = null;
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_DEVICE_STATUS_OPERATE && subCmdId == CMD_TYPE.CMD_GET_DEVICE_STATUS){ //0x00:工作状态和设置命令，0x01：系统相关基本信息状态返回
                // Body fields come in a fixed order; the two skipped bytes are still read so
                // recordTime and id line up. The two space values are 32-bit reads widened to
                // long.
                byte curWorkMode = unpacker.readByte();
                byte sdInfo = unpacker.readByte();
                int sdCardSize = unpacker.readInt();
                int sdCardUsedSize = unpacker.readInt();
                int sdCardFreeSize = unpacker.readInt();
                long camFreeSpace = unpacker.readInt();
                long camTotalSpace = unpacker.readInt();
                byte batteryDegree = unpacker.readByte();
                byte multiFrameType = unpacker.readByte();
                unpacker.readByte(); //TimeLapase
                unpacker.readByte(); //SpeedSpecial
                int recordTime = unpacker.readInt();
                long id = unpacker.readLong();
                camera.updateWorkMode(curWorkMode);
                // Bits 0 and 1 of sdInfo become the two SD-card flags passed to the camera.
                camera.updateSDCardState(getBit(sdInfo,0), getBit(sdInfo,1), sdCardSize, sdCardUsedSize, sdCardFreeSize, camFreeSpace, camTotalSpace);
                camera.updateBatteryDegree(batteryDegree);
                camera.updateAutoFocus(multiFrameType);
                camera.updateRecordTime(recordTime);
                camera.updateID(id);
            }
            else if(mainCmdId == CMD_TYPE.CMD_DEVICE_STATUS_OPERATE && subCmdId == CMD_TYPE.CMD_DEVICE_STATUS_CHANGED){ //0x00:工作状态和设置命令，0x02：通知手机状态信息变化包解析
                // One status byte in which getBit extracts each flag as 0 or 1, from bit 0 up to
                // bit 7.
                byte lastReqResult = unpacker.readByte();
                int cmdResult = getBit(lastReqResult,0);
                int sdInSertState = getBit(lastReqResult,1);      //SD上电后插入或拔出
                int lowPowerCharge = getBit(lastReqResult,2);     //低电压充电
                int powerChargeState = getBit(lastReqResult,3);   //自检电压是否充电
                int batteryLowPower = getBit(lastReqResult,4);    //电池是否电量不足
                getBit(lastReqResult,5);
                getBit(lastReqResult,6);
                int fullValue = getBit(lastReqResult,7);          //电池是否满电
            }
            else if(mainCmdId == CMD_TYPE.CMD_DEVICE_STATUS_OPERATE && subCmdId == CMD_TYPE.CMD_DEVICE_NEW_FILE_GENERATED){ //启动后的文件夹和文件信息,包含文件属性结构体（T_FILE）
                T_FILE file = new T_FILE();
                // A 71-byte notice is copied into a zero-filled 78-byte array, and a new unpacker
                // over the copy reads the header and T_FILE from it, so any field past byte 71
                // reads as zero. The new unpacker starts at offset 0, which is why it must read
                // past the header again.
                if (bytes.length == 71){  //文件信息包为71字节时补齐到78字节再读取T_FILE
                    byte[] paddedBytes = new byte[78];
                    System.arraycopy(bytes,0,paddedBytes,0,bytes.length);     //数组扩充
                    StructUnpacker structUnpacker = new StructUnpacker(paddedBytes, ByteOrder.LITTLE_ENDIAN);
                    structUnpacker.readObject(new CommandDefs.CommandStruct());
                    structUnpacker.readObject(file);
                    // Only the temporary unpacker is closed here; the outer one is left as it was.
                    structUnpacker.close();
                }else {
                    unpacker.readObject(file);
                }
                FileBean fileBean = new FileBean();
                fileBean.filePath = file.filePath.toString();
                fileBean.fileTime = new TimeBean();
                fileBean.fileTime.year = file.fileTime.year;
                fileBean.fileTime.month = (short) file.fileTime.month;
                fileBean.fileTime.day = (short) file.fileTime.day;
                fileBean.fileTime.hour = (short) file.fileTime.hour;
                fileBean.fileTime.minute = (short) file.fileTime.minute;
                fileBean.fileTime.second = (short) file.fileTime.second;
                fileBean.fileType = getBit(file.attribute, 0);          //文件类型  0：表示文件
                fileBean.filePermission = getBit(file.attribute, 2);    //文件读写权限  0：表示可读可写
                fileBean.fileSize = file.fileSize;
                fileBean.fileName = file.fileName.toString();
                // Posted under the tag DEVICE_FILE_INCREASED, so only subscribers registered for
                // that tag receive the bean.
                EventBus.getDefault().post(fileBean,"DEVICE_FILE_INCREASED");
            }
            else if(mainCmdId == CMD_TYPE.CMD_FILE_LIST_OPERATE && subCmdId == CMD_TYPE.CMD_GET_VIDEO_LIST){ //0x02:文件夹和文件信息返回命令,0x01：上电后文件夹和文件信息返回
                // A list reply can span several packets; fileNum T_FILE records follow the two
                // shorts, and a count of 0 gives an empty batch.
                short fileNum = unpacker.readShort();  //当前幀的文件總數
                unpacker.readShort();  //當前幀之前的文件序號數
                ArrayList<SDFileBean> fileBeans = new ArrayList<SDFileBean>();
                for(int index=0;index<fileNum;index++){
                    T_FILE file = new T_FILE();
                    unpacker.readObject(file);
                    SDFileBean fileBean = new SDFileBean();
                    fileBean.filePath = file.filePath.toString();
                    fileBean.fileTime.year = file.fileTime.year;
                    fileBean.fileTime.month = (short) file.fileTime.month;
                    fileBean.fileTime.day = (short) file.fileTime.day;
                    fileBean.fileTime.hour = (short) file.fileTime.hour;
                    fileBean.fileTime.minute = (short) file.fileTime.minute;
                    fileBean.fileTime.second = (short) file.fileTime.second;
                    fileBean.fileType = getBit(file.attribute, 0);          //文件類型  0：表示文件
                    fileBean.filePermission = getBit(file.attribute, 2);    //文件讀寫權限  0：表示可讀可寫
                    fileBean.fileSize = file.fileSize;
                    fileBean.fileName = file.fileName.toString();
                    fileBeans.add(fileBean);
                }
                // The total grows even when no listener is set. Example: requireNum 25 and packets
                // of 10, 10 and 5 give results 0, 0 and then 1, after which the listener is
                // cleared; each call receives only that packet's batch, and the match must be
                // exact.
                receivedNum += fileNum;
                if(getVideoListListener != null) {
                    if(receivedNum == requireNum){
                        getVideoListListener.onResult(1, fileBeans);
                        getVideoListListener = null;
                    }
                    else {
                        getVideoListListener.onResult(0, fileBeans);
                    }
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_FILE_LIST_OPERATE && subCmdId == CMD_TYPE.CMD_GET_PHOTO_LIST){ //0x02:文件夹和文件信息返回命令,0x03：同步上电后文件夹和文件信息返回
                // Same layout and counting as the video list branch, reported to the photo
                // listener instead.
                short fileNum = unpacker.readShort();  //当前帧的文件總數
                unpacker.readShort();  //當前幀之前的文件序號數
                ArrayList<SDFileBean> fileBeans = new ArrayList<SDFileBean>();
                for(int index=0;index<fileNum;index++){
                    T_FILE file = new T_FILE();
                    unpacker.readObject(file);
                    SDFileBean fileBean = new SDFileBean();
                    fileBean.filePath = file.filePath.toString();
                    fileBean.fileTime.year = file.fileTime.year;
                    fileBean.fileTime.month = (short) file.fileTime.month;
                    fileBean.fileTime.day = (short) file.fileTime.day;
                    fileBean.fileTime.hour = (short) file.fileTime.hour;
                    fileBean.fileTime.minute = (short) file.fileTime.minute;
                    fileBean.fileTime.second = (short) file.fileTime.second;
                    fileBean.fileType = getBit(file.attribute, 0);          //文件類型  0：表示文件
                    fileBean.filePermission = getBit(file.attribute, 2);    //文件讀寫權限  0：表示可讀可寫
                    fileBean.fileSize = file.fileSize;
                    fileBean.fileName = file.fileName.toString();
                    fileBeans.add(fileBean);
                }
                receivedNum += fileNum;
                if(getPhotoListListener != null) {
                    if(receivedNum == requireNum){
                        getPhotoListListener.onResult(1, fileBeans);
                        getPhotoListListener = null;
                    }
                    else {
                        getPhotoListListener.onResult(0, fileBeans);
                    }
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_FILE_THUMBNAIL_OPERATE && subCmdId == CMD_TYPE.CMD_GET_FILE_THUMBNAIL){ //0x03:单个文件缩略图相关命令,0x01：返回单个文件缩略图相关信息,包含文件属性信息
                // The result byte comes before the file record and is passed on unchanged as the
                // listener's result code.
                int thumbnailCmdResult = unpacker.readByte();
                T_FILE file = new T_FILE();
                unpacker.readObject(file);
                SDFileBean fileBean = new SDFileBean();
                fileBean.filePath = file.filePath.toString();
                fileBean.fileTime.year = file.fileTime.year;
                fileBean.fileTime.month = (short) file.fileTime.month;
                fileBean.fileTime.day = (short) file.fileTime.day;
                fileBean.fileTime.hour = (short) file.fileTime.hour;
                fileBean.fileTime.minute = (short) file.fileTime.minute;
                fileBean.fileTime.second = (short) file.fileTime.second;
                fileBean.fileType = getBit(file.attribute, 0);          //文件類型  0：表示文件
                fileBean.filePermission = getBit(file.attribute, 2);    //文件讀寫權限  0：表示可讀可寫
                fileBean.fileSize = file.fileSize;
                fileBean.fileName = file.fileName.toString();
                Log.d("DownloadTest", "onUDPMessageReceived: fileSize "+thumbnailCmdResult+"    "+fileBean.fileSize);
                if(getFileThumbnailListener != null) {
                    getFileThumbnailListener.onResult(thumbnailCmdResult, fileBean);
                    getFileThumbnailListener = null;
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_FILE_DELETE_OPERATE && subCmdId == CMD_TYPE.CMD_DELETE_SPECIFIC_FILE){ //0x09:删除命令
                int deleteCmdResult = unpacker.readByte();
                // The listener is cleared before it is called, so a listener the callback
                // registers for a following delete is not wiped out afterwards.
                IResponseListener listener = deleteFileListener;
                if(listener != null) {
                    deleteFileListener = null;
                    listener.onResult(deleteCmdResult, 0);
                }
            }
            else if(mainCmdId == CMD_TYPE.CMD_FILE_DOWNLOAD_OPERATE && subCmdId == CMD_TYPE.CMD_FILE_DOWNLOAD){ //0x0a:下载命令
                // Same layout as the thumbnail reply: a result byte, then the file record; the
                // data itself arrives later through onTCPMessageReceived.
                int downloadCmdResult = unpacker.readByte();
                T_FILE file = new T_FILE();
                unpacker.readObject(file);
                SDFileBean fileBean = new SDFileBean();
                fileBean.filePath = file.filePath.toString();
                fileBean.fileTime.year = file.fileTime.year;
                fileBean.fileTime.month = (short) file.fileTime.month;
                fileBean.fileTime.day = (short) file.fileTime.day;
                fileBean.fileTime.hour = (short) file.fileTime.hour;
                fileBean.fileTime.minute = (short) file.fileTime.minute;
                fileBean.fileTime.second = (short) file.fileTime.second;
                fileBean.fileType = getBit(file.attribute, 0);          //文件類型  0：表示文件
                fileBean.filePermission = getBit(file.attribute, 2);    //文件读写权限  0：表示可读可写
                fileBean.fileSize = file.fileSize;
                fileBean.fileName = file.fileName.toString();
                Log.d("DownloadTest", "onUDPMessageReceived: fileSize "+downloadCmdResult+"    "+fileBean.fileSize);

                if(downloadFileListener != null) {
                    downloadFileListener.onResult(downloadCmdResult, fileBean);
                    downloadFileListener = null;
                }
            }
        } catch (StructException e) {
            // A short or malformed packet stops parsing here; every branch reads its whole body
            // before calling back, so no listener is called or cleared for that packet.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with the download setters so their reset cannot run while a chunk is being
     * written. The thumbnail listener is checked first, so thumbnail gathering takes precedence
     * when both listeners are set.
     */
    @Override
    public synchronized void onTCPMessageReceived(byte[] bytes) {
        if(bytes == null || bytes.length == 0){
            return;
        }

        // 请求缩略图
        if(receiveFileThumbnailListener != null) {
            // The method already holds this lock, so this block re-enters it, and the listener is
            // checked a second time inside.
            synchronized (this){
                if(receiveFileThumbnailListener != null) {
                    // A chunk that would overflow the 100 KiB buffer discards everything gathered
                    // so far, and gathering starts over.
                    if (bytes.length > fileData.remaining()) {
                        ((Buffer) fileData).clear();
                        fileSize = 0;
                        return;
                    }
                    fileData.put(bytes);
                    // The header is looked for only while no size is known and only at buffer
                    // offset 0: a start code read as a little-endian int, then the payload size at
                    // offset 4.
                    if (fileSize == 0 && fileData.getInt(0) == CMD_TYPE.CMD_START_CODE) { //文件头标志在文件的最开始
                        int headerSize = fileData.getInt(4);
                        // The payload must fit after the 64-byte header, at most 102400 - 64 =
                        // 102336 bytes; any other size clears the buffer without setting fileSize.
                        if (headerSize <= 0 || headerSize > fileData.capacity() - 64) {
                            ((Buffer) fileData).clear();
                            return;
                        }
                        fileSize = headerSize;
                        Log.d("DownloadTest", "fileSize: " + fileSize);
                    }
                    //缩略图分包上传，收齐64字节头和文件内容后回调
                    if (fileSize != 0 && (fileData.position() == fileSize + 64)) {
                        // Reached when exactly 64 + fileSize bytes are buffered. Example: a header
                        // declaring 3000 waits for 3064 bytes and then hands over bytes 64 to
                        // 3063; the listener stays set, so the next thumbnail starts in the
                        // cleared buffer.
                        byte[] fileArray = new byte[(int) fileSize];
                        ((Buffer) fileData).position(64);
                        fileData.get(fileArray);
                        receiveFileThumbnailListener.onResult(0,fileArray);
                        ((Buffer) fileData).clear();
                        fileSize = 0;
                    }
                }
            }
        }
        // 请求下载视频
        else if(receiveFileListener != null) {
            // The .tmp file is opened in append mode on the first chunk; setDownloadFileListener
            // deleted any leftover file of that name, so appending starts from an empty file.
            if(downFileOutputStream == null) {
                File dirFile = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);

                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                try {
                    downloadFile = new File(dirFile,fileName.replace(".avi",".tmp"));
                    if(!downloadFile.exists()){
                        Log.d("DownloadTest", "createNewFile2: "+downloadFile.createNewFile());
                    }else {
                        Log.d("DownloadTest", "createNewFile: file EXIST " );
                    }
                    downFileOutputStream = new FileOutputStream(downloadFile,true);
                    downFileBufferedOutputStream = new BufferedOutputStream(downFileOutputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No stream to write to: the bytes are dropped, so the file never counts as done.
                    return;
                }
            }
            try {
                downFileBufferedOutputStream.write(bytes);
                // Example: requireFileSize 10000 with 4096-byte chunks reports progress 4096 and
                // 8192, and the third chunk brings the count to 12288 and completes the file,
                // since whole chunks are written and the count may pass the required size.
                receivedFileSize += bytes.length;
                if(receivedFileSize < requireFileSize) {
                    if (receiveFileListener != null) {
                        receiveFileListener.onResult(0, receivedFileSize);
                    }
                }
                else {
                    // Both streams are flushed and closed before the rename so the whole file is
                    // on disk when it becomes the .avi; nulling the stream lets the next download
                    // open a new one.
                    downFileBufferedOutputStream.flush();
                    downFileOutputStream.flush();
                    downFileOutputStream.close();
                    downFileBufferedOutputStream.close();
                    downFileOutputStream = null;
                    String downloadPath = downloadFile.getAbsolutePath();
                    if (downloadPath.endsWith(".tmp")){
                        downloadPath = downloadPath.replace(".tmp",".avi");
                        File file = new File(downloadPath);
                        // Commons IO moveFile throws an IOException if the .avi already exists or
                        // the move fails, which goes to the catch below with no completion
                        // callback.
                        FileUtils.moveFile(downloadFile,file);
                    }
                    if(receiveFileListener != null) {
                        receiveFileListener.onResult(1, receivedFileSize);
                    }
                    // Reset so that further chunks while the listener is still set start a new
                    // count in a newly opened file.
                    receivedFileSize = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Closing the buffered stream also closes the file stream under it; the partial
                // .tmp stays on disk until the next setDownloadFileListener for the same name
                // deletes it.
                IOUtils.closeQuietly(downFileBufferedOutputStream);
                downFileOutputStream = null;
                receivedFileSize = 0;
            }
        }
        else {
            ((Buffer) fileData).clear();
            // With neither receive listener set, TCP data is discarded and the thumbnail state is
            // reset.
            fileSize = 0;
        }
    }

    /**
     * The matching UDP reply branch calls this listener once and then clears it.
     */
    public void setCalibrateTimeListener(IResponseListener calibrateTimeListener) {
        this.calibrateTimeListener = calibrateTimeListener;
    }

    public void setSwitchWorkModeListener(IResponseListener switchWorkModeListener) {
        this.switchWorkModeListener = switchWorkModeListener;
    }

    public void setGetPhotoListListener(short requireNum, IResponseListener getPhotoListListener) {
        this.requireNum = requireNum;
        this.receivedNum = 0;
        this.getPhotoListListener = getPhotoListListener;
    }

    public void setGetVideoListListener(short requireNum,IResponseListener getVideoListListener) {
        this.requireNum = requireNum;
        this.receivedNum = 0;
        this.getVideoListListener = getVideoListListener;
    }

    public void setGetFileThumbnailListener(IResponseListener getFileThumbnailListener) {
        this.getFileThumbnailListener = getFileThumbnailListener;
    }

    public void setReceiveFileThumbnailListener(IResponseListener receiveFileThumbnailListener) {
        // Clearing the buffer and size here makes the next thumbnail be read from a fresh header.
        this.receiveFileThumbnailListener = receiveFileThumbnailListener;
        ((Buffer) fileData).clear();
        fileSize = 0;
    }

    public void setDeleteFileListener(IResponseListener deleteFileListener) {
        this.deleteFileListener = deleteFileListener;
    }

    /**
     * Synchronized so this reset cannot interleave with onTCPMessageReceived writing a chunk.
     */
    public synchronized void setDownloadFileListener(int fileSize, String fileName,IResponseListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
        this.requireFileSize = fileSize;
        this.receivedFileSize = 0;
        this.fileName = fileName;
        File dirFile = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);

        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        try {
            // A stream still open belongs to a stopped download: it is closed and its part dropped.
            // The new file is made when its first bytes arrive, so a refused one leaves none.
            if(downFileOutputStream != null) {
                downFileBufferedOutputStream.close();
                downFileOutputStream = null;
                downloadFile.delete();
            }
            // The .tmp name is built the same way as in onTCPMessageReceived, so a file of that
            // name left from an earlier attempt is removed before new bytes are appended.
            downloadFile = new File(dirFile,fileName.replace(".avi",".tmp"));
            if(downloadFile.exists()){
                downloadFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setReceiveFileListener(IResponseListener receiveFileListener) {
        this.receiveFileListener = receiveFileListener;
    }

    public int getBit(byte b,int position){
        // 超出0~6的位置按最高位处理
        int shift = (position >= 0 && position <= 6) ? position : 7;
        // Example: b = 0x85 (10000101) gives 1 at position 0, 0 at position 1, 1 at position 2 and
        // 1 at position 7; the sign extension of >> does not matter because only the lowest bit is
        // kept.
        return (byte)(b >> shift & 0x01);
    }
}
