/*
 * Draws a horizontal line with two draggable thumbs and maps their pixel positions to an integer
 * value range. init reads XML attributes, onMeasure lays out the line and sets convertFactor and
 * the starting thumb positions, onTouchEvent tracks fingers by pointer id and drags thumbs while
 * keeping a minimum pixel gap, and onDraw paints the full line, the selected segment and the
 * indicator bitmaps. Values and positions convert through convertFactor, which is zero until
 * onMeasure or setRange has run, so setters give meaningful positions only after that. The
 * listener hears value changes during drags and gets both values when each finger lifts.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bellefen.mecool.R;

import java.util.HashSet;
import java.util.Set;

/**
 * RangeSlider - two-way Android SeekBar
 */
public class RangeSliderCutMusic extends View {

    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PRESSED_RADIUS = 40;
    private static final int DEFAULT_UNPRESSED_RADIUS = 15;
    private static final int DEFAULT_TOUCH_TARGET_SIZE = Math.round(dp2Px(80));
    private static final int DEFAULT_INSIDE_RANGE_STROKE_WIDTH = (int) dp2Px(5);
    private static final int DEFAULT_OUTSIDE_RANGE_STROKE_WIDTH = (int) dp2Px(5);

    /**
     * Placement codes from the leftIndicatorInThe and rightIndicatorInThe attributes; ABOVE draws
     * a 180-degree rotated bitmap at the top edge (y = 0), BELOW draws the bitmap under the line.
     */
    private static final int INDICATOR_IN_THE_ABOVE = 0;
    private static final int INDICATOR_IN_THE_BELOW = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeSliderListener rangesliderListener;
    /**
     * minPosition is the min thumb's x in pixels; minGap is in value units and becomes pixels in
     * minGapOfLength.
     */
    private int minPosition = 0, minGap;

    private int minLimit = -1, maxLimit = -1;
    private int maxPosition = 0;
    private int lineStartX,lineEndX;
    /**
     * y coordinate shared by both line segments; the below-line indicators are placed relative to
     * it.
     */
    private int middleY = 0;
    private int lineLength;


    /**
     * Decides which thumb is hit-tested first on a new touch, so when the two hit zones overlap,
     * the thumb used last wins.
     */
    boolean lastTouchedMin;
    /**
     * Pointer ids currently dragging each thumb; keeping ids rather than one flag lets each finger
     * drag the thumb it grabbed.
     */
    private Set<Integer> isTouchingMinTarget = new HashSet<>();
    private Set<Integer> isTouchingMaxTarget = new HashSet<>();
    private int min = 0;
    private int max = DEFAULT_MAX;
    /**
     * -1 means no starting value was given, so onMeasure falls back to min or max.
     */
    private int startingMin = -1;
    private int startingMax = -1;

    /**
     * range is max - min; convertFactor is value units per pixel, for example range 100 over a 500
     * px line gives 0.2.
     */
    private int range;
    private float convertFactor;
    /**
     * Minimum thumb separation in pixels, for example minGap 10 at factor 0.2 gives 50 px.
     */
    private int minGapOfLength;
    private float outsideRangeLineStrokeWidth;
    private float insideRangeLineStrokeWidth;
    private int outsideRangeColor;
    private int insideRangeColor;

    /**
     * Stays true until the first touch; while true, each onMeasure re-places the thumbs from the
     * starting values, and after that layouts keep the dragged positions.
     */
    boolean isFirstInit = true;
    private boolean isLineRound;
    private boolean isShowIndicator;
    private Bitmap indicatorBitmap;
    private Bitmap leftIndicatorBitmap;
    private Bitmap rightIndicatorBitmap;
    private int indicatorWidth;
    private int indicatorHeight;
    private int leftIndicatorInThe;
    private int rightIndicatorInThe;
    private boolean isTouching = false;
    private int indicatorMarginTop;
    /**
     * Set by ACTION_MOVE to the thumb moved last; onDraw uses it to choose which indicator yields
     * when the two would overlap.
     */
    private boolean isTouchingMin;

    public RangeSliderCutMusic(Context context) {
        super(context);
        init(null);
    }

