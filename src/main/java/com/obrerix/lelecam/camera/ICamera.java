package com.obrerix.lelecam.camera;

import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.callback.IResponseListener;
import com.obrerix.lelecam.camera.protocol.bean.SDCardBean;

/**
 * Camera sends requests over UDP, and its download methods restart the TCP side first. Each
 * download pairs a request call, a receive call and a stop call that clears both listeners. Every
 * method other than start() needs start() to have run first.
 */
public interface ICamera {

    /**
     * 开启相机
     */
    public void start();

    /**
     * 关闭相机
     */
    public void stop();

    /**
     * 初始化相机
     */
    public void initDevice(IResponseListener listener);

    /**
     * 校准时间
     */
    public void calibrateTime(IResponseListener listener);

    /**
     * 切换相机模式
     * @param mode
     * 相机模式
     * @param listener
     * 监听器
     */
    public void switchWorkMode(int mode, IResponseListener listener);

    /**
     * 获取相机拍摄的照片列表
     * @param requireNum
     * 请求的照片数目
     * @param startIndex
     * 起始照片索引
     * @param lastIndex
     * 终止照片索引
     * @param listener
     * 监听器
     */
    public void getPhotoList(short requireNum, short startIndex, short lastIndex, IResponseListener listener);

    /**
     * 获取相机拍摄的视频列表
     * @param requireNum
     * 请求的视频数目
     * @param startIndex
     * 起始视频索引
     * @param lastIndex
     * 终止视频索引
     * @param listener
     * 监听器
     */
    public void getVideoList(short requireNum, short startIndex, short lastIndex, IResponseListener listener);

    /**
     * 下载SD卡上的文件缩略图到本地
     * @param receiveType
     * 接收网络侧数据的类型
     * @param sdFileBean
     * SD卡上文件对象
     * @param listener
     * 监听器
     */
    public void downloadFileThumbnail(short receiveType, SDFileBean sdFileBean, IResponseListener listener);

    /**
     * 接收SD卡返回的缩略图传输数据
     * @param listener
     * 监听器，通常在downloadFileThumbnail执行成功后执行receiveFileThumbnail方法
     */
    public void receiveFileThumbnail(IResponseListener listener);

    /**
     * 停止下载SD卡上的文件缩略图
     */
    public void stopDownloadFileThumbnail();

    /**
     * 删除SD卡上的文件
     * @param filePath
     * SD卡上的文件路径
     * @param fileName
     * SD卡上的文件名称
     * @param listener
     * 监听器
     */
    public void deleteFile(String filePath, String fileName, IResponseListener listener);

    /**
     * 停止删除SD卡上的文件
     */
    public void stopDeleteSDFile();

    /**
     * 下载SD卡上的文件
     * @param filePath
     * SD卡上的文件路径
     * @param fileName
     * SD卡上的文件名称
     * @param fileSize
     * 文件大小
     * @param saveFileName
     * 文件保存的名称
     * @param listener
     * 监听器
     */
    public void downloadFile(String filePath, String fileName, int fileSize, String saveFileName, IResponseListener listener);

    /**
     * 接收SD卡返回的文件
     * @param listener
     * 监听器，通常在downloadFile执行成功后执行receiveFile方法
     */
    public void receiveFile(IResponseListener listener);

    /**
     * 停止下载SD卡上的文件
     */
    public void stopDownloadSDFile();

    /**
     * Returns the live SDCardBean that Camera updates in place on every SD-state update, not a
     * snapshot.
     */
    public SDCardBean getParameterSDCard();
}
