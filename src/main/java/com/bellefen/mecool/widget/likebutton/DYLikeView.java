/*
 * Draws a heart from two cubic curves scaled into the padded square of the view, filled in one of
 * two colours chosen by mLiked. A click runs through onClick: the state flips through setLiked, a
 * scale pop plays only when the heart becomes liked, and then the listener is told. A veto from
 * liked() calls setLiked(false), which also stops the pop. setLiked is the only place the state
 * changes, and it cancels a running pop and resets the scale first.
 */
package com.bellefen.mecool.widget.likebutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 点赞按钮: a heart, white when not liked and red when liked. A tap toggles it, pops it when it
 * becomes liked and tells the OnLikeListener. A listener that throws IllegalStateException from
 * liked() vetoes the like and the heart goes back to white. A host that takes over the click
 * (e.g. with ButterKnife) calls onClick itself.
 */
public class DYLikeView extends View implements View.OnClickListener {

    private static final int COLOR_UNLIKED = Color.WHITE;
    private static final int COLOR_LIKED = Color.parseColor("#FC3E5A");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mLiked;
    private OnLikeListener mOnLikeListener;
    /**
     * The last pop animation, kept so setLiked can cancel it; null until the first pop.
     */
    private AnimatorSet mAnimator;

    public DYLikeView(Context context) {
        this(context, null);
    }

    public DYLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    public boolean isLiked() {
        return mLiked;
    }

    /**
     * Sets the state without animating or telling the listener.
     */
    public void setLiked(boolean liked) {
        // Cancelling can leave the view part-way scaled, so the scale is set back to 1.
        if (mAnimator != null) {
            mAnimator.cancel();
            setScaleX(1f);
            setScaleY(1f);
        }
        mLiked = liked;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The listener is told after the new state and pop are applied, so isLiked() already
        // returns the new state inside liked or unLiked.
        boolean liked = !mLiked;
        setLiked(liked);
        if (liked) {
            pop();
        }
        if (mOnLikeListener == null) return;
        if (liked) {
            try {
                mOnLikeListener.liked(this);
            } catch (IllegalStateException vetoed) {
                setLiked(false);
            }
        } else {
            mOnLikeListener.unLiked(this);
        }
    }

    private void pop() {
        mAnimator = new AnimatorSet();
        // Scale goes from 1 to 1.3 and back over 300ms, around the view's pivot.
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp is the preferred size; resolveSize takes an exact size from the parent as given and
        // caps the preferred size at an at-most limit.
        int size = ConvertUtils.dp2px(32);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The heart fits the largest square in the padded area, centred: a 100x80 view without
        // padding gives s=80, x=10, y=0.
        float s = Math.min(w, h);
        float x = getPaddingLeft() + (w - s) / 2f;
        float y = getPaddingTop() + (h - s) / 2f;
        mHeart.reset();
        // The path starts at the bottom tip, curves up the left lobe to the notch at 28% of s,
        // then runs down the right lobe back to the tip.
        mHeart.moveTo(x + s / 2f, y + s * 0.9f);
        mHeart.cubicTo(x - s * 0.1f, y + s * 0.45f, x + s * 0.15f, y, x + s / 2f, y + s * 0.28f);
        mHeart.cubicTo(x + s * 0.85f, y, x + s * 1.1f, y + s * 0.45f, x + s / 2f, y + s * 0.9f);
        mHeart.close();
        mPaint.setColor(mLiked ? COLOR_LIKED : COLOR_UNLIKED);
        canvas.drawPath(mHeart, mPaint);
    }
}
