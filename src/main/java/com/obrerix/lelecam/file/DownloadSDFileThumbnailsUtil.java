/*
 * Fetches thumbnails of SD files from the camera one at a time and caches them by file name,
 * driven by messages on a background HandlerThread made in the constructor.
 * startDownloadSDFileThumbnails queues files from a window of up to 20 list positions, starting at
 * the first visible row. Each MSG_DOWNLOAD_THUMBNAILS takes the queue head, registers a receive
 * listener and then requests that file over TCP. A received thumbnail is cached, flags matching
 * list entries, leaves the queue and triggers the next file 100 ms later, while the request's
 * result codes decide whether to retry, skip or abort. Progress and the end of a run are posted on
 * EventBus as "SD_THUMBNAIL_DOWNLOADED" and an abort as "SD_THUMBNAIL_DOWNLOAD_FAILED"; setCamera
 * has to be called before any message is handled.
 */
package com.obrerix.lelecam.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.camera.protocol.enumset.E_RECEIVE_TYPE;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class DownloadSDFileThumbnailsUtil {

    private static final int MSG_DOWNLOAD_THUMBNAILS = 100;
    private static final int MSG_JUMP_TO_NEXT_THUMBNAIL = 101;
    /**
     * Size of the window of list positions scanned from the first visible row, not a count of
     * downloads.
     */
    private static final int MAX_DOWNLOAD_THUMBNAIL_FILE_NUMBER = 20;

    private Handler handler;
    private HandlerThread handlerThread;
    private ACache diskLruCacheHelper;

    private ArrayList<SDFileBean> sdFileList;
    private ArrayList<SDFileBean> waitForDownloadThumbnailList;
    /**
     * The file whose thumbnail is awaited; the receive listener caches the bytes under its name
     * when it fires.
     */
    private SDFileBean currentDownloadThumbnailFile;
    /**
     * True while a run is active; stopDownloadSDFileThumbnails does nothing while it is false.
     */
    private boolean isDownloadingSDFileThumbnails;

    private ICamera camera;

    public DownloadSDFileThumbnailsUtil(ACache diskLruCacheHelper) {
        this.diskLruCacheHelper = diskLruCacheHelper;
        sdFileList = new ArrayList<>();
        waitForDownloadThumbnailList = new ArrayList<>();
        currentDownloadThumbnailFile = new SDFileBean();
        isDownloadingSDFileThumbnails = false;

        if (handlerThread == null) {
            handlerThread = new HandlerThread("DownloadingSDFileThumbnails");
            handlerThread.start();
        }


        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DOWNLOAD_THUMBNAILS:
                        isDownloadingSDFileThumbnails = true;

                        // The end of a run, or an immediate end when every position in the window
                        // already has its thumbnail; the event lets the list refresh.
                        if (waitForDownloadThumbnailList.size() == 0) {
                            camera.stopDownloadFileThumbnail();
                            isDownloadingSDFileThumbnails = false;
                            EventBus.getDefault().post(0, "SD_THUMBNAIL_DOWNLOADED");
                            break;
                        }
                        currentDownloadThumbnailFile = waitForDownloadThumbnailList.get(0);
                        // Registered before the request is sent; param carries the thumbnail bytes
                        // for the head file.
                        camera.receiveFileThumbnail(new IResponseListener() {
                            @Override
                            public void onResult(int error, Object param) {
                                byte[] thumbnailBytes = (byte[]) param;
                                if (diskLruCacheHelper != null) {
                                    diskLruCacheHelper.put(currentDownloadThumbnailFile.fileName, thumbnailBytes);
                                }

                                // Every entry with the same name is flagged, so a later
                                // initWaitForDownloadThumbnailList does not queue it again.
                                for (SDFileBean sdFile : sdFileList) {
                                    if (TextUtils.equals(sdFile.fileName,
                                            currentDownloadThumbnailFile.fileName)) {
                                        sdFile.isThumbnailDownload = true;
                                    }
                                }

                                waitForDownloadThumbnailList.remove(currentDownloadThumbnailFile);
                                EventBus.getDefault().post(0, "SD_THUMBNAIL_DOWNLOADED");
                                // The next file is requested 100 ms after this one finishes.
                                handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_THUMBNAILS, 100);
                            }
                        });

                        camera.downloadFileThumbnail(E_RECEIVE_TYPE.TCP,
                                currentDownloadThumbnailFile, new IResponseListener() {
                                    @Override
                                    public void onResult(int error, Object param) {
                                        Log.d("DownloadTest", "error : " + error);
                                        switch (error) {
                                            // Code 2 stops the transfer and retries the same head
                                            // file after 100 ms, since that file is still in the
                                            // queue.
                                            case 2:
                                                camera.stopDownloadFileThumbnail();
                                                isDownloadingSDFileThumbnails = false;
                                                handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_THUMBNAILS, 100);
                                                break;
                                            // Code 3 ends the whole run and leaves the queue as it
                                            // is; codes not listed here change nothing.
                                            case 3:
                                                camera.stopDownloadFileThumbnail();
                                                isDownloadingSDFileThumbnails = false;
                                                EventBus.getDefault().post(0, "SD_THUMBNAIL_DOWNLOAD_FAILED");
                                                break;
                                            case 1:
                                            case 5:
                                            case 6:
                                                // skip the current file and go on with the next one
                                                stopDownloadCurrentDownloadingThumbnail();
                                                break;
                                        }
                                    }
                                });
                        break;
                    // Drops the head file without caching it. The file stays unflagged, so a later
                    // start can queue it again.
                    case MSG_JUMP_TO_NEXT_THUMBNAIL:

                        waitForDownloadThumbnailList.remove(currentDownloadThumbnailFile);
                        EventBus.getDefault().post(0, "SD_THUMBNAIL_DOWNLOADED");
                        currentDownloadThumbnailFile = null;

                        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_THUMBNAILS, 100);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    public void setCamera(ICamera camera){
        this.camera = camera;
    }

    public void setSDFileList(ArrayList<SDFileBean> sdFileList) {
        this.sdFileList = sdFileList;
    }

    public void startDownloadSDFileThumbnails(int firstVisiblePosition) {
        // Replaces the queue. With firstVisiblePosition 5 and 30 files, positions 5 to 24 are
        // checked and only those without a thumbnail are queued.
        initWaitForDownloadThumbnailList(firstVisiblePosition);
        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_THUMBNAILS, 100);
    }

    public void stopDownloadCurrentDownloadingThumbnail(){
        // Also used for result codes 1, 5 and 6; the skip happens 100 ms later on the handler
        // thread.
        camera.stopDownloadFileThumbnail();
        handler.sendEmptyMessageDelayed(MSG_JUMP_TO_NEXT_THUMBNAIL, 100);
    }

    public void stopDownloadSDFileThumbnails() {
        if (!isDownloadingSDFileThumbnails) {
            return;
        }
        Log.d("DownloadTest", "stopDownloadSDFileThumbnails: ");
        camera.stopDownloadFileThumbnail();
        // Once the queue is emptied, any later download message just ends the run.
        currentDownloadThumbnailFile = null;
        waitForDownloadThumbnailList.clear();

        isDownloadingSDFileThumbnails = false;
        if (handler != null) {
            handler.removeMessages(MSG_DOWNLOAD_THUMBNAILS);
        }
    }

    private void initWaitForDownloadThumbnailList(int firstVisiblePosition) {
        waitForDownloadThumbnailList.clear();
        // A position past the end leaves the queue empty, so the next message only ends the run.
        if(firstVisiblePosition >= sdFileList.size()){
            return;
        }
        int count = 0;
        // count rises for every position, including ones whose thumbnail is already downloaded.
        for (int index = firstVisiblePosition; index < sdFileList.size() && count < MAX_DOWNLOAD_THUMBNAIL_FILE_NUMBER; index++, count++) {
            SDFileBean sdFileBean = sdFileList.get(index);
            if (!sdFileBean.isThumbnailDownload) {
                waitForDownloadThumbnailList.add(sdFileBean);
            }
        }
    }

}
