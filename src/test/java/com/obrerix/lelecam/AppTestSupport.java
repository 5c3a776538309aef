package com.obrerix.lelecam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.service.SDFileProcessService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** What the tests do in Android's place: permissions, Wi-Fi, service binding, waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone's Wi-Fi address, as the camera's network hands it out (or another). */
    public static void wifiAddress(int a, int b, int c, int d) throws IOException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) a, (byte) b, (byte) c, (byte) d}));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Binds SDFileProcessService for whoever asks, as Android would. */
    public static SDFileProcessService.DownloadSDFileThumbnailsBinder serveFileProcessService() {
        SDFileProcessService service = Robolectric.setupService(SDFileProcessService.class);
        SDFileProcessService.DownloadSDFileThumbnailsBinder binder =
                (SDFileProcessService.DownloadSDFileThumbnailsBinder) service.onBind(null);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SDFileProcessService.class), binder);
        return binder;
    }

    /** Ends the service's background work and the activity before the next test's clock starts. */
    public static void endTest(ActivityController<?> controller,
                               SDFileProcessService.DownloadSDFileThumbnailsBinder service) {
        service.stopDownloadThumbnailList();
        service.stopDownloadFileList();
        if (controller != null) controller.pause().stop().destroy();
        pause(500);
    }

    /** Lets the main looper, the clock and the background threads run for a while. */
    public static void pause(long millis) {
        long start = System.currentTimeMillis();
        waitUntil("a pause", millis + 5000, () -> System.currentTimeMillis() - start >= millis);
    }

    /**
     * AppConfig's folders are fixed when the class loads, in the first test; later tests keep
     * that external storage, so that FileProvider finds the files under its root.
     */
    public static void keepExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(
                new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH).getParentFile().getParentFile().toPath());
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The folder the camera stand-in serves as its SD card. */
    public static File sdCard() {
        return new File(System.getProperty("lelecam.camera.sdcard", "target/sdcard"));
    }

    public static File writeFile(File dir, String name, int size, int year, int month, int day, int hour)
            throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(size));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, 0, 0);
        file.setLastModified(calendar.getTimeInMillis());
        return file;
    }

    /** A small valid picture of about the given size. */
    public static byte[] jpeg(int size) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        byte[] picture = out.toByteArray();
        return java.util.Arrays.copyOf(picture, Math.max(size, picture.length));
    }
}
