/*
 * Gates the app's setup on storage permission and hands results to subclasses through one
 * main-thread Handler. Every path that ends with storage granted (already granted in onCreate, the
 * runtime dialog, a return from the settings page or from the Wi-Fi screen) posts
 * MSG_PERMISSION_GRANTED, which _handleMessage turns into folder creation, a background scan of
 * the picture folder and the cache lookup. EventBus events are received only between onResume and
 * onPause and are re-posted to the same Handler, so subclasses see everything in _handleMessage on
 * the main thread. A denied request leads to a dialog that offers the settings page or ends the
 * screen; checkConnectedDevice separately tests whether the Wi-Fi address is on a listed subnet.
 */
package com.obrerix.lelecam;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.bean.LocalFileBean;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.camera.protocol.bean.FileBean;
import com.obrerix.lelecam.utils.ACache;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Base for screens that need storage. Once storage is granted it creates the save folders, scans
 * the picture folder and opens the cache. Subclasses receive the results through _handleMessage:
 * MSG_LOAD_LOCAL_FILE_FINISHED when the scan ends, DEVICE_FILE_INCREASED with an SDFileBean, and
 * SD_THUMBNAIL_DOWNLOAD when a thumbnail is downloaded.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Filled by the background scan with only picture entries (fileType 0) and video entries
     * (fileType 1); other files never enter the list.
     */
    protected ArrayList<LocalFileBean> localFileList;
    protected ACache diskLruCacheHelper;
    /**
     * Kept so loadLocalFile can tell whether a scan is still running and skip starting a second
     * one.
     */
    private Thread updateLocalFileThread;

    /**
     * Created during field initialisation on the main thread, so it is bound to the main Looper;
     * the scan thread and the EventBus callbacks post here to get their work onto the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            _handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localFileList = new ArrayList<LocalFileBean>();
        // The grant is posted rather than handled directly, so a subclass's onCreate finishes
        // before _handleMessage runs setup; without storage, setup waits until a later path posts
        // the same message.
        if(!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            requestPermissionGroup(this,null, AppConstants.REQUEST_STORAGE_PERMISSION, Permission.Group.STORAGE);
        } else {
            handler.sendEmptyMessage(AppConstants.MSG_PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_STORAGE_PERMISSION is the code used with the settings page. If storage is still
        // missing, the request starts again; otherwise MSG_PERMISSION_GRANTED is posted.
        if(requestCode == AppConstants.REQUEST_STORAGE_PERMISSION) {//权限申请
            if(!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
                requestPermissionGroup(this,null, AppConstants.REQUEST_STORAGE_PERMISSION, Permission.Group.STORAGE);
            } else {
                handler.sendEmptyMessage(AppConstants.MSG_PERMISSION_GRANTED);
            }
        } else if(requestCode == AppConstants.REQUEST_CONNECT_WIFI) {
            // Returning from the Wi-Fi screen reposts the grant, so folders, the scan and the
            // cache lookup run again.
            handler.sendEmptyMessage(AppConstants.MSG_PERMISSION_GRANTED);
        }
    }

    /**
     * Subclasses override this for their own message codes and must call super so that the grant
     * still triggers setup.
     */
    protected void _handleMessage(Message msg) {
        if(msg.what == AppConstants.MSG_PERMISSION_GRANTED) { //权限获取成功
            createFileDirs();
            loadLocalFile();
            // Stays null until MSG_PERMISSION_GRANTED has been handled.
            diskLruCacheHelper = ACache.get(getApplicationContext());
        }
    }

    /**
     * Copies the device file's fields into an SDFileBean and hands it to the main thread as
     * DEVICE_FILE_INCREASED; only received while the screen is resumed.
     */
    @Subscriber(tag = "DEVICE_FILE_INCREASED")
    public void onMessageEvent(FileBean file) {
        SDFileBean sdFileBean = new SDFileBean();
        sdFileBean.filePath = file.filePath;
        sdFileBean.fileTime = file.fileTime;
        sdFileBean.fileType = file.fileType;
        sdFileBean.filePermission = file.filePermission;
        sdFileBean.fileSize = file.fileSize;
        sdFileBean.fileName = file.fileName;
        Message message = new Message();
        message.what = AppConstants.DEVICE_FILE_INCREASED;
        message.obj = sdFileBean;
        handler.sendMessage(message);
    }

    /**
     * Only the tag matters; the int payload is ignored.
     */
    @Subscriber(tag = "SD_THUMBNAIL_DOWNLOADED")
    public void onMessageEvent(int unUse) { //sd卡缩略图下载成功
        handler.sendEmptyMessage(AppConstants.SD_THUMBNAIL_DOWNLOAD);
    }

    /**
     * mkdirs also creates missing parent folders; an existing folder is left as it is.
     */
    protected void createFileDirs() {
        File savePictureDir = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
        if(!savePictureDir.exists()) savePictureDir.mkdirs();
        File saveVideoDir = new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH);
        if(!saveVideoDir.exists()) saveVideoDir.mkdirs();
        File downloadFileDir = new File(AppConfig.DEFAULT_DOWNLOAD_FILE_PATH);
        if(!downloadFileDir.exists()) downloadFileDir.mkdirs();
    }

    /**
     * A call while a scan is alive returns at once and does not queue another, so only the running
     * scan's finished message arrives.
     */
    protected void loadLocalFile() {
        if(updateLocalFileThread != null && updateLocalFileThread.isAlive()) { //线程正在执行
            return;
        }
        updateLocalFileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and refilled on the worker thread. Read it only after
                // MSG_LOAD_LOCAL_FILE_FINISHED arrives.
                localFileList.clear();
                File pictureFolder = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                // listFiles gives null when the folder is missing or unreadable; the list then
                // stays empty and the finished message is still sent.
                File[] localFiles = pictureFolder.listFiles();
                if(localFiles != null) {
                    for (File file : localFiles) {
                        if (file.isFile()) {
                            // A leftover ".tmp" file is deleted here, and its name ends in "tmp",
                            // so it gets type -1 below and never enters the list.
                            if(file.getAbsolutePath().endsWith(".tmp")) {
                                Log.d("DownloadTest","createNewFile delete: "+file.getAbsolutePath());
                                file.delete();
                            }
                            LocalFileBean localFileBean = new LocalFileBean();
                            String fileName = file.getName();
                            localFileBean.fileName = fileName;
                            localFileBean.filePath = file.getAbsolutePath();
                            localFileBean.lastModifyTime = file.lastModified();
                            // Suffixes are matched without the dot and case-sensitively:
                            // "clip.mp4" gives 1, "a.jpg" gives 0, but "a.JPG" gives -1 and is
                            // dropped.
                            if (fileName.endsWith("jpg") || fileName.endsWith("png")) {
                                localFileBean.fileType = 0;
                            } else if (fileName.endsWith("mp4") || fileName.endsWith("avi")) {
                                localFileBean.fileType = 1;
                            } else {
                                localFileBean.fileType = -1;
                            }
                            if (localFileBean.fileType != -1) {
                                localFileList.add(localFileBean);
                            }
                        }
                    }
                }
                // Sent after every scan, including one that found no folder or no files.
                handler.sendEmptyMessage(AppConstants.MSG_LOAD_LOCAL_FILE_FINISHED);
            }
        });
        updateLocalFileThread.start();
    }

    /**
     * Returns true only when the first three octets of the phone's Wi-Fi address equal an entry in
     * supportWifiIps; a missing Wi-Fi service or connection info gives false.
     */
    public boolean checkConnectedDevice() {
        WifiManager wifiMgr = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo;
        try {
            wifiInfo = wifiMgr.getConnectionInfo(); //得到连接信息
        } catch (NullPointerException e){
            e.printStackTrace();
            return false;
        }
        String ipAddress;
        try {
            ipAddress = this.intToIp(wifiInfo.getIpAddress());
        } catch(NullPointerException e) {
            return false;
        }
        // Drops the last octet: "a.b.c.d" becomes "a.b.c", the form the supported list is compared
        // in, ignoring case.
        String preIpAddress = ipAddress.substring(0,ipAddress.lastIndexOf("."));
        for(String supportIp : AppConstants.supportWifiIps) {
            if(supportIp.equalsIgnoreCase(preIpAddress)) {
                return true;
            }
        }
        return false;
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "." + (0xFF & ip >> 16) + "." + (0xFF & ip >> 24);
    }

    /**
     * Asks for the given groups at runtime; the grant ends in onPermissionGranted, a denial in a
     * dialog after 200 ms. When everything is already held it returns with no callback at all, so
     * callers check first. parentView is only passed on.
     */
    public void requestPermissionGroup(final Context context, final View parentView, final int requestType,
                                       final String[]... permissionGroup) {
        //判断是否有权限操作,如果没有权限操作的话,则会显示一个系统的权限申请的dialog
        if (AndPermission.hasPermissions(context, permissionGroup)) {
            return;
        }

        AndPermission.with(context)
                .runtime()
                .permission(permissionGroup)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //权限申请成功
                        if (AndPermission.hasPermissions(context, permissionGroup)) {
                            onPermissionGranted(context, parentView, permissionGroup);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //权限申请失败，提示需要授权，否则app不能使用
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer's thread ends once this one run returns.
                                timer.cancel();
                                // The user may have granted the permission during the 200 ms
                                // delay, in which case no dialog is shown.
                                if (AndPermission.hasPermissions(context, permissionGroup)) {
                                    return;
                                }
                                // The dialog is built on the Timer thread, which needs its own
                                // Looper. loop() then runs this thread's queue until a button
                                // closes the dialog and quits the looper.
                                Looper.prepare();
                                final Looper looper = Looper.myLooper();
                                new SweetAlertDialog(context)
                                        .setTitleText(context.getResources().getString(R.string.setting_tips))
                                        .setCancelText(context.getResources().getString(R.string.cancel))
                                        .setConfirmText(context.getResources().getString(R.string.confirm))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                looper.quitSafely();
                                                // The settings page reports back to onActivityResult
                                                // with requestType; for storage that either asks
                                                // again or posts the grant.
                                                AndPermission.with(context).runtime()
                                                        .setting().start(requestType);
                                            }
                                        })
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                looper.quitSafely();
                                                // Without the permission the default response is to
                                                // close the screen.
                                                onPermissionDenied();
                                            }
                                        })
                                        .show();
                                Looper.loop();
                            }
                        }, 200);
                    }
                })
                .start();
    }

    /**
     * Runs only from the runtime request's grant callback; parentView and permissionGroup are not
     * used here.
     */
    public void onPermissionGranted(Context context, View parentView,
                                    final String[]... permissionGroup) {
        // Overrides that skip super never post MSG_PERMISSION_GRANTED, so folders, scan and cache
        // are not set up.
        handler.sendEmptyMessage(AppConstants.MSG_PERMISSION_GRANTED);
    }

    /**
     * Subclasses may override this to stay open without storage.
     */
    public void onPermissionDenied() {
        finish();
    }
}
