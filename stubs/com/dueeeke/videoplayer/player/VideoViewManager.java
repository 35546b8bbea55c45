// Stand-in for DKPlayer's VideoViewManager: holds the global config and the players registered by tag.
package com.dueeeke.videoplayer.player;

import java.util.HashMap;

public class VideoViewManager {

    private static VideoViewConfig sConfig;
    private static VideoViewManager sInstance;

    private final HashMap<String, VideoView> mVideoViews = new HashMap<>();

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    public static VideoViewConfig getConfig() {
        if (sConfig == null) sConfig = VideoViewConfig.newBuilder().build();
        return sConfig;
    }

    public static VideoViewManager instance() {
        if (sInstance == null) sInstance = new VideoViewManager();
        return sInstance;
    }

    /** Registers the player under tag, replacing any earlier registration without touching it. */
    public void add(VideoView videoView, String tag) {
        mVideoViews.put(tag, videoView);
    }

    public void releaseByTag(String tag) {
        releaseByTag(tag, true);
    }

    /** Releases the player registered under tag; with isRemove it is also forgotten. */
    public void releaseByTag(String tag, boolean isRemove) {
        VideoView videoView = mVideoViews.get(tag);
        if (videoView == null) return;
        videoView.release();
        if (isRemove) mVideoViews.remove(tag);
    }

    /** True when the player under tag consumed the back press by leaving full screen. */
    public boolean onBackPress(String tag) {
        VideoView videoView = mVideoViews.get(tag);
        if (videoView == null || !videoView.isFullScreen()) return false;
        videoView.stopFullScreen();
        return true;
    }
}
