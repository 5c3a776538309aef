/*
 * Downloads files from the camera's SD card one at a time, keeps each file's state in the caller's
 * list, and reports progress and results through EventBus. startDownloadFileList or
 * addWaitForDownloadFile schedules a MSG_DOWNLOAD_FILE round on a private HandlerThread. Each
 * round takes the head of waitForDownloadList and starts its transfer with camera.downloadFile,
 * and the receiveFile listener schedules the next round when the file completes. Depending on the
 * error, a file is skipped through MSG_JUMP_TO_NEXT_FILE, retried, or the whole queue is dropped.
 * setCamera must be called before a round runs, and the isDownloadingSDFile flag keeps a single
 * chain of rounds going until the queue empties, is stopped or is suspended.
 */
package com.obrerix.lelecam.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.obrerix.lelecam.app.AppApplication;
import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.bean.DeleteFileStateBean;
import com.obrerix.lelecam.bean.DownloadState;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.camera.protocol.enumset.E_DOWNLOAD_RESPONSE_CODE;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class DownloadSDFileUtil {
    private ICamera camera;
    /**
     * Holds totalNum, successNum and failedNum for the current batch, and is posted whole with
     * SD_FILE_DOWNLOAD_FINISHED when the queue runs empty.
     */
    private DeleteFileStateBean downloadFileStateBean;
    /**
     * setSDFileList replaces this with the caller's own list, and downloadState is written into
     * its entries in place, so the caller sees every state change without a copy.
     */
    private ArrayList<SDFileBean> sdFileList;           // 全部

    private ArrayList<SDFileBean> waitForDownloadList;        //  下载列表
    /**
     * Points at the queue head while its transfer runs, and is null between files so that late
     * receiveFile callbacks are ignored.
     */
    private SDFileBean currentDownloadFile;

    /**
     * Set as soon as a round is scheduled, not only while bytes flow, and cleared only when the
     * queue empties, on stop, on suspend or on a work mode error.
     */
    private boolean isDownloadingSDFile;          //是否下载
    private HandlerThread handlerThread;
    private Handler handler;
    private static final int MSG_DOWNLOAD_FILE = 100;
    private static final int MSG_DOWNLOAD_FILE_TIME_OUT = 101;
    private static final int MSG_JUMP_TO_NEXT_FILE = 102;

    private final ACache diskLruCacheHelper;

    public DownloadSDFileUtil(ACache diskLruCacheHelper) {
        this.diskLruCacheHelper = diskLruCacheHelper;
        sdFileList = new ArrayList<>();
        waitForDownloadList = new ArrayList<>();
        downloadFileStateBean = new DeleteFileStateBean();
        currentDownloadFile = new SDFileBean();

        isDownloadingSDFile = false;

        if (handlerThread == null) {
            handlerThread = new HandlerThread("DownloadSDFile");
            handlerThread.start();
        }

        // Every message runs on the DownloadSDFile thread, so rounds and skips are handled in
        // order. Returning false also lets Handler.handleMessage run, which does nothing here.
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DOWNLOAD_FILE:

                        isDownloadingSDFile = true;
                        // The empty queue ends the chain: the flag is cleared so the next start or
                        // added file can schedule a new round.
                        if (waitForDownloadList.size() == 0) {
                            isDownloadingSDFile = false;
                            handler.removeMessages(MSG_DOWNLOAD_FILE_TIME_OUT);
                            EventBus.getDefault().post(downloadFileStateBean, "SD_FILE_DOWNLOAD_FINISHED");
                            return false;
                        }
                        currentDownloadFile = waitForDownloadList.get(0);

                        currentDownloadFile.downloadState = DownloadState.STATE_DOWNLOADING;
                        // indexOf matches by SDFileBean.equals, so the list entry equal to the
                        // queued bean is updated as well, even if it is a different object.
                        int index = sdFileList.indexOf(currentDownloadFile);
                        if (index != -1) {
                            sdFileList.get(index).downloadState = DownloadState.STATE_DOWNLOADING;
                            EventBus.getDefault().post(0, "SD_FILE_DOWNLOAD_UPDATE");
                        }

                        Log.d("DownloadTest", "handleMessage: " + currentDownloadFile.fileName);
                        // The progress and completion listener is registered first, and
                        // downloadFile below then starts the transfer.
                        camera.receiveFile(new IResponseListener() {
                            @Override
                            public void onResult(int result, Object object) {
                                // result == 0: progress update, otherwise the current file is done

                                if (currentDownloadFile == null)
                                    return;
                                int len = (int) object;
                                // For example, 512000 bytes received of a 2048000-byte file gives
                                // 25. The cast truncates, so 99.9 percent shows as 99.
                                int percent = (int) (len * 100.0f / currentDownloadFile.fileSize);
                                if (result == 0) {
                                    EventBus.getDefault().post(percent, "SD_FILE_DOWNLOAD_PROGRESS");
                                } else {
                                    Log.d("DownloadTest", "onResult: result = 1");
                                    downloadFileStateBean.successNum++;
                                    currentDownloadFile.downloadState = DownloadState.STATE_DOWNLOADED;
                                    int index = sdFileList.indexOf(currentDownloadFile);
                                    if (index != -1) {
                                        sdFileList.get(index).downloadState = DownloadState.STATE_DOWNLOADED;
                                    }
                                    // ArrayList.remove(Object) drops the first equal entry, which
                                    // is the head taken at the start of this round.
                                    waitForDownloadList.remove(currentDownloadFile);
                                    EventBus.getDefault().post(100, "SD_FILE_DOWNLOAD_PROGRESS");

                                    // The file is registered with the gallery under
                                    // AppConfig.DEFAULT_SAVE_IMAGE_PATH before the reference is
                                    // cleared.
                                    save2Gallery(currentDownloadFile.fileName);

                                    currentDownloadFile = null;
                                    // Completion is what drives the chain: the next round starts
                                    // 100 ms after each finished file.
                                    handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_FILE, 100);

                                }
                            }
                        });
                        // 开始下载
                        camera.downloadFile(currentDownloadFile.filePath, currentDownloadFile.fileName, (int) currentDownloadFile.fileSize, currentDownloadFile.fileName, new IResponseListener() {
                            @Override
                            public void onResult(int resp, Object object) {

                                Log.d("DownloadTest", "error : " + resp);

                                // A missing file or a failed decode or send skips the current
                                // file as failed. A TCP disconnect stops the transfer but leaves
                                // the file at the head of the queue, so the next round retries
                                // it. A work mode error abandons the whole list and posts a
                                // failure. Another file sending is ignored.
                                switch (resp) {
                                    case E_DOWNLOAD_RESPONSE_CODE.TCP_DISCONNECT:
                                        camera.stopDownloadSDFile();
                                        currentDownloadFile = null;
                                        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_FILE, 100);
                                        break;
                                    case E_DOWNLOAD_RESPONSE_CODE.WORK_MODE_ERROR:
                                        // This runs while the flag is still true, so
                                        // stopDownloadSDFileList does not return early and clears
                                        // the queue and all states.
                                        stopDownloadSDFileList();

                                        isDownloadingSDFile = false;
                                        EventBus.getDefault().post(0, "SD_FILE_DOWNLOAD_FAILED");
                                        break;
                                    case E_DOWNLOAD_RESPONSE_CODE.ANOTHER_FILE_SENDING:
                                        break;
                                    case E_DOWNLOAD_RESPONSE_CODE.FILE_NOT_EXIST:
                                    case E_DOWNLOAD_RESPONSE_CODE.DECODE_FAILED:
                                    case E_DOWNLOAD_RESPONSE_CODE.SEND_FAILED:
                                        downloadFileStateBean.failedNum++;
                                        // failedNum counts the file, and the queue head is removed
                                        // in MSG_JUMP_TO_NEXT_FILE about 100 ms later.
                                        stopDownloadCurrentDownloadingFile();
                                        break;
                                }
                            }
                        });


                        break;
                    case MSG_JUMP_TO_NEXT_FILE:
                        // The skipped file goes back to STATE_NORMAL, not STATE_DOWNLOADED, and
                        // leaves the queue so the next round takes the following file.
                        if (currentDownloadFile != null) {
                            currentDownloadFile.downloadState = DownloadState.STATE_NORMAL;
                            int currentIndex = sdFileList.indexOf(currentDownloadFile);
                            if (currentIndex != -1) {
                                sdFileList.get(currentIndex).downloadState = DownloadState.STATE_NORMAL;
                            }
                            waitForDownloadList.remove(currentDownloadFile);
                        }
                        currentDownloadFile = null;
                        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_FILE, 100);
                        break;

                }
                return false;
            }
        });

    }

    /**
     * Every round calls this camera, so it must be set before a download is started.
     */
    public void setCamera(ICamera camera) {
        this.camera = camera;
    }

    public void setSDFileList(ArrayList<SDFileBean> sdFileList) {
        this.sdFileList = sdFileList;
    }

    /**
     * A new round is only scheduled when none is running or scheduled, so two message chains never
     * run at once.
     */
    private void scheduleDownloadRound() {
        // Calls that arrive while a chain is running only change the queue, and that chain picks
        // up the change on its next round.
        if (!isDownloadingSDFile) {
            isDownloadingSDFile = true;
            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_FILE, 100);
        }
    }

    /**
     * Rebuilds the queue from the per-file states and resets the counters.
     */
    public void startDownloadFileList() {
        // Counters describe only the rebuilt queue, so a restart counts from zero with totalNum
        // equal to the files now waiting.
        initWaitForDownloadList();

        downloadFileStateBean.totalNum = waitForDownloadList.size();
        downloadFileStateBean.successNum = 0;
        downloadFileStateBean.failedNum = 0;
        scheduleDownloadRound();
    }

    /**
     * The file is appended at the tail, so a running chain reaches it after the files already
     * queued.
     */
    public void addWaitForDownloadFile(SDFileBean fileBean) {
        waitForDownloadList.add(fileBean);

        downloadFileStateBean.totalNum++;

        int index = sdFileList.indexOf(fileBean);
        if (index != -1) {
            sdFileList.get(index).downloadState = DownloadState.STATE_WAIT_FOR_DOWNLOAD;
        }
        scheduleDownloadRound();

    }

    public void removeWaitForDownloadFile(SDFileBean fileBean) {
        if (waitForDownloadList.contains(fileBean)) {
            waitForDownloadList.remove(fileBean);
            // totalNum shrinks only when the file was really queued, which keeps it in step with
            // the queue size.
            downloadFileStateBean.totalNum--;

            int index = sdFileList.indexOf(fileBean);
            if (index != -1) {
                sdFileList.get(index).downloadState = DownloadState.STATE_NORMAL;
            }
            scheduleDownloadRound();
        }
    }

    /**
     * The skip is done by MSG_JUMP_TO_NEXT_FILE on the handler thread, which resets the state and
     * removes the file before the next round.
     */
    public void stopDownloadCurrentDownloadingFile() {
        camera.stopDownloadSDFile();
        handler.sendEmptyMessageDelayed(MSG_JUMP_TO_NEXT_FILE, 100);
    }

    public void stopDownloadSDFileList() {
        // When no chain is running, as after suspendDownloadSDFileList, this returns early and the
        // kept queue stays as it is.
        if (!isDownloadingSDFile) return;

        camera.stopDownloadSDFile();
        currentDownloadFile = null;

        waitForDownloadList.clear();

        // Every file in the full list, downloaded ones included, goes back to STATE_NORMAL.
        for (SDFileBean fileBean : sdFileList) {
            fileBean.downloadState = DownloadState.STATE_NORMAL;

        }
        isDownloadingSDFile = false;
        if (handler != null) {
            handler.removeMessages(MSG_DOWNLOAD_FILE);
        }
    }

    // 暂停
    public void suspendDownloadSDFileList() {
        // The queue is kept and the states are reset. The running flag is cleared, so a start or
        // an added file schedules the next round.
        camera.stopDownloadSDFile();

        if (currentDownloadFile != null) currentDownloadFile.downloadState = DownloadState.STATE_NORMAL;


        for (SDFileBean fileBean : waitForDownloadList) {
            fileBean.downloadState = DownloadState.STATE_NORMAL;
        }

        // The current file's list entry is reset separately, because it may be a different object
        // that is only equal to the queued bean.
        int index = sdFileList.indexOf(currentDownloadFile);
        if (index != -1) {
            sdFileList.get(index).downloadState = DownloadState.STATE_NORMAL;
        }

        if (handler != null) {
            handler.removeMessages(MSG_DOWNLOAD_FILE);
        }
        isDownloadingSDFile = false;
    }

    public boolean isDownloadingFile() {
        return isDownloadingSDFile;
    }


    /**
     * Reconciles the queue with the list states without clearing it. For example, with list A
     * waiting and B downloaded and queue [B], A is appended and B removed, giving [A]. Queued
     * files whose list state is STATE_NORMAL, as stop and suspend leave them, also drop out unless
     * they are marked waiting again.
     */
    private void initWaitForDownloadList() {
        for (SDFileBean file : sdFileList) {
            if (waitForDownloadList.contains(file)) {
                if (file.downloadState == DownloadState.STATE_NORMAL || file.downloadState == DownloadState.STATE_DOWNLOADED) {
                    waitForDownloadList.remove(file);
                }
            } else {
                if (file.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                    waitForDownloadList.add(file);
                }
            }
        }
    }

    /**
     * Registers a saved file with the MediaStore so it shows in the gallery. Names that do not end
     * in .jpg or .avi are ignored, and the check is case-sensitive.
     */
    public static void save2Gallery(String fileName) {

        String path = AppConfig.DEFAULT_SAVE_IMAGE_PATH + fileName;
        if(!(fileName.endsWith(".jpg")||fileName.endsWith(".avi"))) return;

        boolean isPhoto = fileName.contains(".jpg");
        Context context = AppApplication.getInstance();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // JPEG files go to the image collection and AVI files to the video collection, each
            // row pointing at the file path through the _data column.
            if(isPhoto) {
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("_data", path);
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                contentValues.put("mime_type", "video/avi");
                contentValues.put("_data", path);
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException noDataColumn) {
            // Android 10 and later refuse the _data column; the media scanner registers the file.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }

    }
}
