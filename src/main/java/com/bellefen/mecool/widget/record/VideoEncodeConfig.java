package com.bellefen.mecool.widget.record;

import android.media.MediaCodecInfo;

/**
 * 录屏视频编码参数: size in pixels, bitrate in bits/s, frame rate in fps and key-frame interval in
 * seconds, plus the encoder name, MIME type and optional profile/level.
 */
public class VideoEncodeConfig {
    /**
     * Package-private so the recorder classes in this package read the values directly.
     */
    final int width;
    final int height;
    final int bitrate;
    final int framerate;
    final int iframeInterval;
    final String codecName;
    final String mimeType;
    final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                             String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    @Override
    public String toString() {
        // codecProfileLevel is left out of this text.
        return "VideoEncodeConfig{width=" + width + ", height=" + height + ", bitrate=" + bitrate
                + ", framerate=" + framerate + ", iframeInterval=" + iframeInterval
                + ", codecName='" + codecName + "', mimeType='" + mimeType + "'}";
    }
}
