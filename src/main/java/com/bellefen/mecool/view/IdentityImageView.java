package com.bellefen.mecool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带进度环的圆形头像: a round image in the middle and, while in progress mode, an arc around it that
 * grows from the start angle by the progress in degrees (0 to 360).
 */
public class IdentityImageView extends FrameLayout {

    private final ImageView mBigImageView;
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mIsProgress;
    private int mAngle;
    private int mProgress;
    private int mBorderWidth;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mBigImageView = new ImageView(context);
        mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An oval outline with clipToOutline crops the image to a circle, or to an ellipse if the
        // view is not square.
        mBigImageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        mBigImageView.setClipToOutline(true);
        addView(mBigImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBigCircleImageView() {
        return mBigImageView;
    }

    public void setIsprogress(boolean isProgress) {
        mIsProgress = isProgress;
        invalidate();
    }

    /** Start angle of the progress arc, in degrees (-90 is the top). */
    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    public void setProgressColor(int colorRes) {
        // colorRes is a color resource id, not a color value.
        mProgressPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /** Ring width in pixels; the image is inset by it. */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        mProgressPaint.setStrokeWidth(borderWidth);
        // The margins inset the image by the ring width, so the ring surrounds the image instead
        // of covering it.
        LayoutParams lp = (LayoutParams) mBigImageView.getLayoutParams();
        lp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
        mBigImageView.setLayoutParams(lp);
    }

    /** @param progress sweep of the arc in degrees, 0 to 360 */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The arc is drawn after the children so it sits on top of the image.
        super.dispatchDraw(canvas);
        // Nothing is drawn with progress mode off or a sweep of 0.
        if (mIsProgress && mProgress > 0) {
            // A stroke is centred on its path. Insetting by half the width keeps the ring inside
            // the view: with width 8, the rect starts at 4 and the stroke covers 0 to 8.
            float half = mBorderWidth / 2f;
            mArcRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(mArcRect, mAngle, mProgress, false, mProgressPaint);
        }
    }
}
