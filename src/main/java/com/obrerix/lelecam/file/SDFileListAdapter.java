/*
 * Turns a flat list of SD-card file beans into RecyclerView rows of date headers and file cells,
 * and reports taps on file cells to a listener. setSDFileList sorts the list in place in reverse
 * of SDFileBean's natural order. updateDataSet then builds dataList, adding a header before the
 * first file of each new date string and storing each file row's index into sdFileList. Binding
 * stores the row position as a view tag, and the click handlers read that tag to find the row
 * before calling the listener. Edit mode decides whether check boxes are shown.
 */
package com.obrerix.lelecam.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.bean.SDFileItemBean;
import com.obrerix.lelecam.camera.protocol.bean.FileBean;
import com.obrerix.lelecam.camera.protocol.bean.TimeBean;
import com.obrerix.lelecam.camera.protocol.enumset.E_FILE_TYPE;
import com.obrerix.lelecam.utils.ACache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class SDFileListAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Holds the caller's list itself: updateDataSet sorts it in place and changeEditMode clears
     * flags on its beans.
     */
    private ArrayList<SDFileBean> sdFileList;
    /**
     * These are the displayed rows and adapter positions index this list. Header rows have
     * itemType VIEW_TYPE_GROUP, realDataSetIndex -1 and no bean. File rows have VIEW_TYPE_ITEM and
     * an index into sdFileList.
     */
    private ArrayList<SDFileItemBean> dataList;
    private ACache diskLruCacheHelper;
    private OnListViewItemClickListener listener;
    private boolean editMode = false;

    /**
     * These values are stored in SDFileItemBean.itemType and returned directly as view types, so
     * they must stay distinct.
     */
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_ITEM = 2;


    public interface OnListViewItemClickListener {
        /**
         * data is the file's isChecked value, boxed as a Boolean, not the bean itself.
         */
        public void onItemClick(View parent, int realDataSetIndex, Object data);

        public void onItemLongClick(View parent, int realDataSetIndex, Object data);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView playIcon;
        public ImageView fileState;

        public ItemHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);
            checkBox = v.findViewById(R.id.checkBox);
            playIcon = v.findViewById(R.id.play_icon);
            fileState = v.findViewById(R.id.file_state);

            // Only the thumbnail and the state icon take clicks, not the check box. The adapter
            // finds the row through the tag set in onBindViewHolder.
            thumbnail.setOnClickListener(SDFileListAdapter.this);
            thumbnail.setOnLongClickListener(SDFileListAdapter.this);
            fileState.setOnClickListener(SDFileListAdapter.this);

        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupName;

        public GroupHolder(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name);
            // Header rows get a click listener, but onClick ignores every row that is not
            // VIEW_TYPE_ITEM.
            itemView.setOnClickListener(SDFileListAdapter.this);
        }
    }

    public SDFileListAdapter(Context context, final OnListViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.sdFileList = new ArrayList<>();
        this.dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than VIEW_TYPE_GROUP gets the file cell layout.
        if (viewType == VIEW_TYPE_GROUP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_expandable_listview, parent, false);
            return new GroupHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_phone_file_gridview, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (viewType == VIEW_TYPE_GROUP) {
            GroupHolder groupHolder = (GroupHolder) holder;
            // The tag holds the adapter position at bind time, on the row that takes the clicks.
            // It goes stale if dataList is rebuilt without a rebind.
            groupHolder.itemView.setTag(position);
            SDFileItemBean groupItem = dataList.get(position);
            groupHolder.groupName.setText(groupItem.itemName);
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Both clickable views carry the position so the click handlers can look the row up in
            // dataList.
            itemHolder.thumbnail.setTag(position);
            itemHolder.fileState.setTag(position);
            SDFileBean sdFileBean = dataList.get(position).sdFileBean;
            // diskLruCacheHelper is dereferenced with no check; SDFragment hands it on before the
            // SD list loads.
            Bitmap thumbnail = diskLruCacheHelper.getAsBitmap(sdFileBean.fileName);
            // Thumbnails are looked up by file name; on a cache miss the cell falls back to the
            // launcher icon.
            if (null == thumbnail) {
                itemHolder.thumbnail.setImageResource(R.mipmap.ic_launcher);
            } else {
                itemHolder.thumbnail.setImageBitmap(thumbnail);
            }
            // A photo hides the play overlay. Any other type shows it.
            if (sdFileBean.fileType == E_FILE_TYPE.FILE_TYPE_PHOTO) {
                itemHolder.playIcon.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.playIcon.setVisibility(View.VISIBLE);
            }
            // The check state is set even outside edit mode, so a recycled cell never keeps the
            // tick from an earlier row.
            itemHolder.checkBox.setChecked(sdFileBean.isChecked);
            if (editMode) {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                itemHolder.checkBox.setVisibility(View.INVISIBLE);
            }
            // downloadState is used directly as the drawable level of the state icon.
            itemHolder.fileState.setImageLevel(sdFileBean.downloadState);
            itemHolder.fileState.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Read straight from dataList, so position must fall within the rebuilt list.
        return dataList.get(position).itemType;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag set at bind time is unboxed as an int; a view bound before a rebuild may
            // point at a different row.
            int position = (int) view.getTag();
            SDFileItemBean itemBean = dataList.get(position);
            if (itemBean.itemType == VIEW_TYPE_ITEM) {
                int realDataSetIndex = itemBean.realDataSetIndex;
                // Passes the current checked state; toggling it is left to the listener.
                listener.onItemClick(view, realDataSetIndex, sdFileList.get(realDataSetIndex).isChecked);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            int position = (int) view.getTag();
            SDFileItemBean itemBean = dataList.get(position);
            if (itemBean.itemType == VIEW_TYPE_ITEM) {
                int realDataSetIndex = itemBean.realDataSetIndex;
                listener.onItemLongClick(view, realDataSetIndex, sdFileList.get(realDataSetIndex).isChecked);
            }
        }
        // Returns true so the long press is consumed and no click follows, even for headers or
        // when no listener is set.
        return true;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows, not files.
        return position;
    }

    /**
     * Rows are rebuilt before notifying, so counts and binding see the new layout. A null list
     * gives no rows.
     */
    public void setSDFileList(ArrayList<SDFileBean> sdFileList) {
        this.sdFileList = sdFileList;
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
     * Leaving edit mode clears every file's checked flag, while entering it keeps the flags. All
     * rows are redrawn so check box visibility follows the mode.
     */
    public void changeEditMode() {
        editMode = !editMode;
        if (!editMode) {
            Iterator<SDFileBean> iterator = sdFileList.iterator();
            while (iterator.hasNext()) {
                SDFileBean sdFileBean = iterator.next();
                sdFileBean.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    public void updateDataSet() {
        dataList.clear();
        if (null != sdFileList && !sdFileList.isEmpty()) {
            // The comparator swaps its arguments, so the files end up in reverse natural order.
            Collections.sort(sdFileList, new Comparator<SDFileBean>() {
                @Override
                public int compare(SDFileBean o1, SDFileBean o2) {
                    return o2.compareTo(o1);
                }
            });
            ArrayList<String> groupNameList = new ArrayList<>();
            for (int i = 0; i < sdFileList.size(); i++) {
                SDFileBean sdFileBean = sdFileList.get(i);
                String groupName = dateFormat(sdFileBean);
                // A header is added only the first time a date string appears. Sorted dates A, A,
                // B give: header A, file 0, file 1, header B, file 2. If equal dates are not
                // adjacent after sorting, a later file lands under whatever header precedes it.
                if (!groupNameList.contains(groupName)) {
                    groupNameList.add(groupName);
                    SDFileItemBean itemBean = new SDFileItemBean();
                    itemBean.itemType = VIEW_TYPE_GROUP;
                    itemBean.itemName = groupName;
                    itemBean.realDataSetIndex = -1;
                    itemBean.sdFileBean = null;
                    dataList.add(itemBean);
                }
                SDFileItemBean itemBean = new SDFileItemBean();
                itemBean.itemType = VIEW_TYPE_ITEM;
                itemBean.itemName = groupName;
                itemBean.realDataSetIndex = i;
                itemBean.sdFileBean = sdFileBean;
                dataList.add(itemBean);
            }
        }
    }

    /**
     * Maps an adapter position to an sdFileList index. A file row gives its own index, and a
     * header gives the index of the row after it, which is always a file row. A position outside
     * dataList throws.
     */
    public int getNearestItemIndex(int position) {
        int nearestItemIndex = 0;
        SDFileItemBean itemBean = dataList.get(position);
        if (itemBean.itemType == VIEW_TYPE_ITEM) {
            nearestItemIndex = itemBean.realDataSetIndex;
        } else {
            itemBean = dataList.get(position + 1);
            nearestItemIndex = itemBean.realDataSetIndex;
        }
        return nearestItemIndex;
    }

    /**
     * Called with SDFileBean, so that must be a FileBean. Calendar months are zero-based, so month
     * 7 becomes 6. %tF prints the date as year-month-day, so the time fields do not affect the
     * result.
     */
    private String dateFormat(FileBean fileBean) {
        int year = fileBean.fileTime.year;
        int month = fileBean.fileTime.month;
        int day = fileBean.fileTime.day;
        int hour = fileBean.fileTime.hour;
        int minute = fileBean.fileTime.minute;
        int second = fileBean.fileTime.second;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        return String.format("%tF", new Date(calendar.getTimeInMillis()));
    }

    public void setOnListViewItemClickListener(OnListViewItemClickListener listener) {
        this.listener = listener;
    }

}
