/*
 * Application subclass that stores itself in a static field for getInstance at process start and
 * creates the CameraManager singleton, which builds the Camera.
 */
package com.obrerix.lelecam.app;

import android.app.Application;

import com.obrerix.lelecam.camera.CameraManager;

public class AppApplication extends Application {

    private static AppApplication instance;

    /**
     * 相机管理器
     */
    private CameraManager cameraManager;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        cameraManager = CameraManager.getInstance();
    }

    public static AppApplication getInstance() {
        return instance;
    }
}
