package com.obrerix.lelecam.camera.protocol;

import com.obrerix.lelecam.camera.protocol.command.T_DATE;
import com.obrerix.lelecam.camera.protocol.command.T_DELETE_SPECIFIC_FILE;
import com.obrerix.lelecam.camera.protocol.command.T_DOWNLOAD_FILE;
import com.obrerix.lelecam.camera.protocol.command.T_FILE;
import com.obrerix.lelecam.camera.protocol.command.T_GET_FILE_LIST;
import com.obrerix.lelecam.camera.protocol.command.T_GET_FILE_THUMBNAIL;
import com.obrerix.lelecam.camera.protocol.command.T_SET_WORK_MODE;
import com.obrerix.lelecam.camera.protocol.command.T_STOP_DOWNLOAD_FILE;
import com.obrerix.lelecam.camera.protocol.enumset.CMD_TYPE;
import com.obrerix.lelecam.camera.struct.StructClass;
import com.obrerix.lelecam.camera.struct.StructException;
import com.obrerix.lelecam.camera.struct.StructField;
import com.obrerix.lelecam.camera.struct.StructPacker;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Builds little-endian command packets: a 10-byte CommandStruct header, then a body whose byte
 * count the header's length field states.
 */
public class CommandDefs {

    // ================================================================
    // Request Builders
    // ================================================================

    // - Simple Commands ======================================================

