/*
 * Bound service that owns one thumbnail downloader, one deleter and one file downloader, all built
 * in onCreate around one ACache. It exposes them only through the binder. initService and
 * setSDFileList pass the same camera and list to all three helpers, so a client calls them before
 * starting work. Starting, queuing or unqueuing a file download stops thumbnail downloading first,
 * and thumbnails are not started while a file is downloading.
 */
package com.obrerix.lelecam.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.file.DeleteSDFileUtil;
import com.obrerix.lelecam.file.DownloadSDFileThumbnailsUtil;
import com.obrerix.lelecam.file.DownloadSDFileUtil;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;

public class SDFileProcessService extends Service {

    private Context context;
    private ICamera camera;
    private ACache diskLruCacheHelper;
    private DownloadSDFileThumbnailsUtil downloadSDFileThumbnailsUtil;
    private DeleteSDFileUtil deleteSDFileUtil;
    private DownloadSDFileUtil downloadSDFileUtil;

    /**
     * Each method only forwards to a private method of the service, so work starts on the caller's
     * thread. onBind returns a new binder each time, but every binder reaches the same helpers.
     */
    public class DownloadSDFileThumbnailsBinder extends Binder {

        public void initService(ICamera camera) {
            initServiceInService(camera);
        }

        public void setSDFileList(ArrayList<SDFileBean> sdFileList) {
            setSDFileListInService(sdFileList);
        }

        /**
         * The position is handed to the thumbnail helper unchanged.
         */
        public void startDownloadThumbnailList(int firstVisibleItemPosition) {
            startDownloadThumbnailListInService(firstVisibleItemPosition);
        }

        public void stopDownloadThumbnailList() {
            stopDownloadThumbnailListInService();
        }

        public void startDeleteFileList() {
            startDeleteFileListInService();
        }

        public void stopDeleteFileList() {
            stopDeleteFileListInService();
        }

        public void startDownloadFileList() {
            startDownloadFileListInService();
        }

        public void addWaitForDownloadFile(SDFileBean sdFileBean) {
            addWaitForDownloadFileInService(sdFileBean);
        }

        public void removeWaitForDownloadFile(SDFileBean sdFileBean) {
            removeWaitForDownloadFileInService(sdFileBean);
        }

        public void stopDownloadCurrentDownloadingFile() {
            stopDownloadCurrentDownloadingFileInService();
        }

        public void stopDownloadFileList() {
            stopDownloadFileListInService();
        }

    }

    /**
     * Android instantiates services through this no-argument constructor; setup happens in
     * onCreate.
     */
    public SDFileProcessService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadSDFileThumbnailsBinder();
    }

    /**
     * Relies on the helpers built in onCreate, which runs before onBind hands out a binder.
     */
    private void initServiceInService(ICamera camera) {
        this.camera = camera;
        downloadSDFileThumbnailsUtil.setCamera(camera);
        deleteSDFileUtil.setCamera(camera);
        downloadSDFileUtil.setCamera(camera);
    }

    /**
     * The same list instance is passed to all three helpers.
     */
    private void setSDFileListInService(ArrayList<SDFileBean> sdFileList) {
        downloadSDFileThumbnailsUtil.setSDFileList(sdFileList);
        deleteSDFileUtil.setSDFileList(sdFileList);
        downloadSDFileUtil.setSDFileList(sdFileList);
    }

    private void startDownloadThumbnailListInService(int firstVisibleItemPosition) {
        // Returns without starting thumbnail downloads while a file download is in progress.
        if (downloadSDFileUtil.isDownloadingFile()) {
            return;
        }
        downloadSDFileThumbnailsUtil.startDownloadSDFileThumbnails(firstVisibleItemPosition);
    }

    private void stopDownloadThumbnailListInService() {
        downloadSDFileThumbnailsUtil.stopDownloadSDFileThumbnails();
    }

    private void startDeleteFileListInService() {
        deleteSDFileUtil.startDeleteSDFile();
    }

    private void stopDeleteFileListInService() {
        deleteSDFileUtil.stopDeleteSDFile();
    }

    private void startDownloadFileListInService() {
        // Stopping thumbnails first matters because the thumbnail start above will not resume them
        // while a file downloads.
        downloadSDFileThumbnailsUtil.stopDownloadSDFileThumbnails();
        downloadSDFileUtil.startDownloadFileList();
    }

    private void addWaitForDownloadFileInService(SDFileBean sdFileBean) {
        downloadSDFileThumbnailsUtil.stopDownloadSDFileThumbnails();
        downloadSDFileUtil.addWaitForDownloadFile(sdFileBean);
    }

    private void removeWaitForDownloadFileInService(SDFileBean sdFileBean) {
        downloadSDFileThumbnailsUtil.stopDownloadSDFileThumbnails();
        downloadSDFileUtil.removeWaitForDownloadFile(sdFileBean);
    }

    /**
     * Unlike the other download calls, this leaves the thumbnail downloader alone.
     */
    private void stopDownloadCurrentDownloadingFileInService() {
        downloadSDFileUtil.stopDownloadCurrentDownloadingFile();
    }

    private void stopDownloadFileListInService() {
        downloadSDFileUtil.stopDownloadSDFileList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // One cache instance is shared by all three helpers.
        diskLruCacheHelper = ACache.get(context);
        downloadSDFileThumbnailsUtil = new DownloadSDFileThumbnailsUtil(diskLruCacheHelper);
        deleteSDFileUtil = new DeleteSDFileUtil(diskLruCacheHelper);
        downloadSDFileUtil = new DownloadSDFileUtil(diskLruCacheHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
