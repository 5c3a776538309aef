/*
 * Runs device setup as two steps in a row, time calibration and then a switch to file mode, and
 * reports one final result to the caller's listener. initDevice starts a fresh HandlerThread and
 * posts the first message to it; each step's callback either posts the next step or ends the
 * thread. The singleton keeps the Camera from its first getInstance call and ignores later
 * arguments. The callbacks read handler and handlerThread from fields that each initDevice call
 * replaces.
 */
package com.obrerix.lelecam.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.protocol.enumset.E_WORK_MODE;

public class InitDeviceUtil {

    private static InitDeviceUtil instance;

    private Camera camera;
    private IResponseListener listener;
    private HandlerThread handlerThread;
    private Handler handler;

    private InitDeviceUtil(Camera camera) {
        this.camera = camera;
    }

    public static synchronized InitDeviceUtil getInstance(Camera camera) {
        if (instance == null) {
            synchronized (InitDeviceUtil.class) {
                if (instance == null) {
                    instance = new InitDeviceUtil(camera);
                }
            }
        }
        return instance;
    }

    public void initDevice(final IResponseListener listener) {
        this.listener = listener;
        // Each call starts a new HandlerThread, which ends with the chain; the steps run on its
        // looper, not the caller's.
        handlerThread = new HandlerThread("InitDeviceThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CALIBRATE_TIME:
                        camera.calibrateTime(new IResponseListener() {
                            @Override
                            public void onResult(int code, Object object) {
                                // Only code 0 moves on; otherwise the chain stops, its thread ends
                                // and the caller's listener gets the failed code.
                                if (code == 0) {
                                    handler.sendEmptyMessage(MSG_SWITCH_WORK_MODE);
                                } else {
                                    handlerThread.quitSafely();
                                    if (listener != null) listener.onResult(code, 0);
                                }
                            }
                        });
                        break;
                    case MSG_SWITCH_WORK_MODE:
                        camera.switchWorkMode(E_WORK_MODE.MODE_FILE, new IResponseListener() {
                            @Override
                            public void onResult(int code, Object object) {
                                // The switch step ends the chain whether it succeeded or not, so
                                // the thread quits before reporting.
                                handlerThread.quitSafely();
                                if (listener != null) {
                                    // The payload is always the Integer 0; only code carries the
                                    // outcome, and the switch's code passes through unchanged.
                                    listener.onResult(code, 0);
                                }
                            }
                        });
                        break;
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing here.
                return false;
            }
        });

        // MSG_CALIBRATE_TIME starts the chain; MSG_SWITCH_WORK_MODE follows from the calibration
        // callback.
        handler.sendEmptyMessage(MSG_CALIBRATE_TIME);
    }

    /**
     * These only need to differ from each other, since this handler receives no other messages.
     */
    private static final int MSG_CALIBRATE_TIME = 100;
    private static final int MSG_SWITCH_WORK_MODE = 101;
}
