/*
 * Draws two balls that slide past each other along a horizontal line, driven by a linear animator
 * that repeats one 0-to-1 cycle every 1400 ms. Each animation frame stores the phase and redraws,
 * and onDraw turns the phase into positions with a cosine so each ball slows near its ends. start
 * does nothing while an animator runs; stop cancels it, drops it so start can build a new one, and
 * puts the balls back at rest.
 */
package com.velvitix.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画: a red and a cyan ball that keep swapping places while started.
 */
public class DYLoadingView extends View {

    private static final long CYCLE = 1400;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor1 = Color.parseColor("#FC3E5A");
    private final int mColor2 = Color.parseColor("#29D9E0");
    private ValueAnimator mAnimator;
    /**
     * Position in the cycle, 0..1: the balls swap in the first half and swap back in the second.
     */
    private float mPhase;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (mAnimator != null) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Phase 0 is the rest pose: red at the left end, cyan at the right.
        mPhase = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep invalidating a view that is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centers sit 3 radii apart, so width/6 leaves room for both balls: a 120×40 view
        // gives radius 20, left 30 and right 90.
        float radius = Math.min(getHeight() / 2f, getWidth() / 6f);
        float cy = getHeight() / 2f;
        float left = getWidth() / 2f - radius * 1.5f;
        float right = getWidth() / 2f + radius * 1.5f;
        // At phase 0 x1 is at left, at 0.5 it is at right, and at 1 it is back at left; x2 mirrors
        // it, so at 0.25 both are at 60 in the example above.
        float x1 = left + (right - left) * (float) (1 - Math.cos(2 * Math.PI * mPhase)) / 2f;
        float x2 = left + right - x1;
        // The red ball passes in front on the way out and behind on the way back.
        if (mPhase < 0.5f) {
            drawBall(canvas, x2, cy, radius, mColor2);
            drawBall(canvas, x1, cy, radius, mColor1);
        } else {
            drawBall(canvas, x1, cy, radius, mColor1);
            drawBall(canvas, x2, cy, radius, mColor2);
        }
    }

    private void drawBall(Canvas canvas, float x, float y, float r, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(x, y, r, mPaint);
    }
}
