// Stand-in for DKPlayer's ControlWrapper: the player handle given to control components.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {

    private final VideoView mPlayer;

    public ControlWrapper(VideoView player) {
        mPlayer = player;
    }

    /** Pauses a playing player, otherwise starts or resumes it. */
    public void togglePlay() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }
}
