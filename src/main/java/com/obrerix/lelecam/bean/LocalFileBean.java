/*
 * Describes one locally stored file and carries it across Android components as a Parcelable.
 * writeToParcel and CREATOR handle the five fields in the same order, with the checked flag
 * carried as a byte of 1 or 0. Equality depends only on path and last-modified time, so beans with
 * different names, types or checked states can still be equal, and compareTo orders beans by
 * last-modified time, oldest first.
 */
package com.obrerix.lelecam.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalFileBean implements Parcelable, Comparable<LocalFileBean> {

    /**
     * 存储文件信息实体类
     */

    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 文件类型
     */
    public int fileType;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 是否为选中状态
     */
    public boolean isChecked;
    /**
     * 文件最后修改时间
     */
    public long lastModifyTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeInt(this.fileType);
        dest.writeString(this.filePath);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastModifyTime);
    }

    public LocalFileBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof LocalFileBean)) return false;
        LocalFileBean another = (LocalFileBean) obj;
        // filePath must be set on this bean, since a null value here throws NullPointerException.
        return this.filePath.equals(another.filePath) && this.lastModifyTime == another.lastModifyTime;
    }

    @Override
    public int compareTo(LocalFileBean o) {
        return Long.compare(this.lastModifyTime,o.lastModifyTime);
    }

    public static final Creator<LocalFileBean> CREATOR = new Creator<LocalFileBean>() {
        @Override
        public LocalFileBean createFromParcel(Parcel source) {
            // Reads must follow writeToParcel's order exactly; changing one side alone shifts
            // every later field.
            LocalFileBean bean = new LocalFileBean();
            bean.fileName = source.readString();
            bean.fileType = source.readInt();
            bean.filePath = source.readString();
            bean.isChecked = source.readByte() == 1;
            bean.lastModifyTime = source.readLong();
            return bean;
        }

        @Override
        public LocalFileBean[] newArray(int size) {
            return new LocalFileBean[size];
        }
    };
}
