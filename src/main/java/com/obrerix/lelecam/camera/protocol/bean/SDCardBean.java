package com.obrerix.lelecam.camera.protocol.bean;

import java.io.Serializable;

/**
 * A plain serializable holder of card capacity, file counts and states; nothing here checks
 * ranges.
 */
public class SDCardBean implements Serializable
{


    private static final long serialVersionUID = 5784203319450923705L;

    //总容量
    public long totalCapacity;
    //可用容量
    public long freeCapacity;
    //常态文件数量(视频数量)
    public int videoNumber;
    //保护文件数量(锁定视频数量)
    public int lockedVideoNumber;
    //照片数量
    public int photoNumber;
    //录制状态
    public int recordState;
    //状态   ( 0:正常 1：错误   2：被占用       If(录像存进程 OR 远程回放进程 OR 删除进程正在访问 ) status=2; )
    public int healthState;
}
