package com.obrerix.lelecam.file.videoplayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine Jzvd instantiates for the local player. ijkplayer is not to be had, so this
 * plays through jzvd's own JZMediaSystem, that is Android's MediaPlayer.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
