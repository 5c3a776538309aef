/*
 * Feeds a RecyclerView a flat list that interleaves date header rows with file thumbnail rows.
 * setLocalFileList sorts the given files in place in descending LocalFileBean order. updateDataSet
 * then inserts a header for each date the first time it appears, followed by one item row per file
 * that remembers the file's index in the sorted list. Click handlers translate adapter positions
 * back to that index, so the listener receives positions into the file list rather than into the
 * RecyclerView. Video thumbnails come first from the ACache passed to setDiskLruCacheHelper, and
 * edit mode controls checkbox visibility.
 */
package com.obrerix.lelecam.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.bean.LocalFileBean;
import com.obrerix.lelecam.bean.LocalFileItemBean;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhoneFileListAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_GROUP = 1; // 视图类型：组
    public static final int VIEW_TYPE_ITEM = 2; // 视图类型：子视图

    /**
     * Read only when binding video rows, so it must be set before any video row is bound.
     */
    private ACache diskLruCacheHelper; // 缓存帮助类

    private Context context;
    /**
     * Sorted in place by updateDataSet; realDataSetIndex values in dataList index into this list.
     */
    private ArrayList<LocalFileBean> localFileList;
    /**
     * Rebuilt from localFileList by updateDataSet; RecyclerView positions index this list.
     */
    private ArrayList<LocalFileItemBean> dataList; // 组 + 子视图数据列表
    private OnListViewItemClickListener listener;
    private boolean editMode = false;

    public PhoneFileListAdapter(Context context, OnListViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        localFileList = new ArrayList<>();
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_GROUP gets the thumbnail item layout.
        if (viewType == VIEW_TYPE_GROUP) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_expandable_listview, parent, false);
            return new GroupHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_phone_file_gridview, parent, false);
            return new ItemHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_GROUP) {
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.groupName.setText(dataList.get(position).itemName);
        } else {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final LocalFileBean localFileBean = dataList.get(position).localFileBean;
            // fileType 0 loads the image through Glide; every other value is treated as a video.
            if (localFileBean.fileType == 0) { // 图片
                Glide.with(context).load(localFileBean.filePath)
                        .placeholder(R.mipmap.ic_launcher).into(itemHolder.thumbnail);

            } else { // 视频
                // The cached bitmap keyed by fileName is preferred, then this decoded frame, then
                // the launcher icon.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localFileBean.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                Bitmap bmp = diskLruCacheHelper.getAsBitmap(localFileBean.fileName);
                if (bmp != null) {
                    itemHolder.thumbnail.setImageBitmap(bmp);
                } else if (bitmap != null) {
                    itemHolder.thumbnail.setImageBitmap(bitmap);
                } else {
                    itemHolder.thumbnail.setImageResource(R.mipmap.ic_launcher);
                }
            }

            if (localFileBean.fileType == 0) {
                itemHolder.playIcon.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.playIcon.setVisibility(View.VISIBLE);
            }

            // Outside edit mode the checkbox is INVISIBLE rather than GONE, so the layout keeps
            // its space.
            itemHolder.checkBox.setChecked(localFileBean.isChecked);
            itemHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            itemHolder.fileState.setVisibility(View.GONE);

            // The handler captures the bound position, maps it through dataList to the file index,
            // and passes that file's isChecked as the data argument.
            itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PhoneFileListAdapter.this.listener != null) {
                        LocalFileItemBean localFileItemBean = dataList.get(position);
                        if (localFileItemBean.itemType == VIEW_TYPE_ITEM) {
                            int index = localFileItemBean.realDataSetIndex;
                            PhoneFileListAdapter.this.listener.onItemClick(v, index, localFileList.get(index).isChecked);
                        }
                    }
                }
            });

            itemHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (PhoneFileListAdapter.this.listener != null) {
                        LocalFileItemBean localFileItemBean = dataList.get(position);
                        if (localFileItemBean.itemType == VIEW_TYPE_ITEM) {
                            int index = localFileItemBean.realDataSetIndex;
                            PhoneFileListAdapter.this.listener.onItemLongClick(v, index, localFileList.get(index).isChecked);
                        }
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).itemType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the data set is rebuilt.
        return position;
    }

    /**
     * The caller's list is kept rather than copied, and updateDataSet reorders it in place.
     */
    public void setLocalFileList(ArrayList<LocalFileBean> localFileList) {
        this.localFileList = localFileList;
        updateDataSet();
        notifyDataSetChanged();
    }

    public void setDiskLruCacheHelper(ACache diskLruCacheHelper) {
        this.diskLruCacheHelper = diskLruCacheHelper;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only leaving edit mode clears every check and refreshes the rows; entering edit mode shows
     * checkboxes only as rows are next bound.
     */
    public void changeEditMode() {
        editMode = !editMode;
        if (!editMode) {
            for (LocalFileBean localFileBean : localFileList) {
                localFileBean.isChecked = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * For three files where the first two share a day and the third is on another, dataList
     * becomes header, item(0), item(1), header, item(2). Headers carry realDataSetIndex -1, and
     * items carry their index in the sorted list.
     */
    private void updateDataSet() {
        dataList.clear();
        if (localFileList == null || localFileList.isEmpty()) {
            return;
        }

        // 对文件数据进行降序排序
        Collections.sort(localFileList, new Comparator<LocalFileBean>() {
            @Override
            public int compare(LocalFileBean o1, LocalFileBean o2) {
                return o2.compareTo(o1);
            }
        });

        ArrayList<String> groupNameList = new ArrayList<>();
        for (int i = 0; i < localFileList.size(); i++) {
            LocalFileBean localFileBean = localFileList.get(i);
            String dateStr = dateFormat(localFileBean.lastModifyTime);
            // The check runs against every date seen so far, so each date gets exactly one header,
            // placed before the first file that has that date.
            if (!groupNameList.contains(dateStr)) {
                groupNameList.add(dateStr);
                LocalFileItemBean groupItem = new LocalFileItemBean();
                groupItem.itemType = VIEW_TYPE_GROUP;
                groupItem.itemName = dateStr;
                groupItem.realDataSetIndex = -1;
                dataList.add(groupItem);
            }

            // 添加子视图
            LocalFileItemBean itemBean = new LocalFileItemBean();
            itemBean.itemType = VIEW_TYPE_ITEM;
            itemBean.itemName = dateStr;
            itemBean.realDataSetIndex = i;
            itemBean.localFileBean = localFileBean;
            dataList.add(itemBean);
        }
    }

    /**
     * A header is only ever added directly before an item, so position + 1 after a header is
     * always an item row. Both branches return an index into localFileList.
     */
    public int getNearestItemIndex(int position) {
        LocalFileItemBean localFileItemBean = dataList.get(position);
        if (localFileItemBean.itemType == VIEW_TYPE_ITEM) {
            return localFileItemBean.realDataSetIndex;
        }

        localFileItemBean = dataList.get(position + 1); // 取下一个子视图的索引
        return localFileItemBean.realDataSetIndex;
    }

    /**
     * lastModifyTime is read as epoch milliseconds, and %tF renders it as year-month-day in the
     * default time zone, which is also the grouping key.
     */
    private String dateFormat(long lastModifyTime) {
        Date date = new Date(lastModifyTime);
        return String.format("%tF", date);
    }

    public void setOnListViewItemClickListener(OnListViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 子视图点击事件
     */
    public interface OnListViewItemClickListener {
        /**
         * data is the file's isChecked flag, boxed as a Boolean.
         */
        void onItemClick(View view, int position, Object data);
        void onItemLongClick(View view, int position, Object data);
    }

    /**
     * 组 ViewHolder
     */
    public class GroupHolder extends RecyclerView.ViewHolder {

        public TextView groupName;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name);
        }
    }

    /**
     * 子视图 ViewHolder
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView playIcon;
        public ImageView fileState;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(R.id.checkBox);
            playIcon = itemView.findViewById(R.id.play_icon);
            fileState = itemView.findViewById(R.id.file_state);
        }
    }
}
