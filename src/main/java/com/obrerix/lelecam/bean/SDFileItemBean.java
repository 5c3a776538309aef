/*
 * Same shape as the local row holder but carrying an SDFileBean, which stays null until assigned.
 */
package com.obrerix.lelecam.bean;

public class SDFileItemBean {
    /**
     * 存储卡文件数据项对应的实体类
     */

    /**
     * 数据项类型
     */
    public int itemType;

    /**
     * 数据项
     */
    public String itemName;

    /**
     * 数据项对应的文件信息实体类
     */
    public SDFileBean sdFileBean = null;

    /**
     * 真实数据项在数据列表中所对应的实际索引
     */
    public int realDataSetIndex;

}
