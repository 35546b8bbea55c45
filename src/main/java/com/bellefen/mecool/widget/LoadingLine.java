/*
 * Animates a buffering line by hand: start() runs a repeating 0-to-1 animator whose updates store
 * the fraction and redraw. onDraw turns that fraction into the bar width and its fading alpha, and
 * stop() or detaching cancels the animator.
 */
package com.bellefen.mecool.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin buffering indicator: while started, a line grows from the centre to the full width and
 * fades out, over and over; stopped, nothing is drawn.
 */
public class LoadingLine extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public LoadingLine(Context context) {
        this(context, null);
    }

    public LoadingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void start() {
        // A second start() while running keeps the current animation instead of stacking another.
        if (mAnimator != null && mAnimator.isRunning()) return;
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(600);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the endless animator, so it does not keep invalidating a view that is
        // off screen.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator == null) return;
        // For example, width 300 and fraction 0.5 give a bar from 75 to 225 px at alpha 127.
        float half = getWidth() / 2f * mFraction;
        mPaint.setAlpha((int) (255 * (1f - mFraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }
}