    /**
     * Build a simple command packet.
     *
     * @param main_cmd_id   主命令 ID
     * @param child_cmd_id  子命令 ID
     * @return Simple command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeSimpleCommandPacket(short main_cmd_id, short child_cmd_id)
            throws StructException {
        // Header-only packet: length 0, 10 bytes in total.
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        // Every builder writes this same start code. Little-endian, it goes out as bytes 46 44 57
        // 4E.
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = main_cmd_id;
        cmdHeader.child_cmd_id = child_cmd_id;
        cmdHeader.length = 0;
        packer.writeObject(cmdHeader);
        return packer.toArray();
    }

    /**
     * Build a simple command packet (with short).
     *
     * @param main_cmd_id   主命令 ID
     * @param child_cmd_id  子命令 ID
     * @param parameters    参数表
     * @return The command packet
     * @throws StructException Struct error
     */
    private static byte[] MakeSimpleCommandPacket_short(short main_cmd_id, short child_cmd_id, short... parameters)
            throws StructException {
        // Appends each parameter after the header as a 2-byte little-endian short.
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = main_cmd_id;
        cmdHeader.child_cmd_id = child_cmd_id;
        // Two bytes per parameter: start and end give length 4 and a 14-byte packet. No parameters
        // gives length 0, the same as MakeSimpleCommandPacket.
        cmdHeader.length = (short) (parameters.length * 2);
        packer.writeObject(cmdHeader);
        for (short parameter : parameters) {
            try {
                packer.writeShort(parameter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return packer.toArray();
    }

    // - Device Control Commands ==============================================
    /**
     * Build the work mode set packet.
     *
     * @param workmode The work mode
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeSetWorkModePacket(int workmode)
            throws StructException {
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_SetWorkMode.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_SetWorkMode.CHILD_CMD_ID;
        // The length comes from struct_size, not from what the packer writes, so struct_size must
        // stay equal to the packed body size (1 byte here).
        cmdHeader.length = Command_SetWorkMode.struct_size;
        Command_SetWorkMode cmdBody = new Command_SetWorkMode();
        // Narrowed to a byte, so only the low 8 bits of workmode are sent.
        cmdBody.work_mode.workMode = (byte) workmode;
        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);
        return packer.toArray();
    }

    /**
     * Build the get file thumbnail packet.
     *
     * @param receive_type receive type
     * @param index        index
     * @param file         file sd card
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeGetFileThumbnailPacket(short receive_type, short index, T_FILE file) throws StructException {

        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_GetFileThumbnail.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_GetFileThumbnail.CHILD_CMD_ID;
        // 72 matches the two shorts (4 bytes) plus the 68 bytes that Command_DeviceFileIncrease
        // declares for a lone T_FILE.
        cmdHeader.length = Command_GetFileThumbnail.struct_size;

        Command_GetFileThumbnail cmdBody = new Command_GetFileThumbnail();
        cmdBody.file_thumbnail.receiveType = receive_type;
        cmdBody.file_thumbnail.index = index;
        // The caller's T_FILE is referenced, not copied, and its fields are packed as they stand
        // when writeObject runs.
        cmdBody.file_thumbnail.file = file;

        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);
        return packer.toArray();
    }

    /**
     * Build the download file packet.
     *
     * @param filePath path of file
     * @param fileName name of file
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeDownloadFilePacket(String filePath, String fileName) throws StructException {
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_DownloadFile.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_DownloadFile.CHILD_CMD_ID;
        // The path and name fields of T_DOWNLOAD_FILE must pack to exactly these 64 bytes for the
        // header to be right.
        cmdHeader.length = Command_DownloadFile.struct_size;

        Command_DownloadFile cmdBody = new Command_DownloadFile();
        cmdBody.download_file.filePath.setString(filePath);
        cmdBody.download_file.fileName.setString(fileName);

        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);

        return packer.toArray();
    }

    /**
     * Build the stop download file packet.
     *
     * @param stopDownloadRequire stop download require
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeStopDownloadFilePacket(int stopDownloadRequire) throws StructException {
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_StopDownloadFile.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_StopDownloadFile.CHILD_CMD_ID;
        cmdHeader.length = Command_StopDownloadFile.struct_size;

        Command_StopDownloadFile cmdBody = new Command_StopDownloadFile();
        // Narrowed to a byte, like the work mode.
        cmdBody.stop_download_file.stopDownloadRequire = (byte) stopDownloadRequire;

        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);

        return packer.toArray();
    }

    /**
     * Build the delete file packet.
     *
     * @param filePath path of file
     * @param fileName name of file
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeDeleteFilePacket(String filePath, String fileName) throws StructException {
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_DeleteFile.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_DeleteFile.CHILD_CMD_ID;
        cmdHeader.length = Command_DeleteFile.struct_size;

        Command_DeleteFile cmdBody = new Command_DeleteFile();
        cmdBody.delete_specific_file.filePath.setString(filePath);
        cmdBody.delete_specific_file.fileName.setString(fileName);

        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);
        return packer.toArray();
    }

    /**
     * Build the heart beat packet.
     *
     * @return The comand packet
     * @throws StructException Struct error
     */
    public static byte[] MakeHeartBeatPacket()
            throws StructException {
        // Header only: 10 bytes with length 0.
        return MakeSimpleCommandPacket(Command_HeartBeat.MAIN_CMD_ID,
                Command_HeartBeat.CHILD_CMD_ID);
    }

    /**
     * Build the time calibration packet.
     *
     * @param year year
     * @param month month
     * @param day day
     * @param hour hour
     * @param minute minute
     * @param second second
     * @param timezone time zone
     * @return The comand packet
     * @throws StructException Struct error
     */
    public static byte[] MakeCalibrateTimePacket(byte year, byte month, byte day, byte hour, byte minute, byte second, byte timezone)
            throws StructException {

        // Seven one-byte fields, matching struct_size 7. Every value, year included, must fit a
        // signed byte (-128..127).
        StructPacker packer = new StructPacker(ByteOrder.LITTLE_ENDIAN);
        CommandStruct cmdHeader = new CommandStruct();
        cmdHeader.start_code = CMD_TYPE.CMD_START_CODE;
        cmdHeader.main_cmd_id = Command_CalibrateTime.MAIN_CMD_ID;
        cmdHeader.child_cmd_id = Command_CalibrateTime.CHILD_CMD_ID;
        cmdHeader.length = Command_CalibrateTime.struct_size;

        Command_CalibrateTime cmdBody = new Command_CalibrateTime();
        cmdBody.date.year = year;
        cmdBody.date.month = month;
        cmdBody.date.day = day;
        cmdBody.date.hour = hour;
        cmdBody.date.minute = minute;
        cmdBody.date.second = second;
        cmdBody.date.timeZone = timezone;

        packer.writeObject(cmdHeader);
        packer.writeObject(cmdBody);
        return packer.toArray();
    }

    /**
     * Build the request for video list.
     *
     * @param startVideoCount start video count
     * @param endVideoCount end video count
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeGetVideoListPacket(short startVideoCount, short endVideoCount)
            throws StructException {
        // Start and end become a 4-byte body, equal to Command_GetVideoList.struct_size. The
        // locked-video and photo builders below follow the same layout.
        return MakeSimpleCommandPacket_short(Command_GetVideoList.MAIN_CMD_ID,
                Command_GetVideoList.CHILD_CMD_ID, startVideoCount, endVideoCount);
    }

    /**
     * Build the request for locked video list.
     *
     * @param startLockedVideoCount start locked video count
     * @param endLockedVideoCount end locked video count
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeGetLockedVideoListPacket(short startLockedVideoCount, short endLockedVideoCount) throws StructException {
        return MakeSimpleCommandPacket_short(Command_GetLockedVideoList.MAIN_CMD_ID,
                Command_GetLockedVideoList.CHILD_CMD_ID, startLockedVideoCount, endLockedVideoCount);
    }

    /**
     * Build the request for photo list.
     *
     * @param startPhotoCount start photo count
     * @param endPhotoCount end photo count
     * @return The command packet
     * @throws StructException Struct error
     */
    public static byte[] MakeGetPhotoListPacket(short startPhotoCount, short endPhotoCount)
            throws StructException {
        return MakeSimpleCommandPacket_short(Command_GetPhotoList.MAIN_CMD_ID,
                Command_GetPhotoList.CHILD_CMD_ID, startPhotoCount, endPhotoCount);
    }

    // ================================================================
    // Struct Definitions
    // ================================================================
    @StructClass
    public static class CommandStruct {
        /**
         * A 4-byte start code plus three 2-byte shorts: 4 + 2 + 2 + 2 = 10.
         */
        public static final int struct_size = 10;
        /**
         * The order values set the wire order of the fields, so renumbering them changes the
         * packet layout.
         */
        @StructField(order = 0)
        public int start_code;
        @StructField(order = 1)
        public short main_cmd_id;
        @StructField(order = 2)
        public short child_cmd_id;
        @StructField(order = 3)
        public short length;
    }

    // 命令 0x0101 设置工作模式命令

    /**
     * Set work mode
     */
    @StructClass
    public static class Command_SetWorkMode {

        /**
         * Hex codes in these comments put the main ID first, then the child ID: main 1, child 1 is
         * 0x0101.
         */
        public static final short MAIN_CMD_ID = 1;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 1;

        @StructField(order = 0)
        public T_SET_WORK_MODE work_mode;

        public Command_SetWorkMode() {
            work_mode = new T_SET_WORK_MODE();
        }
    }

    // 命令 0x0201 获取视频个数
    // 命令 0x0202 获取锁定视频个数
    // 命令 0x0203 获取图像个数

    /**
     * Get video list
     */
    @StructClass
    public static class Command_GetVideoList {
        /**
         * Main 2 groups the list requests, and the child ID picks videos (1), locked videos (2) or
         * photos (3).
         */
        public static final short MAIN_CMD_ID = 2;
        public static final short CHILD_CMD_ID = 1;

        /**
         * The builders send two shorts written directly rather than this struct; 4 = 2 × 2 bytes.
         */
        public static final short struct_size = 4;

        @StructField(order = 0)
        public T_GET_FILE_LIST file_list;

        public Command_GetVideoList() {
            file_list = new T_GET_FILE_LIST();
        }
    }

    /**
     * Get locked video list
     */
    @StructClass
    public static class Command_GetLockedVideoList {
        public static final short MAIN_CMD_ID = 2;
        public static final short CHILD_CMD_ID = 2;

        public static final short struct_size = 4;

        @StructField(order = 0)
        public T_GET_FILE_LIST file_list;

        public Command_GetLockedVideoList() {
            file_list = new T_GET_FILE_LIST();
        }
    }

    /**
     * Get photo list
     */
    @StructClass
    public static class Command_GetPhotoList {
        public static final short MAIN_CMD_ID = 2;
        public static final short CHILD_CMD_ID = 3;

        public static final short struct_size = 4;

        @StructField(order = 0)
        public T_GET_FILE_LIST file_list;

        public Command_GetPhotoList() {
            file_list = new T_GET_FILE_LIST();
        }
    }

    // 命令 0x0301 获取文件缩略图
    @StructClass
    public static class Command_GetFileThumbnail {

        public static final short MAIN_CMD_ID = 3;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 72;

        @StructField(order = 0)
        public T_GET_FILE_THUMBNAIL file_thumbnail;

        public Command_GetFileThumbnail() {
            file_thumbnail = new T_GET_FILE_THUMBNAIL();
        }
    }

    // 命令 0x0a01 文件下载命令
    @StructClass
    public static class Command_DownloadFile {

        /**
         * Main 10 is 0x0a, hence the 0x0a01 and 0x0a02 codes.
         */
        public static final short MAIN_CMD_ID = 10;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 64;

        @StructField(order = 0)
        public T_DOWNLOAD_FILE download_file;

        public Command_DownloadFile() {
            download_file = new T_DOWNLOAD_FILE();
        }
    }

    // 命令 0x0a02 停止下载文件命令
    @StructClass
    public static class Command_StopDownloadFile {

        public static final short MAIN_CMD_ID = 10;
        public static final short CHILD_CMD_ID = 2;

        public static final short struct_size = 1;

        @StructField(order = 0)
        public T_STOP_DOWNLOAD_FILE stop_download_file;

        public Command_StopDownloadFile() {
            stop_download_file = new T_STOP_DOWNLOAD_FILE();
        }
    }

    // 命令 0x0901 删除指定文件命令
    @StructClass
    public static class Command_DeleteFile {

        public static final short MAIN_CMD_ID = 9;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 64;

        @StructField(order = 0)
        public T_DELETE_SPECIFIC_FILE delete_specific_file;

        public Command_DeleteFile() {
            delete_specific_file = new T_DELETE_SPECIFIC_FILE();
        }
    }

    // 命令 0x0902 删除所有视频文件命令
    @StructClass
    public static class Command_DeleteAllVideo {

        public static final short MAIN_CMD_ID = 9;
        public static final short CHILD_CMD_ID = 2;

        /**
         * struct_size 0, so the three delete-all requests are header only.
         */
        public static final short struct_size = 0;
    }

    // 命令 0x0903 删除所有图像文件命令
    @StructClass
    public static class Command_DeleteAllPhoto {

        public static final short MAIN_CMD_ID = 9;
        public static final short CHILD_CMD_ID = 3;

        public static final short struct_size = 0;
    }

    // 命令 0x0904 删除所有文件命令
    @StructClass
    public static class Command_DeleteAllFiles {

        public static final short MAIN_CMD_ID = 9;
        public static final short CHILD_CMD_ID = 4;

        public static final short struct_size = 0;
    }

    // 命令 0x2001 校正设备时间
    @StructClass
    public static class Command_CalibrateTime {

        /**
         * Main 32 is 0x20, hence the 0x2001 code.
         */
        public static final short MAIN_CMD_ID = 32;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 7;

        @StructField(order = 0)
        public T_DATE date;

        public Command_CalibrateTime() {
            date = new T_DATE();
        }
    }

    // 命令 0x0001 获取设备状态命令

    /**
     * Get device status
     */
    @StructClass
    public static class Command_GetDeviceStatus {
        /**
         * Header-only request, like the heartbeat.
         */
        public static final short MAIN_CMD_ID = 0;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 0;
    }

    // 命令 0xff01 心跳命令

    /**
     * Heartbeat
     */
    @StructClass
    public static class Command_HeartBeat {
        /**
         * (short) -1 is written as the bytes FF FF, followed by child ID 1 as 01 00.
         */
        public static final short MAIN_CMD_ID = -1;
        public static final short CHILD_CMD_ID = 1;

        public static final short struct_size = 0;
    }

    // ================================================================
    // Response Implementation
    // ================================================================

    /**
     * 设备事件包，主命令: 0，子命令：2
     */
    @StructClass
    public static class Command_DeviceStatusChanged {

        /**
         * Main ID 0 is shared with the device status request, and only the child ID tells them
         * apart. The body is 1 byte, with no field declared for it here.
         */
        public static final short MAIN_CMD_ID = 0;
        public static final short CHILD_CMD_ID = 2;

        public static final short struct_size = 1;
    }

    /**
     * 设备文件个数增加事件包，主命令: 0，子命令：3
     */
    @StructClass
    public static class Command_DeviceFileIncrease {

        public static final short MAIN_CMD_ID = 0;
        public static final short CHILD_CMD_ID = 3;

        /**
         * 68 bytes, made up of a single T_FILE.
         */
        public static final short struct_size = 68;

        @StructField(order = 0)
        public T_FILE file;

        public Command_DeviceFileIncrease() {
            file = new T_FILE();
        }
    }
}
