package com.obrerix.lelecam.file.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.obrerix.lelecam.R;

/**
 * The local video player: JzvdStd on the app's jz_layout_player.
 */
public class JzvdPlayer extends JzvdStd {

    public JzvdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_player;
    }
}
