package com.bellefen.mecool.video;

/**
 * 视频编辑的回调
 */
public interface Edit {

    /**
     * Cut range changes on the edit panel, in milliseconds of the source video.
     */
    interface OnCutChangeListener {
        /** The user started moving a cut handle. */
        void onCutChangeKeyDown();

        /** The user let go of a cut handle; the range is now startTime to endTime. */
        void onCutChangeKeyUp(long startTime, long endTime);
    }
}
