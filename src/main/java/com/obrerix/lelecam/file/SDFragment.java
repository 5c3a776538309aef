/*
 * Shows the files on a connected camera's SD card as a three-column grid and lets the user open,
 * queue for download, or delete them. loadSDFileList asks the camera for its file list, sorts it
 * in place into sdFileList, and hands that list to both the adapter and the bound service binder.
 * updateSDFileList then derives each file's download state by matching its name against
 * localFileList. Downloads, thumbnails and deletions all run through the binder, and their
 * progress comes back as EventBus events that refresh the grid and the host listener. setCamera,
 * setDiskLruCacheHelper and a connected binder must all be in place before a list is loaded.
 */
package com.obrerix.lelecam.file;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.bean.DeleteFileStateBean;
import com.obrerix.lelecam.bean.DownloadState;
import com.obrerix.lelecam.bean.LocalFileBean;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.ICamera;
import com.obrerix.lelecam.camera.LoadingSDFileListUtil;
import com.obrerix.lelecam.service.SDFileProcessService;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.utils.AnimationUtil;
import com.obrerix.lelecam.utils.DoubleClickUtil;
import com.obrerix.lelecam.widget.ProgressDialog;
import com.obrerix.lelecam.widget.ProgressWheel;
import com.obrerix.lelecam.widget.YesNoDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The host supplies the camera, cache and listener through setters, and those must be set before
 * loadSDFileList or updateSDFileList is called, since both dereference them without a null check.
 */
public class SDFragment extends Fragment
{


    /**
     * State codes for setCurrentState; each code makes one of five views visible and hides the
     * others, and INITIAL shows the same views as LOADING_FILE.
     */
    public static final int INITIAL = 0;
    public static final int DEVICE_DISCONNECT = 1;
    public static final int SDCARD_NOT_EXIST = 2;
    public static final int LOADING_FILE = 3;
    public static final int SDCARD_NO_FILE = 4;
    public static final int LOADING_FINISH = 5;

    /**
     * Bitmap cache keyed by SD file name; finding a bitmap under that name is what marks a file's
     * thumbnail as already downloaded in updateSDFileList.
     */
    private ACache diskLruCacheHelper;

    /**
     * Files already on the phone; their fileName is compared with each SD file name to mark it
     * downloaded, and their filePath is passed to the browser activity.
     */
    private ArrayList<LocalFileBean> localFileList;
    /**
     * Always refilled in place with clear and addAll rather than reassigned, so the reference
     * returned by getSDFileList and handed to the adapter and binder stays the same object.
     */
    private ArrayList<SDFileBean> sdFileList;

    private ICamera camera;

    /**
     * Null until onServiceConnected runs; every download, thumbnail and delete call goes through
     * it, so none may run before the service is bound.
     */
    private SDFileProcessService.DownloadSDFileThumbnailsBinder downloadSDFileThumbnailsBinder;
    /**
     * Replaced by a new dialog on each delete; progress events are only applied while this dialog
     * is visible.
     */
    private ProgressDialog deleteSDFileProgressDialog;


    private RecyclerView sdFileGridView;
    private SDFileListAdapter sdFileListGridAdapter;
    private GridLayoutManager gridLayoutManager;


    private RelativeLayout disconnectWifiZone;
    private RelativeLayout noSDCardZone;
    private ProgressWheel loadingProgressWheel;
    private RelativeLayout noSDFileZone;
    private Button btnDisconnectWifi;

    private LinearLayout editZone;
    private TextView btnSelect;
    private TextView btnDownload;
    private TextView btnDelete;
    private TextView btnCancel;

