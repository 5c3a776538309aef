package com.obrerix.lelecam.bean;

import com.obrerix.lelecam.camera.protocol.bean.FileBean;

/**
 * A file on the camera's SD card, with the album's state for it.
 */
public class SDFileBean extends FileBean {

    /**
     * DownloadState: 0 none, 1 waiting, 2 downloading, 3 downloaded
     */
    public int downloadState;

    public boolean isChecked;

    public boolean isThumbnailDownload;
}
