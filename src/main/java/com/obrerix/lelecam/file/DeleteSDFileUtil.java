/*
 * Deletes the checked entries of a caller-owned SD file list on the camera one at a time, driven
 * by messages on a background HandlerThread. startDeleteSDFile queues the checked files and resets
 * the counters. After that, each camera reply or timeout drops the queue head, updates the counts,
 * posts the state bean on EventBus under "SD_FILE_DELETE_PROGRESS" and starts the next file. An
 * empty queue ends the run with one last post. A successful delete also removes the file from the
 * shared list and from the thumbnail cache, and setCamera and setSDFileList have to be called
 * before starting.
 */
package com.obrerix.lelecam.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrerix.lelecam.bean.DeleteFileStateBean;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.camera.protocol.enumset.E_DELETE_FILE_STATE;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class DeleteSDFileUtil {

    private static final int MSG_DELETE_FILE = 100;
    /**
     * Fires when the head file gets no reply in time; it is scheduled again for each file.
     */
    private static final int MSG_DELETE_FILE_TIME_OUT = 102;

    private Handler handler;
    private HandlerThread handlerThread;
    private ACache diskLruCacheHelper;

    /**
     * Held by reference from setSDFileList; successful deletes remove entries from it, so the
     * caller's list changes too.
     */
    private ArrayList<SDFileBean> sdFileList;
    /**
     * Queue of checked files still to handle; index 0 is the file currently being deleted.
     */
    private ArrayList<SDFileBean> waitForDeleteList;
    /**
     * The same bean is posted for every progress event. With three checked files where the first
     * is deleted, the second times out and the third fails, it ends at totalNum 3, successNum 1
     * and failedNum 2, after four posts.
     */
    private DeleteFileStateBean deleteFileStateBean;
    /**
     * Read by the timeout branch to know which file to count as failed and drop.
     */
    private SDFileBean currentDeleteFile;

    private ICamera camera;

    public DeleteSDFileUtil(ACache diskLruCacheHelper){
        this.diskLruCacheHelper = diskLruCacheHelper;
        sdFileList = new ArrayList<>();
        waitForDeleteList = new ArrayList<>();
        deleteFileStateBean = new DeleteFileStateBean();
    }

    public void setCamera(ICamera camera) {
        this.camera = camera;
    }

    public void setSDFileList(ArrayList<SDFileBean> sdFileList){
        this.sdFileList = sdFileList;
    }

    public void startDeleteSDFile(){

        // The thread is made on the first run and reused by later runs, while each run builds a
        // new handler on its looper.
        if(handlerThread == null){
            handlerThread = new HandlerThread("DeleteSDFile");
            handlerThread.start();
        }

        initWaitForDeleteList();
        // totalNum is fixed at the number of checked files; replies with uncounted codes leave
        // successNum plus failedNum below it.
        deleteFileStateBean.totalNum = waitForDeleteList.size();
        deleteFileStateBean.successNum = 0;
        deleteFileStateBean.failedNum = 0;

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_DELETE_FILE:
                        // Reached after the last file, or at once when nothing is checked, in
                        // which case the post carries totalNum 0. The timeout left over from the
                        // finished run is cancelled here.
                        if (waitForDeleteList.size() == 0) {
                            handler.removeMessages(MSG_DELETE_FILE_TIME_OUT);
                            EventBus.getDefault().post(deleteFileStateBean, "SD_FILE_DELETE_PROGRESS");
                            break;
                        }
                        currentDeleteFile = waitForDeleteList.get(0);
                        // The reply is applied to the file it was sent for; one that comes after its
                        // timeout already counted the file as failed is dropped.
                        final SDFileBean deleteFile = currentDeleteFile;
                        camera.deleteFile(currentDeleteFile.filePath, currentDeleteFile.fileName, new IResponseListener() {
                            @Override
                            public void onResult(int error, Object param) {
                                if (!waitForDeleteList.contains(deleteFile)) return;
                                // DELETE_OK counts as deleted, DELETE_FAILED and WRITE_PROTECTION
                                // as failed, other codes are not counted
                                switch (error) {
                                    case E_DELETE_FILE_STATE.DELETE_OK:
                                        deleteFileStateBean.successNum ++;
                                        break;
                                    case E_DELETE_FILE_STATE.DELETE_FAILED:
                                    case E_DELETE_FILE_STATE.WRITE_PROTECTION:
                                        deleteFileStateBean.failedNum ++;
                                        break;
                                }
                                handler.removeMessages(MSG_DELETE_FILE_TIME_OUT);
                                // Only DELETE_OK drops the file from the shared list and its
                                // cached thumbnail, which is keyed by file name.
                                if(error == E_DELETE_FILE_STATE.DELETE_OK){
                                    sdFileList.remove(deleteFile);
                                    diskLruCacheHelper.remove(deleteFile.fileName);
                                }
                                // The file leaves the queue whatever the code, so a failed file is
                                // not retried.
                                waitForDeleteList.remove(deleteFile);
                                EventBus.getDefault().post(deleteFileStateBean, "SD_FILE_DELETE_PROGRESS");
                                // The next file starts at once and is guarded by a fresh 3000 ms
                                // timeout.
                                handler.sendEmptyMessage(MSG_DELETE_FILE);
                                handler.sendEmptyMessageDelayed(MSG_DELETE_FILE_TIME_OUT, 3000);
                            }
                        });
                        break;
                    // The head file got no reply within the timeout, so it counts as failed,
                    // leaves the queue and the run moves on.
                    case MSG_DELETE_FILE_TIME_OUT:
                        deleteFileStateBean.failedNum ++;
                        waitForDeleteList.remove(currentDeleteFile);
                        EventBus.getDefault().post(deleteFileStateBean, "SD_FILE_DELETE_PROGRESS");
                        handler.sendEmptyMessage(MSG_DELETE_FILE);
                        handler.sendEmptyMessageDelayed(MSG_DELETE_FILE_TIME_OUT, 3000);
                        break;
                }

                return false;
            }
        });
        handler.sendEmptyMessage(MSG_DELETE_FILE);
        // The first file gets 1000 ms before it times out; later files get 3000 ms.
        handler.sendEmptyMessageDelayed(MSG_DELETE_FILE_TIME_OUT, 1000);
    }

    public void stopDeleteSDFile(){
        // Needs setCamera first. Only the queued messages are removed; the queue and the counters
        // keep their values.
        camera.stopDeleteSDFile();
        if (handler != null) {
            handler.removeMessages(MSG_DELETE_FILE);
            handler.removeMessages(MSG_DELETE_FILE_TIME_OUT);
        }
    }

    private void initWaitForDeleteList(){
        waitForDeleteList.clear();
        // Keeps the list order, so files are deleted in the order they appear.
        for(int index = 0; index < sdFileList.size();index ++){
            SDFileBean sdFileBean = sdFileList.get(index);
            if(sdFileBean.isChecked){
                waitForDeleteList.add(sdFileBean);
            }
        }
    }

}