    public RangeSliderCutMusic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RangeSliderCutMusic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Starts from default stroke widths, then overrides from attributes; with no attrs, the colors
     * stay 0 (transparent), no indicator bitmaps are made and isShowIndicator stays false, so none
     * are drawn.
     */
    public void init(AttributeSet attrs) {
        getDefaultMeasurements();

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSliderCutMusic, 0, 0);
            insideRangeColor = ta.getColor(R.styleable.RangeSliderCutMusic_insideRangeColor, getResources().getColor(R.color.colorPrimary));
            outsideRangeColor = ta.getColor(R.styleable.RangeSliderCutMusic_outsideRangeColor, getResources().getColor(R.color.colorPrimary));
            min = ta.getInt(R.styleable.RangeSliderCutMusic_min, min);
            max = ta.getInt(R.styleable.RangeSliderCutMusic_max, max);
            insideRangeLineStrokeWidth = ta.getDimension(R.styleable.RangeSliderCutMusic_insideRangeLineStrokeWidth, DEFAULT_INSIDE_RANGE_STROKE_WIDTH);
            outsideRangeLineStrokeWidth = ta.getDimension(R.styleable.RangeSliderCutMusic_outsideRangeLineStrokeWidth, DEFAULT_OUTSIDE_RANGE_STROKE_WIDTH);
            isLineRound = ta.getBoolean(R.styleable.RangeSliderCutMusic_isLineRound, false);
            isShowIndicator = ta.getBoolean(R.styleable.RangeSliderCutMusic_isShowIndicator, false);
            indicatorBitmap = BitmapFactory.decodeResource(getResources(),
                    ta.getResourceId(R.styleable.RangeSliderCutMusic_indicatorSrc, R.drawable.cut_music_indicator));
            indicatorWidth = (int) ta.getDimension(R.styleable.RangeSliderCutMusic_indicatorWidth, dp2Px(13));
            indicatorHeight = (int) ta.getDimension(R.styleable.RangeSliderCutMusic_indicatorHeight, dp2Px(23));
            indicatorMarginTop = (int) ta.getDimension(R.styleable.RangeSliderCutMusic_indicatorMarginTop, dp2Px(8));
            // Scaling to exactly indicatorWidth by indicatorHeight makes the createBitmap calls
            // below cover the whole image.
            indicatorBitmap = Bitmap.createScaledBitmap(indicatorBitmap, indicatorWidth, indicatorHeight, true);
            leftIndicatorInThe = ta.getInt(R.styleable.RangeSliderCutMusic_leftIndicatorInThe, INDICATOR_IN_THE_BELOW);
            rightIndicatorInThe = ta.getInt(R.styleable.RangeSliderCutMusic_rightIndicatorInThe, INDICATOR_IN_THE_BELOW);
            if (leftIndicatorInThe == INDICATOR_IN_THE_ABOVE) {
                Matrix matrix = new Matrix();
                // Rotation flips the image both ways, so an indicator placed above the line faces
                // the opposite way from one below it.
                matrix.postRotate(180);
                leftIndicatorBitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, this.indicatorWidth, this.indicatorHeight, matrix, true);
            } else {
                leftIndicatorBitmap = indicatorBitmap;
            }
            if (rightIndicatorInThe == INDICATOR_IN_THE_ABOVE) {
                Matrix matrix = new Matrix();
                matrix.postRotate(180);
                rightIndicatorBitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, this.indicatorWidth, this.indicatorHeight, matrix, true);
            } else {
                rightIndicatorBitmap = indicatorBitmap;
            }
            // The TypedArray must be recycled after the last read.
            ta.recycle();
        }

        // Computed after the attributes so that XML min and max take effect.
        range = max - min;
    }

    private void getDefaultMeasurements() {
        insideRangeLineStrokeWidth = DEFAULT_INSIDE_RANGE_STROKE_WIDTH;
        outsideRangeLineStrokeWidth = DEFAULT_OUTSIDE_RANGE_STROKE_WIDTH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Height is the stroke width plus one indicator row (margin + height) when both indicators
        // sit on the same side, or two rows when they are on opposite sides; for example stroke 5,
        // margin 8, height 23 on one side gives 36.
        int requestedHeight = (int) insideRangeLineStrokeWidth;
        if (isShowIndicator) {
            requestedHeight = (leftIndicatorInThe == rightIndicatorInThe) ? requestedHeight + indicatorMarginTop + indicatorHeight : requestedHeight + indicatorMarginTop * 2 + indicatorHeight * 2;
        }
        // In every width mode the result equals the spec size, because the AT_MOST branch takes
        // the minimum of that size with itself.
        int requestedWidth = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                requestedWidth = Math.min(requestedWidth, widthSize);
            }
        }
        // Only an EXACTLY height is kept; otherwise the view asks for requestedHeight.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = requestedHeight;
        }

        // lineLength
        lineLength = requestedWidth - indicatorWidth;
        // If both indicators are above, the line sits on the bottom edge; otherwise it is raised
        // by one indicator row, for example 36 - 23 - 8 = 5.
        if (isShowIndicator) {
            // middleY
            middleY = (leftIndicatorInThe == INDICATOR_IN_THE_ABOVE && rightIndicatorInThe == INDICATOR_IN_THE_ABOVE) ?
                    heightSize :
                    heightSize - indicatorHeight - indicatorMarginTop;
        } else {
            middleY = heightSize;
        }
        // Insetting by half an indicator keeps an indicator centered on either line end inside the
        // view.
        lineStartX = indicatorWidth / 2;
        lineEndX = lineStartX + lineLength;
        // convertFactor must be refreshed before minGapOfLength and the starting positions, since
        // both divide by it.
        calculateConvertFactor();
        minGapOfLength = Math.round(minGap / convertFactor);

        // Calls both listener callbacks with the starting values on every measure pass before the
        // first touch.
        if (isFirstInit) {
            setSelectedMin(startingMin == -1 ? min : startingMin);
            setSelectedMax(startingMax == -1 ? max : startingMax);
        }

        setMeasuredDimension(requestedWidth, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 1. draw entire range line
        drawEntireRangeLine(canvas);
        // 2. draw selected range line
        drawSelectedRangeLine(canvas);
        // 3. draw indicator
        drawIndicator(canvas);

    }

    /**
     * 1. draw entire range line
     *
     * @param canvas
     */
    private void drawEntireRangeLine(Canvas canvas) {
        paint.setColor(outsideRangeColor);
        paint.setStrokeWidth(outsideRangeLineStrokeWidth);
        canvas.drawLine(lineStartX, middleY, lineEndX, middleY, paint);
        // Round ends are drawn as circles of half the stroke width centered on both line ends.
        if (isLineRound)
        {
            canvas.drawCircle(lineStartX, middleY,
                    outsideRangeLineStrokeWidth / 2.0f, paint);
            canvas.drawCircle(lineEndX, middleY,
                    outsideRangeLineStrokeWidth / 2.0f, paint);
        }
    }

    /**
     * 2. draw selected range line
     *
     * @param canvas
     */
    private void drawSelectedRangeLine(Canvas canvas) {
        paint.setStrokeWidth(insideRangeLineStrokeWidth);
        paint.setColor(insideRangeColor);
        // The selected segment runs straight between the two thumb x positions, drawn over the
        // full line.
        canvas.drawLine(minPosition, middleY, maxPosition, middleY, paint);
    }

    /**
     * 3. draw all indicator
     * @param canvas
     */
    private void drawIndicator(Canvas canvas) {
        if (isShowIndicator) {
            // Left edges of the indicator bitmaps, centered on each thumb.
            float minLeft = minPosition - indicatorWidth / 2;
            float maxLeft = maxPosition - indicatorWidth / 2;

            // Indicators are kept at least one width plus 5 px apart; for width 13 that is 18 px.
            final int diffValue = indicatorWidth + 5;

            if (isTouching)
            {
                // While the max thumb is held and the indicators are too close, the max indicator
                // is pushed right of the min one, capped at lineEndX - diffValue/2.
                if (isTouchingMaxTarget.size() > 0)
                {
                    if (Math.abs(maxLeft - minLeft) <= diffValue) {
                        maxLeft = minLeft + diffValue;
                        if (maxLeft > lineEndX - diffValue/2) {
                            maxLeft = lineEndX - diffValue/2;
                        }
                    }
                }

                // The same for the held min thumb, pushing its indicator left, but not past
                // lineStartX.
                if (isTouchingMinTarget.size() > 0)
                {
                    if (Math.abs(maxLeft - minLeft) <= diffValue) {
                        minLeft = maxLeft - diffValue;
                        if (minLeft < lineStartX) {
                            minLeft = lineStartX;
                        }
                    }
                }
            }

            // Final separation: if the max thumb moved last, the max indicator moves right and
            // both shift left at the right cap; otherwise the min indicator moves left and both
            // shift right at the left floor. Only drawing offsets change; positions and values do
            // not.
            if (Math.abs(maxLeft - minLeft) <= diffValue) {
                if (!isTouchingMin) {
                    maxLeft = minLeft + diffValue;
                    if (maxLeft > lineEndX - diffValue/2) {
                        maxLeft = lineEndX - diffValue/2;
                        minLeft = maxLeft - diffValue;
                    }
                } else {
                    minLeft = maxLeft - diffValue;
                    if (minLeft < lineStartX + diffValue/2) {
                        minLeft = lineStartX + diffValue/2;
                        maxLeft = minLeft + diffValue;
                    }
                }
            }

            // draw indicator
            if (leftIndicatorInThe == INDICATOR_IN_THE_ABOVE) {
                canvas.drawBitmap(leftIndicatorBitmap, minLeft, 0, paint);
            } else {
                canvas.drawBitmap(leftIndicatorBitmap, minLeft, (middleY + indicatorMarginTop), paint);
            }
            if (rightIndicatorInThe == INDICATOR_IN_THE_ABOVE) {
                canvas.drawBitmap(rightIndicatorBitmap, maxLeft, 0, paint);
            } else {
                canvas.drawBitmap(rightIndicatorBitmap, maxLeft, (middleY + indicatorMarginTop), paint);
            }
        }
    }

    /**
     * Used when a touch hits neither thumb: a touch right of the midpoint between the thumbs (or
     * right of max within the line) moves max there, and one left of it moves min. For example,
     * with min 100 and max 300 the midpoint is 200, and a touch at 250 moves max to 250. The
     * pointer is also registered so later moves drag that thumb. A touch exactly on the midpoint
     * between the thumbs moves nothing.
     */
    private void jumpToPosition(int pointerIndex, MotionEvent event) {
        int midPosition = minPosition + (maxPosition - minPosition) / 2;
        if ((event.getX(pointerIndex) > maxPosition && event.getX(pointerIndex) <= lineEndX) || event.getX(pointerIndex) > midPosition) {
            lastTouchedMin = false;
            isTouchingMaxTarget.add(event.getPointerId(pointerIndex));
            maxPosition = (int) event.getX(pointerIndex);
            invalidate();
            callMaxChangedCallbacks();
        } else if ((event.getX(pointerIndex) < minPosition && event.getX(pointerIndex) >= lineStartX) || event.getX(pointerIndex) < midPosition) {
            lastTouchedMin = true;
            isTouchingMinTarget.add(event.getPointerId(pointerIndex));
            minPosition = (int) event.getX(pointerIndex);
            invalidate();
            callMinChangedCallbacks();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Any touch ends the first-init phase, so onMeasure stops resetting the thumbs.
        isFirstInit = false;

        int pointerIndex;
        final int action = event.getActionMasked();
        // The action index identifies the pointer that went down or up; ACTION_MOVE instead loops
        // over every pointer.
        pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                isTouching = true;
                if (lastTouchedMin) {
                    if (!checkTouchingMinTarget(pointerIndex, event)) {
                        if (!checkTouchingMaxTarget(pointerIndex, event)) {
                            jumpToPosition(pointerIndex, event);

                        }
                    }
                } else {
                    if (!checkTouchingMaxTarget(pointerIndex, event)) {
                        if (!checkTouchingMinTarget(pointerIndex, event)) {
                            jumpToPosition(pointerIndex, event);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                isTouching = true;
                // Loops over every pointer that is down, not only the new one; adding an id
                // already in a set has no effect.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (lastTouchedMin) {
                        if (!checkTouchingMinTarget(i, event)) {
                            if (!checkTouchingMaxTarget(i, event)) {
                                jumpToPosition(i, event);
                            }
                        }
                    } else {
                        if (!checkTouchingMaxTarget(i, event)) {
                            if (!checkTouchingMinTarget(i, event)) {
                                jumpToPosition(i, event);
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:

                isTouching = true;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (isTouchingMinTarget.contains(event.getPointerId(i))) {
                        // The min thumb is clamped to [lineStartX, lineEndX - minGapOfLength]. If
                        // it comes within the gap of max, it is held at max - gap, and the
                        // maxPosition assignment yields max again. For example, with max 300, gap
                        // 50 and the finger at 280, min becomes 250.
                        int newMinPosition = clamp((int) event.getX(i), lineStartX, lineEndX - minGapOfLength);
                        // Prevent smaller position from pushing maxPosition
                        if (newMinPosition >= maxPosition - minGapOfLength) {
                            newMinPosition = maxPosition - minGapOfLength;

                            maxPosition = newMinPosition + minGapOfLength;
                            callMaxChangedCallbacks();
                        }

                        minPosition = newMinPosition;
                        callMinChangedCallbacks();
                        isTouchingMin = true;
                    }
                    if (isTouchingMaxTarget.contains(event.getPointerId(i))) {
                        // Mirror of the min case: max is clamped to [lineStartX + gap, lineEndX]
                        // and stops gap pixels above min.
                        int newMaxPosition = clamp((int) event.getX(i), lineStartX + minGapOfLength, lineEndX);
                        // Prevent maxPosition from pushing minPosition
                        if (newMaxPosition <= minPosition + minGapOfLength) {
                            newMaxPosition = minPosition + minGapOfLength;

                            minPosition = newMaxPosition - minGapOfLength;
                            callMinChangedCallbacks();
                        }
                        // Prevent maxPosition from becoming smaller than minPosition after resetting
                        if (newMaxPosition <= minPosition) {
                            minPosition = newMaxPosition;
                            callMinChangedCallbacks();
                        }

                        maxPosition = newMaxPosition;
                        callMaxChangedCallbacks();
                        isTouchingMin = false;
                    }
                }
                // One redraw per move event, after all pointers are applied.
                invalidate();
                break;
            // Cancel drops every tracked pointer at once.
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                isTouchingMinTarget.clear();
                isTouchingMaxTarget.clear();
                invalidate();
                break;
            // Only the lifting pointer's id is removed, but isTouching is cleared and onActionUp
            // fires with both values on every lift, even while other fingers remain down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                isTouchingMinTarget.remove(event.getPointerId(pointerIndex));
                isTouchingMaxTarget.remove(event.getPointerId(pointerIndex));
                invalidate();
                if (rangesliderListener != null) {
                    rangesliderListener.onActionUp(getSelectedMin(), getSelectedMax());
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private boolean checkTouchingMinTarget(int pointerIndex, MotionEvent event) {
        if (isTouchingMinTarget(pointerIndex, event)) {
            lastTouchedMin = true;
            isTouchingMinTarget.add(event.getPointerId(pointerIndex));
            return true;
        }
        return false;
    }

    private boolean checkTouchingMaxTarget(int pointerIndex, MotionEvent event) {
        if (isTouchingMaxTarget(pointerIndex, event)) {
            lastTouchedMin = false;
            isTouchingMaxTarget.add(event.getPointerId(pointerIndex));
            return true;
        }
        return false;
    }

    private void callMinChangedCallbacks() {
        if (rangesliderListener != null) {
            rangesliderListener.onMinChanged(getSelectedMin());
        }
    }

    private void callMaxChangedCallbacks() {
        if (rangesliderListener != null) {
            rangesliderListener.onMaxChanged(getSelectedMax());
        }
    }

    private boolean isTouchingMinTarget(int pointerIndex, MotionEvent event) {
        // The hit zone spans two indicator widths on each side of the thumb across the full view
        // height, for example 26 px each side for width 13.
        return (event.getX(pointerIndex) > minPosition - indicatorWidth * 2
                && event.getX(pointerIndex) < minPosition + indicatorWidth * 2
                && event.getY(pointerIndex) > 0
                && event.getY(pointerIndex) < getHeight());
    }

    private boolean isTouchingMaxTarget(int pointerIndex, MotionEvent event) {
        return (event.getX(pointerIndex) > maxPosition - indicatorWidth * 2
                && event.getX(pointerIndex) < maxPosition + indicatorWidth * 2
                && event.getY(pointerIndex) > 0
                && event.getY(pointerIndex) < getHeight());
    }

    private void calculateConvertFactor() {
        // Dividing the value range by the pixel length gives value units per pixel.
        convertFactor = (float) range / lineLength;
    }

    public int getSelectedMin() {
        // Value is (x - lineStartX) * factor + min, rounded; for example x 256, lineStartX 6,
        // factor 0.2 and min 0 give 50.
        return Math.round((minPosition - lineStartX) * convertFactor + min);
    }

    public int getSelectedMax() {
        return Math.round((maxPosition - lineStartX) * convertFactor + min);
    }

    /**
     * The values are also stored so that onMeasure re-applies them until the first touch.
     */
    public void setStartingMinMax(int startingMin, int startingMax) {
        this.startingMin = startingMin;
        this.startingMax = startingMax;
        setSelectedMin(startingMin);
        setSelectedMax(startingMax);
        invalidate();
    }

    private void setSelectedMin(int value) {
        // Inverse of getSelectedMin: (50 - 0) / 0.2 + 6 = 256.
        minPosition = Math.round((value - min) / convertFactor + lineStartX);
        callMinChangedCallbacks();
    }

    private void setSelectedMax(int value) {
        maxPosition = Math.round((value - min) / convertFactor + lineStartX);
        callMaxChangedCallbacks();
    }


    public void setRangeSliderListener(RangeSliderListener listener) {
        this.rangesliderListener = listener;
    }

    public RangeSliderListener getRangeSliderListener() {
        return rangesliderListener;
    }

    public int getMin() {
        return min;
    }

    /**
     * setMin and setMax update range but not convertFactor, which is refreshed by the next
     * onMeasure or by setRange.
     */
    public void setMin(int min) {
        this.min = min;
        this.range = this.max - this.min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        this.range = this.max - this.min;
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        this.range = max - min;
        calculateConvertFactor();
    }

    public void setMinGap(int minGap) {
        this.minGap = minGap;
        // Uses the current convertFactor; onMeasure recomputes this pixel gap from minGap as well.
        minGapOfLength = Math.round(minGap / convertFactor);
    }

    /**
     * Moves the thumbs to the line ends, which map back to min and max, and reports both values.
     */
    public void reset()
    {
        minPosition = lineStartX;
        maxPosition = lineEndX;
        if (rangesliderListener != null)
        {
            rangesliderListener.onMinChanged(getSelectedMin());
            rangesliderListener.onMaxChanged(getSelectedMax());
        }
        invalidate();
    }
    /**
     * Compares as doubles but returns the given bound object itself.
     */
    private <T extends Number> T clamp(T valueToClamp, T minLimit, T maxLimit) {
        if (valueToClamp.doubleValue() > maxLimit.doubleValue()) {
            return maxLimit;
        } else if (valueToClamp.doubleValue() < minLimit.doubleValue()) {
            return minLimit;
        } else {
            return valueToClamp;
        }
    }

    /**
     * Static so it can size the constants; it scales by the system densityDpi / 160, so 80 dp at
     * 480 dpi is 240 px.
     */
    private static float dp2Px(float dpValue) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int dpi = dm.densityDpi;
        return dpValue * (dpi / 160f);
    }

    /**
     * Unlike dp2Px, this uses the view's own display metrics, and sp units follow the font-scale
     * setting.
     */
    public int sp2Px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * onMinChanged and onMaxChanged can fire many times per move event and on each measure before
     * the first touch; onActionUp fires on every finger lift.
     */
    public interface RangeSliderListener {
        void onMinChanged(int min);

        void onMaxChanged(int max);

        void onActionUp(int min, int max);
    }
}
