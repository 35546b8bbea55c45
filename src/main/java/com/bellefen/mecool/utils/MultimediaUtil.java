/*
 * Builds ffmpeg argument arrays for RxFFmpeg: evenly spaced thumbnails, a single cover frame, a
 * looped audio clip, and the final cut that crops, speeds up or slows down and muxes a recording
 * with a soundtrack. Each builder only returns the array and runs nothing. Times are formatted by
 * toTimeString or toSeconds, and numbers by fmt, so the text does not depend on the device locale.
 * The cover frame and the final cut both start 100 ms in.
 */
package com.bellefen.mecool.utils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.Locale;

/**
 *  对视频裁剪、加速和校正的后处理
 **/
public final class MultimediaUtil {
    private static final int BLACK_SCREEN_THRESHOLD_MS = 100;//单位ms, 黑屏时间闪过

    private static final int THREE_MIN_MS = 180*1000;

    public static String[] getThumbnailCommand(String videoFile, String thumbnailFilePrefix, int num, long videoDurationMs) {

        // The frame rate is (num-1) frames over the whole duration, so frames come out evenly
        // spaced from start to end. For example, num=5 and 10000 ms give fps=4000/10000, which is
        // one frame every 2.5 s. ffmpeg numbers the output files through the %d in the name.
        String filter = fmt("fps=%d/%d:round=down:eof_action=pass", 1000 * (num - 1), videoDurationMs);
        return new RxFFmpegCommandList()
                .append("-i").append(videoFile)
                .append("-vf").append(filter)
                .append("-preset").append("superfast")
                .append(thumbnailFilePrefix + "%d.jpg")
                .build();
    }

    public static String[] getFirstFrameCommand(String videoFile, String destination) {
        return new RxFFmpegCommandList()
                .append("-i").append(videoFile)
                .append("-ss").append(toTimeString(BLACK_SCREEN_THRESHOLD_MS))
                .append("-vframes").append("1")
                .append("-q:v").append("2")
                .append("-preset").append("superfast")
                .append(destination)
                .build();
    }

    public static String[] getAudioLoopCommand(String source, String destination, long startTimeMs, long endTimeMs, int repeatTimes) {
        String audioFilter = "";

        audioFilter += "[0:a]";
        audioFilter += "aresample=48000,";
        audioFilter += "atrim=start=" + toSeconds(startTimeMs) + ":";
        audioFilter += "end=" + toSeconds(endTimeMs) + ",";
        audioFilter += "asetrate=48000,";
        audioFilter += "aloop=" + repeatTimes + ":";
        // aloop's size is counted in samples. At 48 kHz one millisecond is 48 samples, so start
        // 1000 and end 3500 give atrim start=1.000:end=3.500 and size=2500*48, which makes the
        // whole trimmed clip the loop unit.
        audioFilter += "size=" + (endTimeMs - startTimeMs) + "*48";

        audioFilter += "[x]";


        return new RxFFmpegCommandList()
                .append("-i").append(source)
                .append("-filter_complex").append(audioFilter)
                .append("-map").append("[x]")
                .append("-preset").append("superfast")
                .append(destination)
                .build();
    }

    public static String[] getCombineCommand(String videoSource, String audioSource, String destination, long startTimeMs, long endTimeMs, int speedMode, int top) {
        // Keep at most the last three minutes
        if (endTimeMs - startTimeMs > THREE_MIN_MS) startTimeMs = endTimeMs - THREE_MIN_MS;
        startTimeMs += BLACK_SCREEN_THRESHOLD_MS;


        // 用户限定为540x960
        final int MeCoolVideoWidth = 540;
        final int MeCoolVideoHeight = 960;

        int outputWidth = MeCoolVideoWidth;
        // The crop removes `top` pixels from the top of the 540x960 frame. For example, top=60
        // gives crop=w=540:h=900:x=0:y=60.
        int outputHeight = MeCoolVideoHeight - top;
        int offsetX = 0;
        int offsetY = top;
        String crop = fmt("crop=w=%d:h=%d:x=%d:y=%d", outputWidth, outputHeight, offsetX, offsetY);

        String setpts = getSpeedCommand(speedMode);

        String filters = crop + "," + setpts;

        return new RxFFmpegCommandList()
                .append("-ss").append(toTimeString(startTimeMs))
                .append("-to").append(toTimeString(endTimeMs))
                .append("-i").append(videoSource)
                .append("-i").append(audioSource)
                .append("-map").append("1:0")
                .append("-map").append("0:0")
                .append("-shortest")
                .append("-vf").append(filters)
                .append("-preset").append("superfast")
                .append(destination)
                .build();
    }

    /**
     * Example: 3723004 ms gives 01:02:03.004.
     */
    private static String toTimeString(long ms) {
        int milliseconds = (int) (ms % 1000);
        int totalSeconds = (int) (ms / 1000);
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;
        return fmt("%02d:%02d:%02d.%03d", hours, minutes, seconds, milliseconds);
    }

    /**
     * Example: 2500 ms gives "2.500".
     */
    private static String toSeconds(long ms) {
        int milliseconds = (int) (ms % 1000);
        int seconds = (int) (ms / 1000);
        return fmt("%d.%03d", seconds, milliseconds);
    }

    private static String fmt(String format, Object... params) {
        // Locale.ENGLISH keeps ASCII digits and a dot separator whatever the device locale is.
        return String.format(Locale.ENGLISH, format, params);
    }

    /**
     * setpts multiplies video timestamps, so a factor above 1 slows playback. Mode 0 plays at half
     * speed, 1 at 0.75x, 3 at 2x, 4 at 3x and 5 at 1.5x; 2 or any other value leaves speed
     * unchanged. Audio timing is not touched.
     */
    private static String getSpeedCommand(int speedMode) {
        String speedCmd;
        switch (speedMode) {
            case 0:
                speedCmd = "setpts=2*PTS";
                break;
            case 1:
                speedCmd = "setpts=4/3*PTS";
                break;
            case 3:
                speedCmd = "setpts=1/2*PTS";
                break;
            case 4:
                speedCmd = "setpts=1/3*PTS";
                break;
            case 5:
                speedCmd = "setpts=2/3*PTS";
                break;
            default:
                speedCmd = "setpts=1*PTS";
        }
        return speedCmd;
    }
}
