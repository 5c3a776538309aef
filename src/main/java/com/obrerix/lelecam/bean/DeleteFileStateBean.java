package com.obrerix.lelecam.bean;

/**
 * 删除存储卡文件错误信息bean
 */

public class DeleteFileStateBean {

    /**
     * 需要删除的文件总数
     */
    public int totalNum;

    /**
     * 删除成功的数目
     */
    public int successNum;

    /**
     * 删除失败的数目
     */
    public int failedNum;
}
