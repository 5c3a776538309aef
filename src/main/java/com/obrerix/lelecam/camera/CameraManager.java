/*
 * Lazily creates a single CameraManager, whose constructor builds the one Camera that getCamera
 * returns to every caller; getInstance is synchronized, so concurrent first calls share it.
 */
package com.obrerix.lelecam.camera;

public class CameraManager {

    private static CameraManager instance;
    private Camera camera;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    private CameraManager() {
        camera = new Camera();
    }

    public Camera getCamera() {
        return camera;
    }
}