    /**
     * May be null; every callback below checks it before use.
     */
    private ConnectButtonClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.fragment_sd, null);
        this.localFileList = new ArrayList<>();
        this.sdFileList = new ArrayList<>();


        // Binding completes asynchronously: the binder only becomes usable once serviceConnection
        // receives it, and the unbind in onDestroy pairs with this call.
        Intent downloadSDFileThumbnailsService = new Intent(getActivity(), SDFileProcessService.class);
        this.getActivity().bindService(downloadSDFileThumbnailsService, serviceConnection, Context.BIND_AUTO_CREATE);

        // initView must come first because initListener attaches listeners to the views it finds.
        initView(contentView);
        initListener(contentView);

        return contentView;
    }



    /**
     * Handles taps on two child views of a grid cell: the thumbnail (select or open) and the
     * file-state icon (queue or cancel a download).
     */
    private SDFileListAdapter.OnListViewItemClickListener sdFileListClickListener = new SDFileListAdapter.OnListViewItemClickListener() {

        @Override
        public void onItemClick(View v, int position, Object data) {
            int id = v.getId();
            switch (id) {
                case R.id.thumbnail:
                    if(sdFileListGridAdapter.isEditMode()) {
                        // In edit mode a thumbnail tap stores the negation of the Boolean the
                        // adapter passes as data, toggling the checked flag, and then pushes the
                        // list back to redraw.
                        sdFileList.get(position).isChecked = !(Boolean) data;
                        refreshAdapterSDFileList();
                    }
                    else {
                        // These three lists are built in sdFileList order, so index i in the name,
                        // size and path lists always refers to the same position across the name
                        // and size lists; the browser receives them with the tapped position.
                        ArrayList<String> localFilePathList = new ArrayList<>();
                        for(LocalFileBean localFile:localFileList) {
                            localFilePathList.add(localFile.filePath);
                        }

                        ArrayList<String> sdFileNameList = new ArrayList<>();
                        for(SDFileBean sdFile:sdFileList) {
                            sdFileNameList.add(sdFile.fileName);
                        }

                        ArrayList<Long> sdFileSizeList = new ArrayList<>();
                        for(SDFileBean sdFile:sdFileList) {
                            sdFileSizeList.add(sdFile.fileSize);
                        }

                        // Thumbnail and file transfers on the camera are stopped before the
                        // full-screen browser opens.
                        camera.stopDownloadFileThumbnail();
                        camera.stopDownloadSDFile();
                        Intent goSDFileBrowserIntent = new Intent(getActivity(), SDFileBrowserActivity.class);
                        goSDFileBrowserIntent.putExtra("position", position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localFilePathList", localFilePathList);
                        bundle.putSerializable("sdFileNameList", sdFileNameList);
                        bundle.putSerializable("sdFileSizeList", sdFileSizeList);
                        goSDFileBrowserIntent.putExtra("bundle", bundle);
                        startActivity(goSDFileBrowserIntent);
                    }

                    break;
                // The state icon steps a small machine: NORMAL moves to WAIT_FOR_DOWNLOAD and is
                // queued, WAIT moves back to NORMAL and is dequeued, and DOWNLOADING moves to
                // NORMAL after the current transfer stops. Taps are ignored in edit mode.
                case R.id.file_state:
                    if(sdFileListGridAdapter.isEditMode()) {
                        return;
                    }
                    SDFileBean fileBean = sdFileList.get(position);

                    // A file already downloaded has no further transition, so the tap is dropped
                    // before any redraw or listener call.
                    if(fileBean.downloadState == DownloadState.STATE_DOWNLOADED) {
                        return;
                    }

                    switch (fileBean.downloadState) {
                        case DownloadState.STATE_NORMAL:
                            fileBean.downloadState = DownloadState.STATE_WAIT_FOR_DOWNLOAD;
                            addWaitForDownloadFile(fileBean);
                            break;
                        case DownloadState.STATE_WAIT_FOR_DOWNLOAD:
                            fileBean.downloadState = DownloadState.STATE_NORMAL;
                            removeWaitForDownloadFile(fileBean);
                            break;
                        case DownloadState.STATE_DOWNLOADING:
                            fileBean.downloadState = DownloadState.STATE_NORMAL;
                            stopDownloadCurrentDownloadingFile();
                            break;
                    }
                    sdFileListGridAdapter.notifyDataSetChanged();
                    // The host is told after every toggle, not only after the edit-zone download
                    // button, so it can refresh its download indicator.
                    if(listener != null) {
                        listener.onDownloadButtonClicked();
                    }


                    break;
            }
        }

        // A long press enters edit mode and selects the pressed cell; a second press on the same
        // view within 500 ms is dropped.
        @Override
        public void onItemLongClick(View v, int position, Object data) {
            //连续点击处理
            if (DoubleClickUtil.isFastDoubleClick(v, 500)) {
                return;
            }

            int id = v.getId();
            switch(id) {
                case R.id.thumbnail:
                    // changeEditMode toggles, so it runs only when edit mode is off; a long press
                    // while already editing does nothing.
                    if(!sdFileListGridAdapter.isEditMode()) {
                        sdFileListGridAdapter.changeEditMode();
                        displayEditZone(true);

                        sdFileList.get(position).isChecked = !(Boolean)data;
                        refreshAdapterSDFileList();
                    }
                    break;
            }


        }
    };

    private void initView(View contentView) {
        sdFileGridView = contentView.findViewById(R.id.sd_file_list);
        sdFileListGridAdapter = new SDFileListAdapter(getActivity(), sdFileListClickListener);
        sdFileListGridAdapter.setDiskLruCacheHelper(diskLruCacheHelper);
        sdFileGridView.setAdapter(sdFileListGridAdapter);

        // The three columns here must match the 3 returned for group rows in the span lookup, or
        // headers would not fill a row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = sdFileListGridAdapter.getItemViewType(position);
                // a day header spans the whole row
                switch (itemViewType) {
                    case SDFileListAdapter.VIEW_TYPE_GROUP:
                        return 3;
                    default:
                        return 1;
                }
            }
        });

        sdFileGridView.setLayoutManager(gridLayoutManager);
        sdFileGridView.addItemDecoration(new GridViewItemSpaceDecoration(3, 5, false));

        noSDFileZone = contentView.findViewById(R.id.no_sd_file_zone);
        noSDCardZone = contentView.findViewById(R.id.no_sd_card_zone);
        loadingProgressWheel = contentView.findViewById(R.id.loadingProgressWheel);
        disconnectWifiZone = contentView.findViewById(R.id.disconnect_wifi_zone);
        btnDisconnectWifi = contentView.findViewById(R.id.disconnect_wifi_btn);

        editZone = contentView.findViewById(R.id.layout_edit_zone);
        btnSelect = contentView.findViewById(R.id.btn_select);
        btnDownload = contentView.findViewById(R.id.btn_download);
        btnDelete = contentView.findViewById(R.id.btn_delete);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
    }

    /**
     * Kept as fields so restoreAllGestureListener can reattach the very same instances after
     * clearAllGestureListener removes them.
     */
    private View.OnClickListener btnDisconnectWifiClickListener;
    private View.OnClickListener btnSelectClickListener;
    private View.OnClickListener btnDownloadClickListener;
    private View.OnClickListener btnDeleteClickListener;
    private View.OnClickListener btnCancelClickListener;

    private void initListener(View contentView) {
        btnDisconnectWifiClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onConnectButtonClicked();
                }
            }
        };
        btnDisconnectWifi.setOnClickListener(btnDisconnectWifiClickListener);

        // The button label doubles as the toggle state. While it reads select_all, a tap checks
        // every file and switches the label to unselect_all; any other label unchecks all files
        // and switches it back.
        btnSelectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectAll = getResources().getString(R.string.select_all);
                if(TextUtils.equals(btnSelect.getText(), selectAll)) {
                    for(SDFileBean sdFileBean : sdFileList) {
                        sdFileBean.isChecked = true;
                    }

                    btnSelect.setText(R.string.unselect_all);
                }
                else {
                    for(SDFileBean sdFileBean : sdFileList) {
                        sdFileBean.isChecked = false;
                    }

                    btnSelect.setText(R.string.select_all);
                }

                refreshAdapterSDFileList();
            }
        };
        btnSelect.setOnClickListener(btnSelectClickListener);

        // Only files that are checked and still in NORMAL are moved to WAIT_FOR_DOWNLOAD and
        // counted. For example, three checked files where one is already downloaded give a count
        // of 2.
        btnDownloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int needDownloadCount = 0;
                for(SDFileBean sdFile : sdFileList) {
                    if(sdFile.isChecked && (sdFile.downloadState == DownloadState.STATE_NORMAL)) {
                        needDownloadCount ++;
                        sdFile.downloadState = DownloadState.STATE_WAIT_FOR_DOWNLOAD;
                    }
                }

                // With nothing to queue the fragment stays in edit mode. Otherwise the binder
                // starts the queued list and edit mode is turned off, while the checked flags keep
                // their values.
                if(needDownloadCount > 0) {
                    downloadSelectedFile();

                    sdFileListGridAdapter.changeEditMode();
                    displayEditZone(false);

                    if(listener != null) {
                        listener.onDownloadButtonClicked();
                    }
                }

            }
        };
        btnDownload.setOnClickListener(btnDownloadClickListener);

        // Collects the checked files; with none checked, no confirmation dialog appears.
        btnDeleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SDFileBean> waitForDeleteSDFileList = new ArrayList<>();
                for(SDFileBean sdFileBean:sdFileList) {
                    if(sdFileBean.isChecked) {
                        waitForDeleteSDFileList.add(sdFileBean);
                    }
                }

                if(waitForDeleteSDFileList.size() > 0) {
                    deleteSelectedFiles(waitForDeleteSDFileList);
                }
            }
        };
        btnDelete.setOnClickListener(btnDeleteClickListener);

        btnCancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
            }
        };
        btnCancel.setOnClickListener(btnCancelClickListener);

        // Thumbnails load only while the grid is idle. Any other scroll state stops them, and when
        // the grid settles they restart from the item nearest the first visible cell.
        sdFileGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = sdFileGridView.getLayoutManager();
                    int startDownloadThumbIndex = 0;
                    if(layoutManager instanceof GridLayoutManager){
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        //获取可视的第一个view
                        int firstChildPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        startDownloadThumbIndex = sdFileListGridAdapter.getNearestItemIndex(firstChildPosition);
                    }
                    startDownloadSDFileThumbnails(startDownloadThumbIndex);
                }
                else {
                    stopDownloadSDFileThumbnails();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Deletion counts as finished once successes plus failures equal the total. The title then
     * gets the failed count appended when it is nonzero, and the dialog closes 1000 ms later.
     * Events that arrive while the dialog is not visible are ignored.
     */
    @Subscriber(tag = "SD_FILE_DELETE_PROGRESS")
    public void onEventSdFileDeleteProgress(DeleteFileStateBean deleteFileStateBean) {
        if(deleteSDFileProgressDialog != null && deleteSDFileProgressDialog.isVisible()) {
            // A totalNum of 0 matches here (0 == 0 + 0), so the division in the else branch never
            // sees a zero total.
            if(deleteFileStateBean.totalNum == deleteFileStateBean.successNum + deleteFileStateBean.failedNum) {
                deleteSDFileProgressDialog.setCurrentProgress(100);
                StringBuilder deletionCompleted = new StringBuilder();
                deletionCompleted.append(this.getResources().getString(R.string.deletion_completed));
                if(deleteFileStateBean.failedNum != 0) {
                    deletionCompleted.append(deleteFileStateBean.failedNum);
                    deletionCompleted.append(" ");
                    deletionCompleted.append(this.getResources().getString(R.string.result_failed));
                }

                deleteSDFileProgressDialog.setProgressTitle(deletionCompleted.toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteSDFileProgressDialog.dismiss();
                    }
                }, 1000);
            }
            else {
                // For example, a total of 8 with 3 successes and 1 failure gives (int)(100f * 4 /
                // 8) = 50 percent.
                int progress = (int) (100f * (deleteFileStateBean.successNum + deleteFileStateBean.failedNum) / deleteFileStateBean.totalNum);
                deleteSDFileProgressDialog.setCurrentProgress(progress);
            }

            // The adapter rebuilds its data on every progress event, so deleted files drop out of
            // the grid while deletion runs.
            sdFileListGridAdapter.updateDataSet();
            sdFileListGridAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "SD_FILE_DOWNLOAD_FAILED")
    public void onEventSdFileDownloadFailed(int fileIndex) {
    }

    /**
     * Each update event redraws the whole grid and forwards the same notice the download taps send
     * to the host.
     */
    @Subscriber(tag = "SD_FILE_DOWNLOAD_UPDATE")
    public void onEventSdFileDownloadUpdate(int fileIndex) {
        sdFileListGridAdapter.notifyDataSetChanged();
        if(listener != null) {
            listener.onDownloadButtonClicked();
        }
    }

    @Subscriber(tag = "SD_FILE_DOWNLOAD_PROGRESS")
    public void onEventSdFileDownloadProgress(int progress) {
        if(listener != null) {
            listener.onDownloadProgressUpdate(progress);
        }
    }

    /**
     * When the service reports the end of the queue, the binder's file-list download is stopped
     * first, then the host is told.
     */
    @Subscriber(tag = "SD_FILE_DOWNLOAD_FINISHED")
    public void onEventSdFileDownloadFinished(DeleteFileStateBean deleteFileStateBean) {
        stopDownloadSelectedFile();
        if(listener != null) {
            listener.onDownloadFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Events are received only between onStart and onStop; events posted while the fragment is
     * stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreateView.
        this.getActivity().unbindService(serviceConnection);
    }

    /**
     * changeEditMode toggles, so it runs only when edit mode is on. The zone is hidden and the
     * label reset either way, while the checked flags are not cleared.
     */
    private void resetState() {
        if(sdFileListGridAdapter.isEditMode()) {
            sdFileListGridAdapter.changeEditMode();
        }
        displayEditZone(false);
        btnSelect.setText(R.string.select_all);
        refreshAdapterSDFileList();
    }

    /**
     * Hands the same list object back to the adapter so it redraws from the current flags.
     */
    private void refreshAdapterSDFileList() {
        sdFileListGridAdapter.setSDFileList(sdFileList);
    }


    /**
     * Works before or after the view exists; once the adapter exists the cache is forwarded to it
     * immediately.
     */
    public void setDiskLruCacheHelper(ACache diskLruCacheHelper) {
        this.diskLruCacheHelper = diskLruCacheHelper;
        if(sdFileListGridAdapter != null) {
            sdFileListGridAdapter.setDiskLruCacheHelper(diskLruCacheHelper);
        }
    }

    /**
     * Replacing the local list re-derives every SD file's download state straight away.
     */
    public void setLocalFileList(ArrayList<LocalFileBean> localFileList) {
        this.localFileList = localFileList;
        updateSDFileList();
    }

    public void setCamera(ICamera camera) {
        this.camera = camera;
    }

    /**
     * Depends on camera being set. The callback also dereferences the binder, so the service must
     * be connected by the time the result arrives.
     */
    public void loadSDFileList() {
        // health state 1: no SD card present
        if(camera.getParameterSDCard().healthState == 1) {
            setCurrentState(SDFragment.SDCARD_NOT_EXIST);
        }
        else {
            setCurrentState(SDFragment.LOADING_FILE);
            LoadingSDFileListUtil.getInstance(camera).loadingSDFileList(new IResponseListener() {
                @Override
                public void onResult(int requestPid, final Object object) {
                    // The result is applied on the UI thread because it rewrites sdFileList and
                    // changes view visibility. A fragment that has left its screen drops it.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SDFileBean> fileList = (ArrayList<SDFileBean>) object;
                            sdFileList.clear();
                            sdFileList.addAll(fileList);
                            // Compares o2 to o1, so the list ends up in the reverse of
                            // SDFileBean's natural order.
                            Collections.sort(sdFileList, new Comparator<SDFileBean>() {

                                @Override
                                public int compare(SDFileBean o1, SDFileBean o2) {
                                    return o2.compareTo(o1);
                                }
                            });

                            sdFileListGridAdapter.setSDFileList(sdFileList);

                            // The binder receives the camera and the same list before any
                            // thumbnail download starts from index 0 below.
                            downloadSDFileThumbnailsBinder.initService(camera);
                            downloadSDFileThumbnailsBinder.setSDFileList(sdFileList);

                            if(listener != null) {
                                listener.onLoadSDFileListListener();
                            }

                            // An empty card shows the no-file view and starts no thumbnails.
                            if(sdFileList.isEmpty()) {
                                setCurrentState(SDFragment.SDCARD_NO_FILE);
                            }
                            else {
                                setCurrentState(SDFragment.LOADING_FINISH);
                                // Download and thumbnail flags are derived from the local list and
                                // cache before thumbnails are requested.
                                updateSDFileList();
                                startDownloadSDFileThumbnails(0);
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Derives each file's download state from the local list and sets its thumbnail flag from the
     * cache. The thumbnail flag is only ever set to true here, never cleared.
     */
    public void updateSDFileList() {
        for(SDFileBean sdFileBean:sdFileList) {
            // An empty local list resets every file to NORMAL, including files that were queued or
            // downloading, unlike the branch below.
            if(localFileList.isEmpty()) {
                sdFileBean.downloadState = DownloadState.STATE_NORMAL;
            }
            else {
                boolean isSetDownloadState = false;
                for(LocalFileBean localFile : localFileList) {
                    // The loop does not stop at the first match, but repeated names only set
                    // DOWNLOADED again.
                    if(TextUtils.equals(sdFileBean.fileName, localFile.fileName)) {
                        sdFileBean.downloadState = DownloadState.STATE_DOWNLOADED;
                        isSetDownloadState = true;
                    }
                }

                // With no match, only a stale DOWNLOADED state falls back to NORMAL;
                // WAIT_FOR_DOWNLOAD and DOWNLOADING are kept. For example, a queued file that is
                // absent locally stays queued.
                if(!isSetDownloadState && (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADED)) {
                    sdFileBean.downloadState = DownloadState.STATE_NORMAL;
                }
            }

            // Requires diskLruCacheHelper to have been set, since it is dereferenced for every
            // file.
            if(diskLruCacheHelper.getAsBitmap(sdFileBean.fileName) != null) {
                sdFileBean.isThumbnailDownload = true;
            }
        }
        refreshAdapterSDFileList();
    }

    /**
     * Returns the live list that this fragment, the adapter and the binder all share.
     */
    public ArrayList<SDFileBean> getSDFileList() {
        return sdFileList;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The binder field keeps its last value after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadSDFileThumbnailsBinder = (SDFileProcessService.DownloadSDFileThumbnailsBinder) service;
        }
    };

    /**
     * startFileIndex comes from 0 after a load, or from the nearest item to the first visible cell
     * after a scroll.
     */
    public void startDownloadSDFileThumbnails(int startFileIndex) {
        downloadSDFileThumbnailsBinder.startDownloadThumbnailList(startFileIndex);
    }

    public void stopDownloadSDFileThumbnails() {
        downloadSDFileThumbnailsBinder.stopDownloadThumbnailList();
    }

    /**
     * Starts the service's queue built from files marked WAIT_FOR_DOWNLOAD by
     * addWaitForDownloadFile or the edit-zone download button.
     */
    private void downloadSelectedFile() {
        downloadSDFileThumbnailsBinder.startDownloadFileList();
    }

    private void addWaitForDownloadFile(SDFileBean fileBean) {
        downloadSDFileThumbnailsBinder.addWaitForDownloadFile(fileBean);
    }

    private void removeWaitForDownloadFile(SDFileBean fileBean) {
        downloadSDFileThumbnailsBinder.removeWaitForDownloadFile(fileBean);
    }

    private void stopDownloadCurrentDownloadingFile() {
        downloadSDFileThumbnailsBinder.stopDownloadCurrentDownloadingFile();
    }

    public void stopDownloadSelectedFile() {
        downloadSDFileThumbnailsBinder.stopDownloadFileList();
    }

    /**
     * Deletion starts only on confirmation, and choosing no leaves the selection and edit mode
     * untouched.
     */
    private void deleteSelectedFiles(ArrayList<SDFileBean> waitForDeleteSDFileList) {
        YesNoDialog dialog = YesNoDialog.newInstance(getActivity(),
                getResources().getString(R.string.file_delete_confirm_title),
                getResources().getString(R.string.file_delete_confirm_extra_msg),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new YesNoDialog.Listener() {
                    @Override
                    public void onYes() {
                        processDeleteProcedure();
                    }

                    @Override
                    public void onNo() {

                    }
                });

        // The dialog is shown through the activity's fragment manager, and only if newInstance
        // returned one.
        if (dialog != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "deleteVideos");
        }

    }

    /**
     * The binder starts deleting first; the non-cancelable dialog then opens at 0 percent and is
     * driven by SD_FILE_DELETE_PROGRESS events until it dismisses itself.
     */
    private void processDeleteProcedure() {
        downloadSDFileThumbnailsBinder.startDeleteFileList();

        deleteSDFileProgressDialog = new ProgressDialog();
        deleteSDFileProgressDialog.setCancelable(false);

        Bundle deleteSDFileProgressDialogBundle = new Bundle();
        deleteSDFileProgressDialogBundle.putString("dialog_title", this.getResources().getString(R.string.file_deleting));
        deleteSDFileProgressDialogBundle.putInt("dialog_progress", 0);
        deleteSDFileProgressDialog.setArguments(deleteSDFileProgressDialogBundle);
        deleteSDFileProgressDialog.show(getFragmentManager(), "DeleteSDFileDialog");
    }

    /**
     * Slides the edit zone in or toward the bottom. INVISIBLE rather than GONE keeps its space in
     * the layout.
     */
    private void displayEditZone(boolean isDisplay) {
        TranslateAnimation translateAnimation = isDisplay ? AnimationUtil.moveToViewLocation() : AnimationUtil.moveToViewBottom();
        editZone.setAnimation(translateAnimation);
        editZone.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Codes outside 0 to 5 match no case and leave every view as it was, because State declares no
     * allowed values to check against.
     */
    public void setCurrentState(@State int currentState) {
        switch (currentState) {
            case INITIAL:
                this.disconnectWifiZone.setVisibility(View.GONE);
                this.noSDCardZone.setVisibility(View.GONE);
                this.loadingProgressWheel.setVisibility(View.VISIBLE);
                this.noSDFileZone.setVisibility(View.GONE);
                this.sdFileGridView.setVisibility(View.GONE);
                break;
            case DEVICE_DISCONNECT:
                this.disconnectWifiZone.setVisibility(View.VISIBLE);
                this.noSDCardZone.setVisibility(View.GONE);
                this.loadingProgressWheel.setVisibility(View.GONE);
                this.noSDFileZone.setVisibility(View.GONE);
                this.sdFileGridView.setVisibility(View.GONE);
                break;
            case SDCARD_NOT_EXIST:
                this.disconnectWifiZone.setVisibility(View.GONE);
                this.noSDCardZone.setVisibility(View.VISIBLE);
                this.loadingProgressWheel.setVisibility(View.GONE);
                this.noSDFileZone.setVisibility(View.GONE);
                this.sdFileGridView.setVisibility(View.GONE);
                break;
            case LOADING_FILE:
                this.disconnectWifiZone.setVisibility(View.GONE);
                this.noSDCardZone.setVisibility(View.GONE);
                this.loadingProgressWheel.setVisibility(View.VISIBLE);
                this.noSDFileZone.setVisibility(View.GONE);
                this.sdFileGridView.setVisibility(View.GONE);
                break;
            case SDCARD_NO_FILE:
                this.disconnectWifiZone.setVisibility(View.GONE);
                this.noSDCardZone.setVisibility(View.GONE);
                this.loadingProgressWheel.setVisibility(View.GONE);
                this.noSDFileZone.setVisibility(View.VISIBLE);
                this.sdFileGridView.setVisibility(View.GONE);
                break;
            case LOADING_FINISH:
                this.disconnectWifiZone.setVisibility(View.GONE);
                this.noSDCardZone.setVisibility(View.GONE);
                this.loadingProgressWheel.setVisibility(View.GONE);
                this.noSDFileZone.setVisibility(View.GONE);
                this.sdFileGridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnConnectButtonClickListener(ConnectButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches every tap target so the fragment ignores input until restoreAllGestureListener
     * runs.
     */
    public void clearAllGestureListener() {
        sdFileListGridAdapter.setOnListViewItemClickListener(null);
        btnDisconnectWifi.setOnClickListener(null);
        btnSelect.setOnClickListener(null);
        btnDownload.setOnClickListener(null);
        btnDelete.setOnClickListener(null);
        btnCancel.setOnClickListener(null);
    }

    /**
     * Reattaches the exact listener instances stored in the fields, so behaviour matches the state
     * before they were cleared.
     */
    public void restoreAllGestureListener() {
        sdFileListGridAdapter.setOnListViewItemClickListener(sdFileListClickListener);
        btnDisconnectWifi.setOnClickListener(btnDisconnectWifiClickListener);
        btnSelect.setOnClickListener(btnSelectClickListener);
        btnDownload.setOnClickListener(btnDownloadClickListener);
        btnDelete.setOnClickListener(btnDeleteClickListener);
        btnCancel.setOnClickListener(btnCancelClickListener);
    }

    /**
     * Retained only in source and listing no values, so it marks parameters without restricting
     * what may be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State
    {
    }

    /**
     * Reports "at top" when the grid is hidden, or when it cannot scroll further up (direction -1
     * means upward).
     */
    public boolean reachTop() {
        if(sdFileGridView.getVisibility() != View.VISIBLE) {
            return true;
        }
        return !sdFileGridView.canScrollVertically(-1);
    }

    /**
     * Callbacks to the host. onDownloadButtonClicked also fires on single-file toggles and on
     * download update events, not just on the edit-zone button.
     */
    public interface ConnectButtonClickListener {
        void onConnectButtonClicked();
        void onDownloadProgressUpdate(int progress);
        void onDownloadButtonClicked();
        void onDownloadFinished();
        void onLoadSDFileListListener();
    }

}
