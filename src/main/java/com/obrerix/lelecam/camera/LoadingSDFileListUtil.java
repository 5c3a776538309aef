/*
 * Fetches the camera's SD-card file list on a background HandlerThread. It reads the video and
 * photo counts, requests all videos and then all photos through ICamera, and gathers every
 * returned FileBean into one list. Each step is a Handler message, and a camera callback re-posts
 * the same message. That next pass finds the range used up and moves to the next stage. The
 * finished list goes to the listener with code 102, and the thread is then stopped. One shared
 * instance holds the index and list state, so each loadingSDFileList call resets it.
 */
package com.obrerix.lelecam.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.protocol.bean.FileBean;
import com.obrerix.lelecam.camera.protocol.bean.SDCardBean;

import java.util.ArrayList;

public class LoadingSDFileListUtil {
    /**
     * 1-based index of the first file in the current request; each pass sets it to endIndex + 1.
     */
    private short startIndex;
    private short endIndex;
    private ICamera camera;
    private ArrayList<FileBean> sdFileList;
    private static LoadingSDFileListUtil instance;
    /**
     * Counts read from the SD card info are cast to short, so values above 32767 wrap.
     */
    private short totalVideoIndex;
    private short totalPhotoIndex;
    private HandlerThread handlerThread;
    private Handler handler;
    private static final int MSG_LOAD_VIDEO_LIST = 101;
    private static final int MSG_LOAD_PHOTO_LIST = 100;
    private static final int MSG_LOAD_VIDEO_LIST_FINISHED = 102;
    private static final int MSG_LOAD_PHOTO_LIST_FINISHED = 103;
    private static final int MSG_LOAD_CURRENT_VIDEO_LIST_AGAIN = 104;
    private static final int MSG_LOAD_CURRENT_PHOTO_LIST_AGAIN = 105;
    private IResponseListener listener;

    private LoadingSDFileListUtil(ICamera camera) {
        this.camera = camera;
        sdFileList = new ArrayList<>();
    }

    /**
     * Later calls return the first instance and ignore their camera argument.
     */
    public static synchronized LoadingSDFileListUtil getInstance(ICamera camera) {
        if (instance == null) {
            synchronized (LoadingSDFileListUtil.class) {
                if (instance == null) {
                    instance = new LoadingSDFileListUtil(camera);
                }
            }
        }
        return instance;
    }

    public void loadingSDFileList(final IResponseListener listener) {
        SDCardBean sdInfo = camera.getParameterSDCard();
        totalVideoIndex = (short) sdInfo.videoNumber;
        totalPhotoIndex = (short) sdInfo.photoNumber;
        // Resets the shared state so a repeat call starts again from index 1 with an empty list.
        sdFileList.clear();
        endIndex = 0;
        startIndex = 0;
        this.listener = listener;
        // Each call starts a new thread, which is quit only after the photo stage finishes.
        handlerThread = new HandlerThread("LoadingSDFileList");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_VIDEO_LIST:
                        // With 5 videos, the first pass gives start 1, end 5 and a request for 5
                        // files. After the callback re-posts, start becomes 6 > 5 and the photo
                        // stage begins. With 0 videos, the first pass goes straight to photos.
                        startIndex = (short) (endIndex + 1);
                        endIndex = totalVideoIndex;

                        // All videos requested: reset the range and continue with photos
                        if (startIndex > totalVideoIndex) {
                            // Resetting to 0 makes the photo stage begin at index 1.
                            startIndex = endIndex = 0;
                            handler.sendEmptyMessage(MSG_LOAD_PHOTO_LIST);
                            return false;
                        }

                        // The count is end - start + 1, so the whole remaining range is asked for
                        // in one request.
                        camera.getVideoList((short) (endIndex - startIndex + 1), startIndex, endIndex, new IResponseListener() {
                            @Override
                            public void onResult(int error, Object object) {
                                ArrayList<FileBean> fileList = (ArrayList<FileBean>) object;
                                sdFileList.addAll(fileList);
                                // Only error code 1 posts the next pass; any other code sends no
                                // message, so the listener is not called.
                                if (error == 1) {
                                    handler.sendEmptyMessage(MSG_LOAD_VIDEO_LIST);
                                }
                            }
                        });
                        break;
                    case MSG_LOAD_PHOTO_LIST:
                        startIndex = (short) (endIndex + 1);
                        endIndex = totalPhotoIndex;

                        if (startIndex > totalPhotoIndex) {
                            handler.sendEmptyMessage(MSG_LOAD_PHOTO_LIST_FINISHED);
                            return false;
                        }

                        camera.getPhotoList((short) (endIndex - startIndex + 1), startIndex, endIndex, new IResponseListener() {
                            @Override
                            public void onResult(int error, Object object) {
                                ArrayList<FileBean> fileList = (ArrayList<FileBean>) object;
                                sdFileList.addAll(fileList);
                                if (error == 1) {
                                    handler.sendEmptyMessage(MSG_LOAD_PHOTO_LIST);
                                }
                            }
                        });
                        break;
                    case MSG_LOAD_PHOTO_LIST_FINISHED:
                        if (listener != null) {
                            // 102 is the result code the caller receives along with the gathered
                            // list.
                            listener.onResult(102, sdFileList);
                        }
                        // quitSafely lets messages that are already due run before the looper
                        // ends.
                        handlerThread.quitSafely();
                        break;
                }
                return false;
            }
        });
        // Starts the chain; the method returns at once and the result arrives on the handler
        // thread.
        handler.sendEmptyMessage(MSG_LOAD_VIDEO_LIST);
    }

    public void stopLoadingSDFileList() {

    }
}
