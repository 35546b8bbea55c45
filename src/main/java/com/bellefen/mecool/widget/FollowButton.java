/*
 * Draws a round follow button itself, with no drawables: a filled circle with a white plus, or a
 * tick once followed. success() sets the followed flag, redraws, and starts a delayed shrink whose
 * end listener hides the view and resets it. The setVisibility override resets a view that is
 * shown again after that animation.
 */
package com.bellefen.mecool.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 关注按钮: a red round button with a plus. success() turns the plus into a tick, then the
 * button shrinks away and is GONE; the host shows it again (setVisibility) for a user not
 * followed.
 */
public class FollowButton extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Chooses which mark onDraw paints: false for the plus, true for the tick.
     */
    private boolean mFollowed;
    private AnimatorSet mAnimator;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setColor(Color.parseColor("#FC3E5A"));
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkPaint.setStrokeWidth(ConvertUtils.dp2px(2));
    }

    /**
     * The follow went through: show the tick, then hide.
     */
    public void success() {
        mFollowed = true;
        invalidate();
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f));
        // The tick stays visible for 400 ms, then the button shrinks to nothing over 300 ms.
        mAnimator.setStartDelay(400);
        mAnimator.setDuration(300);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                // Scale and flag go back to their starting values while the view is hidden, so the
                // next time it is shown it is full size with the plus.
                reset();
            }
        });
        mAnimator.start();
    }

    private void reset() {
        mFollowed = false;
        setScaleX(1f);
        setScaleY(1f);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Shown again (e.g. for another user's post): back to the plus.
        if (visibility == VISIBLE && mAnimator != null && !mAnimator.isRunning()) {
            reset();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 22 dp is the preferred size; resolveSize keeps an exact size from the parent and caps
        // the size at an at-most limit.
        int size = ConvertUtils.dp2px(22);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, mCirclePaint);
        // Mark arms reach 45% of the radius; for example, a 66 px view gives r = 33 and d ≈ 14.85
        // px.
        float d = r * 0.45f;
        if (mFollowed) {
            // The tick is a short stroke down to a point left of centre and below it, then a
            // longer stroke up to the right.
            canvas.drawLine(cx - d, cy, cx - d * 0.25f, cy + d * 0.7f, mMarkPaint);
            canvas.drawLine(cx - d * 0.25f, cy + d * 0.7f, cx + d, cy - d * 0.6f, mMarkPaint);
        } else {
            canvas.drawLine(cx - d, cy, cx + d, cy, mMarkPaint);
            canvas.drawLine(cx, cy - d, cx, cy + d, mMarkPaint);
        }
    }
}
