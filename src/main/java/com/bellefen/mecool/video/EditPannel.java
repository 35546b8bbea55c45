package com.bellefen.mecool.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellefen.mecool.R;
import com.bellefen.mecool.ui.activity.VideoEditActivity;
import com.bellefen.mecool.widget.RangeSliderCutMusic;

/**
 * 视频编辑面板: a row of playback speeds, and a strip of thumbnails with a two-handle slider over it
 * that picks the cut range. Speed taps go to VideoEditActivity.setSpeedConst; a released handle
 * reports the range through the cut listener.
 */
public class EditPannel extends LinearLayout {

    /**
     * The strip always has exactly this many slots, created once in the constructor. addBitmap
     * ignores any index outside 0 to 11.
     */
    private static final int THUMBNAIL_SLOTS = 12;
    /**
     * This is the smallest cut the handles allow, in ms. It is capped at the video length so a
     * short clip still fits.
     */
    private static final int MIN_CUT_MS = 1000;

    private VideoEditActivity mActivity;
    private Edit.OnCutChangeListener mCutChangeListener;
    private final LinearLayout mLlThumbnails;
    private final RangeSliderCutMusic mRangeSlider;
    private final TextView[] mSpeedViews;

    public EditPannel(Context context) {
        this(context, null);
    }

    public EditPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_edit_pannel, this, true);
        mLlThumbnails = findViewById(R.id.ll_thumbnails);
        mRangeSlider = findViewById(R.id.rs_cut_video);
        for (int i = 0; i < THUMBNAIL_SLOTS; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 gives all twelve slots an equal share of the strip width.
            mLlThumbnails.addView(iv, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Speed views in the same order as their constants below.
        mSpeedViews = new TextView[]{findViewById(R.id.tv_speed_0_5x), findViewById(R.id.tv_speed_0_75x),
                findViewById(R.id.tv_speed_1x), findViewById(R.id.tv_speed_1_5x),
                findViewById(R.id.tv_speed_2x), findViewById(R.id.tv_speed_3x)};
        // These must stay in the same order as mSpeedViews. The click handler uses one index for
        // both arrays.
        final int[] speeds = {VideoEditActivity.SPEED_0_5X, VideoEditActivity.SPEED_0_75X, VideoEditActivity.SPEED_1X,
                VideoEditActivity.SPEED_1_5X, VideoEditActivity.SPEED_2X, VideoEditActivity.SPEED_3X};
        for (int i = 0; i < mSpeedViews.length; i++) {
            final int index = i;
            mSpeedViews[i].setOnClickListener(v -> {
                selectSpeed(index);
                // Without an activity, the highlight still moves but no speed is applied.
                if (mActivity != null) mActivity.setSpeedConst(speeds[index]);
            });
        }
        // Index 2 is SPEED_1X. This only sets the highlight and does not call setSpeedConst.
        selectSpeed(2);

        // The slider still handles the touch; a press only reports that a cut change starts.
        mRangeSlider.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mCutChangeListener != null) {
                mCutChangeListener.onCutChangeKeyDown();
            }
            // Returning false leaves the touch to the slider's own handling.
            return false;
        });
        mRangeSlider.setRangeSliderListener(new RangeSliderCutMusic.RangeSliderListener() {
            @Override
            public void onMinChanged(int min) {
            }

            @Override
            public void onMaxChanged(int max) {
            }

            @Override
            public void onActionUp(int min, int max) {
                // The slider range was set in ms by setMediaFileInfo, so min and max are ms of the
                // source video.
                if (mCutChangeListener != null) mCutChangeListener.onCutChangeKeyUp(min, max);
            }
        });
    }


    private void selectSpeed(int index) {
        for (int i = 0; i < mSpeedViews.length; i++) {
            mSpeedViews[i].setSelected(i == index);
        }
    }

    public void setActivity(VideoEditActivity activity) {
        mActivity = activity;
    }

    public void setCutChangeListener(Edit.OnCutChangeListener listener) {
        mCutChangeListener = listener;
    }

    /**
     * @param duration length of the source video in ms; the cut range starts as the whole video
     */
    public void setMediaFileInfo(long duration) {
        // The slider works in int, so the duration must stay within Integer.MAX_VALUE ms.
        int total = (int) duration;
        mRangeSlider.setRange(0, total);
        // A 600 ms video gets a gap of 600. A 10 s video gets 1000, so the cut can never be
        // shorter than one second.
        mRangeSlider.setMinGap(Math.min(MIN_CUT_MS, total));
        mRangeSlider.setStartingMinMax(0, total);
    }

    /** Puts a thumbnail into slot index (0 to 11) of the strip. */
    public void addBitmap(int index, Bitmap bitmap) {
        if (index >= 0 && index < mLlThumbnails.getChildCount()) {
            ((ImageView) mLlThumbnails.getChildAt(index)).setImageBitmap(bitmap);
        }
    }
}
