/*
 * List adapter that shows each SDFileBean of a download list as a row with its file name and a
 * readable size, reusing row views through a ViewHolder kept in the view tag.
 */
package com.obrerix.lelecam.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.bean.SDFileBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<SDFileBean> downloadList;

    private Context context;
    /**
     * Shared by all getView calls and only meaningful for the row currently being bound.
     */
    private ViewHolder holder;

    public DownloadListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        downloadList = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setDownloadList(ArrayList<SDFileBean> downloadingSDFileList){
        this.downloadList = downloadingSDFileList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloadList == null ? 0 : downloadList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers read the bean from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views skip inflation and reuse the holder stored in their tag.
            convertView = inflater.inflate(R.layout.item_download_file, null);
            holder = new ViewHolder();
            holder.fileName = convertView.findViewById(R.id.item_file_name);
            holder.fileSize = convertView.findViewById(R.id.item_file_size);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SDFileBean sdFileBean = downloadList.get(position);
        holder.fileName.setText(sdFileBean.fileName);
        holder.fileSize.setText(getFormatSize(sdFileBean.fileSize));

        return convertView;
    }

    private class ViewHolder{
        public TextView fileName;
        public TextView fileSize;
    }

    /**
     * Divides by 1024 until the value is below one of the next unit, then rounds to two places
     * half-up. For example, 1536 gives kiloByte 1.5 and "1.50KB", while 500 stays in bytes and
     * prints as "500.0B" because the double is concatenated as it is.
     */
    public String getFormatSize(double fileLength) {
        double kiloByte = fileLength / 1024;
        if (kiloByte < 1) {
            return fileLength + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double,
            // not its full binary expansion, before rounding.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }

        // Every size of 1024 GB and above ends up here, shown in TB.
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


}
