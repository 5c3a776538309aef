/*
 * Integer codes for a file's download progress, from 0 (not downloaded) through waiting and
 * downloading to 3 (done).
 */
package com.obrerix.lelecam.bean;

public class DownloadState {

    /**
     * 文件状态
     */
    /**
     * 正常状态，未被下载
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 等待下载
     */
    public static final int STATE_WAIT_FOR_DOWNLOAD = 1;
    /**
     * 正在下载
     */
    public static final int STATE_DOWNLOADING = 2;
    /**
     * 已经下载完成
     */
    public static final int STATE_DOWNLOADED = 3;
}
