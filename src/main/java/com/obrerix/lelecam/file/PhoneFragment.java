/*
 * Shows the phone's local photos and videos in a three-column grid, where group header rows span
 * the full width, and offers an edit mode for selecting, sharing and deleting files. The list
 * comes from outside through setLocalFileList, and the same list object is handed to
 * PhoneFileListAdapter. Selection lives in each bean's isChecked flag, and every action reads the
 * flags back from that list. updateLocalFileList is the common refresh step: it redraws the grid,
 * swaps between the grid and the empty-state view, and leaves edit mode when nothing remains.
 * Deletion is confirmed in a dialog, runs on a worker thread and is reported through the
 * IResponseListener. clearAllGestureListener and restoreAllGestureListener detach and reattach the
 * same handler objects.
 */
package com.obrerix.lelecam.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.app.AppConstants;
import com.obrerix.lelecam.bean.LocalFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.utils.AnimationUtil;
import com.obrerix.lelecam.utils.DoubleClickUtil;
import com.obrerix.lelecam.widget.YesNoDialog;

import gdut.bsx.share2.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class PhoneFragment extends Fragment
{
    /**
     * Supplied by setLocalFileList; may still be null before the first call. Each bean's isChecked
     * flag is the selection state that the select, share and delete buttons read.
     */
    private ArrayList<LocalFileBean> localFileList;

    private RecyclerView phoneFileGroupList;
    private TextView phoneFileGroupName;
    private PhoneFileListAdapter phoneFileAdapter;
    private LinearLayout editZone;
    private TextView btnSelect;
    private TextView btnShare;
    private TextView btnDelete;
    private TextView btnCancel;
    private RelativeLayout noPhoneFileZone;
    private Button btnGoToDownload;
    /**
     * Receives the empty-state download button press; null means the press does nothing.
     */
    private DownloadButtonClickListener listener;
    private IResponseListener fileDeleteListener;

    /**
     * Kept so a cache set before onCreateView can still reach the adapter once initView creates
     * it.
     */
    private ACache diskLruCacheHelper;

    /**
     * The handlers are stored in fields so restoreAllGestureListener can reattach the exact
     * instances made in initListener.
     */
    private View.OnClickListener btnSelectClickListener;
    private View.OnClickListener btnShareClickListener;
    private View.OnClickListener btnDeleteClickListener;
    private View.OnClickListener btnCancelClickListener;
    private View.OnClickListener btnGoToDownloadClickListener;

    /**
     * Item handler shared by short and long presses; only presses on a thumbnail view are acted
     * on.
     */
    private PhoneFileListAdapter.OnListViewItemClickListener phoneFileListClickListener = new
            PhoneFileListAdapter.OnListViewItemClickListener() {

        @Override
        public void onItemClick(View v, int position, Object o) {
            if (v.getId() == R.id.thumbnail)
            {
                if (phoneFileAdapter.isEditMode())
                {
                    // o is cast to Boolean and negated to give the item's new checked state, so a
                    // checked item (true) becomes unchecked and the reverse.
                    localFileList.get(position).isChecked = !(Boolean)o;
                    updateLocalFileList();
                }
                else
                {
                    // Outside edit mode, a tap opens the browser with the whole list plus the
                    // tapped index, so it can start on that file and page to the others.
                    Intent intent = new Intent(getActivity(), LocalFileBrowserActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    // putParcelableArrayList requires LocalFileBean to be Parcelable.
                    bundle.putParcelableArrayList("list", localFileList);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position, Object o) {
            // Returns early when DoubleClickUtil.isFastDoubleClick reports true for this view with
            // a 500 ms window, so a repeat press does not run the edit-mode switch again.
            if (DoubleClickUtil.isFastDoubleClick(v, 500L)) {
                return;
            }
            if (v.getId() == R.id.thumbnail) {
                // A long press while already in edit mode does nothing.
                if (!phoneFileAdapter.isEditMode())
                {
                    phoneFileAdapter.changeEditMode();
                    displayEditZone(true);
                    // Runs after changeEditMode, so the click now takes the edit-mode branch and
                    // the long-pressed item becomes the first selected one.
                    onItemClick(v, position, o);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone, null);
        initView(v);
        initListener(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume, because setLocalFileList only pushes the list to the adapter
        // while the fragment is resumed; a list set while paused or before the view existed is
        // shown here.
        phoneFileAdapter.setLocalFileList(localFileList);
        updateLocalFileList();
    }

    private void initView(View v)
    {
        phoneFileGroupList = v.findViewById(R.id.expandlistview);
        noPhoneFileZone = v.findViewById(R.id.no_phone_file_zone);
        btnGoToDownload = v.findViewById(R.id.no_phone_btn);

        phoneFileAdapter = new PhoneFileListAdapter(getActivity(), phoneFileListClickListener);
        // A cache that arrives after the view is created is handed on by setDiskLruCacheHelper.
        phoneFileAdapter.setDiskLruCacheHelper(diskLruCacheHelper);
        phoneFileGroupList.setAdapter(phoneFileAdapter);
        // Three spans per row; the lookup below gives group rows all 3 spans and every other row
        // 1, so headers sit on their own line above three thumbnails per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 分组标题占满一整行
                return (phoneFileAdapter.getItemViewType(position) == PhoneFileListAdapter.VIEW_TYPE_GROUP) ? 3 : 1;
            }
        });
        phoneFileGroupList.setLayoutManager(layoutManager);
        phoneFileGroupList.addItemDecoration(new GridViewItemSpaceDecoration(3, 5, false));

        editZone = v.findViewById(R.id.layout_edit_zone);
        btnSelect = v.findViewById(R.id.btn_select);
        btnShare = v.findViewById(R.id.btn_share);
        btnDelete = v.findViewById(R.id.btn_delete);
        btnCancel = v.findViewById(R.id.btn_cancel);
    }

    /**
     * Must run after initView, since every button it binds is looked up there.
     */
    private void initListener(View v)
    {
        // 去下载照片视频
        btnGoToDownloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDownloadButtonClicked();
                }
            }
        };
        btnGoToDownload.setOnClickListener(btnGoToDownloadClickListener);

        // 全选
        btnSelectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the button's current label: when it reads select_all, every item is
                // checked and the label becomes unselect_all; otherwise every item is unchecked
                // and the label returns to select_all.
                if (TextUtils.equals(btnSelect.getText(), getResources().getString(R.string.select_all))) {
                    for (LocalFileBean localFile : localFileList) {
                        localFile.isChecked = true;
                    }
                    btnSelect.setText(R.string.unselect_all);
                } else {
                    for (LocalFileBean localFile : localFileList) {
                        localFile.isChecked = false;
                    }
                    btnSelect.setText(R.string.select_all);
                }
                updateLocalFileList();
            }
        };
        btnSelect.setOnClickListener(btnSelectClickListener);

        // 分享
        btnShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<LocalFileBean> waitForShareLocalFileList = new ArrayList<LocalFileBean>();
                for (LocalFileBean localFile : localFileList) {
                    if (localFile.isChecked) {
                        waitForShareLocalFileList.add(localFile);
                    }
                }

                // With nothing checked, the share button does nothing.
                if (waitForShareLocalFileList.size() > 0) {
                    // Sharing needs one MIME type, so all selected files must share the first
                    // file's fileType; for example, two photos plus one video gives sameType false
                    // and shows the dialog instead.
                    boolean sameType = true;
                    int fileType = waitForShareLocalFileList.get(0).fileType;
                    for (LocalFileBean localFile : waitForShareLocalFileList) {
                        if (localFile.fileType != fileType) {
                            sameType = false;
                            break;
                        }
                    }
                    if (sameType) {
                        shareSelectedFiles(waitForShareLocalFileList);
                    } else {
                        noMixFileCanBeShareDialog();
                    }
                }
            }
        };
        btnShare.setOnClickListener(btnShareClickListener);

        // 删除
        btnDeleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<LocalFileBean> waitForDeleteLocalFileList = new ArrayList<LocalFileBean>();
                for (LocalFileBean localFile : localFileList) {
                    if (localFile.isChecked) {
                        waitForDeleteLocalFileList.add(localFile);
                    }
                }
                // With nothing checked, no confirmation dialog is shown.
                if (waitForDeleteLocalFileList.size() > 0) {
                    deleteSelectedFiles(waitForDeleteLocalFileList);
                }
            }
        };
        btnDelete.setOnClickListener(btnDeleteClickListener);

        // 取消编辑
        btnCancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
            }
        };
        btnCancel.setOnClickListener(btnCancelClickListener);
    }

    /**
     * Can be called before or after the view exists; before, the cache is only stored and initView
     * passes it on.
     */
    public void setDiskLruCacheHelper(ACache cache)
    {
        this.diskLruCacheHelper = cache;
        if (phoneFileAdapter != null) {
            phoneFileAdapter.setDiskLruCacheHelper(cache);
        }
    }

    /**
     * Leaves edit mode if it is on, hides the edit bar and resets the select-all label; the beans'
     * isChecked flags are not changed here.
     */
    private void resetState()
    {
        if (phoneFileAdapter.isEditMode()) {
            phoneFileAdapter.changeEditMode();
            phoneFileAdapter.notifyDataSetChanged();
        }
        displayEditZone(false);
        btnSelect.setText(R.string.select_all);
        updateLocalFileList();
    }

    /**
     * Uses runOnUiThread, so it can be called from a non-UI thread. The field is replaced at once,
     * but the adapter only gets the new list while the fragment is resumed; otherwise onResume
     * picks it up.
     */
    public void setLocalFileList(final ArrayList<LocalFileBean> localFileList) {
        this.localFileList = localFileList;
        if (isResumed()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    phoneFileAdapter.setLocalFileList(localFileList);
                    updateLocalFileList();
                }
            });
        }
    }

    /**
     * The adapter is redrawn first, then the empty-state check decides which view is visible.
     */
    private void updateLocalFileList()
    {
        phoneFileAdapter.notifyDataSetChanged();
        // A null or empty list shows the no-file view, hides the grid, and drops edit mode along
        // with the edit bar and select label, since nothing is left to select.
        if (localFileList == null || localFileList.isEmpty())
        {
            noPhoneFileZone.setVisibility(View.VISIBLE);
            phoneFileGroupList.setVisibility(View.GONE);
            if (phoneFileAdapter.isEditMode())
            {
                phoneFileAdapter.changeEditMode();
                phoneFileAdapter.notifyDataSetChanged();
                displayEditZone(false);
                btnSelect.setText(R.string.select_all);
            }
        }
        else
        {
            noPhoneFileZone.setVisibility(View.GONE);
            phoneFileGroupList.setVisibility(View.VISIBLE);
        }
    }

    private void noMixFileCanBeShareDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getResources().getString(R.string.unable_share))
                .setContentText(getResources().getString(R.string.single_type_support))
                .setConfirmText(getResources().getString(R.string.confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }

    private void shareSelectedFiles(final ArrayList<LocalFileBean> waitForShareLocalFileList)
    {
        // 根据第一个文件判断是分享照片还是视频
        int fileType = waitForShareLocalFileList.get(0).fileType;
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < waitForShareLocalFileList.size(); i++) {
            Uri uri;
            if (fileType == 0) {
                // Each path is turned into a Uri by FileUtil.getFileUri, using the same MIME type
                // the intent will carry.
                uri = FileUtil.getFileUri(getActivity(), "image/*", new File(waitForShareLocalFileList.get(i).filePath));
            } else {
                uri = FileUtil.getFileUri(getActivity(), "video/*", new File(waitForShareLocalFileList.get(i).filePath));
            }
            uris.add(uri);
        }
        Intent shareIntent = null;
        // One file goes out as ACTION_SEND with a single Uri; two or more go as
        // ACTION_SEND_MULTIPLE with the whole Uri list.
        if (waitForShareLocalFileList.size() == 1)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        else
        {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
        }
        if (fileType == 0) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("video/*");
        }
        // The chooser is shown with an empty title.
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * The list passed in is the one the delete handler built fresh, so clearing it on "no" affects
     * only that pending request.
     */
    private void deleteSelectedFiles(final ArrayList<LocalFileBean> waitForDeleteLocalFileList) {
        YesNoDialog yesNoDialog = YesNoDialog.newInstance(getActivity(),
                getResources().getString(R.string.file_delete_confirm_title),
                getResources().getString(R.string.file_delete_confirm_extra_msg),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new YesNoDialog.Listener() {
                    @Override
                    public void onYes() {
                        // Files are deleted off the UI thread. The listener is always called
                        // afterwards with (LOCAL_FILE_DELETED, 0), on this worker thread, whatever
                        // each delete returned. This fragment's list is not updated here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (LocalFileBean localFile : waitForDeleteLocalFileList) {
                                    new File(localFile.filePath).delete();
                                }
                                if (fileDeleteListener != null) {
                                    fileDeleteListener.onResult(AppConstants.LOCAL_FILE_DELETED, 0);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onNo() {
                        waitForDeleteLocalFileList.clear();
                    }
                });
        // When newInstance returns null, no dialog is shown and nothing is deleted.
        if (yesNoDialog != null) {
            yesNoDialog.show(getActivity().getSupportFragmentManager(), "deleteVideos");
        }
    }

    /**
     * The animation is attached before the visibility change. INVISIBLE rather than GONE keeps the
     * bar's layout space when it is hidden.
     */
    private void displayEditZone(boolean isEditMode)
    {
        TranslateAnimation animation = isEditMode ? AnimationUtil.moveToViewLocation() : AnimationUtil.moveToViewBottom();
        editZone.setAnimation(animation);
        editZone.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnDownloadButtonClickListener(DownloadButtonClickListener listener)
    {
        this.listener = listener;
    }

    public void setOnResponseListener(IResponseListener listener)
    {
        this.fileDeleteListener = listener;
    }

    /**
     * Needs the view to exist, because it touches the adapter and the buttons. Pair it with
     * restoreAllGestureListener to turn input back on.
     */
    public void clearAllGestureListener() {
        phoneFileAdapter.setOnListViewItemClickListener(null);
        btnGoToDownload.setOnClickListener(null);
        btnSelect.setOnClickListener(null);
        btnShare.setOnClickListener(null);
        btnDelete.setOnClickListener(null);
        btnCancel.setOnClickListener(null);
    }

    /**
     * Reattaches the handler objects built in initListener, so initListener must have run first.
     */
    public void restoreAllGestureListener() {
        phoneFileAdapter.setOnListViewItemClickListener(phoneFileListClickListener);
        btnGoToDownload.setOnClickListener(btnGoToDownloadClickListener);
        btnSelect.setOnClickListener(btnSelectClickListener);
        btnShare.setOnClickListener(btnShareClickListener);
        btnDelete.setOnClickListener(btnDeleteClickListener);
        btnCancel.setOnClickListener(btnCancelClickListener);
    }

    /**
     * Reports true when the empty-state view hides the grid, or when the grid cannot scroll any
     * further up (direction -1).
     */
    public boolean reachTop()
    {
        if (phoneFileGroupList.getVisibility() != View.VISIBLE)
        {
            return true;
        }
        return !phoneFileGroupList.canScrollVertically(-1);
    }


    /**
     * Implemented by the host to react to the empty-state download button.
     */
    public interface DownloadButtonClickListener
    {
        void onDownloadButtonClicked();
    }

}
