package com.bellefen.mecool.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bellefen.mecool.widget.BootPlayGameContainer;
import com.bellefen.mecool.widget.BootVideoContainer;

/**
 * 开机引导: builds the overlays of the first-run guides (swipe up for the next video, tap the
 * game to play it). Each container covers the whole screen with a dark veil; the parts are drawn
 * shapes, no images.
 */
public class BootUtils {

    /**
     * ARGB: alpha 0x99 makes the veil about 60% opaque black, and GUIDE's 0xCC gives about 80%
     * opaque white.
     */
    private static final int VEIL = Color.parseColor("#99000000");
    private static final int GUIDE = Color.parseColor("#CCFFFFFF");

    /**
     * 上滑引导的容器; BaseActivity casts it to BootVideoContainer.
     */
    public static FrameLayout createBootContainer(Activity activity) {
        FrameLayout container = new BootVideoContainer(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(VEIL);
        return container;
    }

    /**
     * The track the thumb slides up along, in the middle of the screen.
     */
    public static View createBootVideoLine(Activity activity) {
        View line = new View(activity);
        // The track is 4 by 160 dp; a 2 dp corner radius is half its width, so both ends are
        // round.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ConvertUtils.dp2px(4), ConvertUtils.dp2px(160), Gravity.CENTER);
        line.setLayoutParams(params);
        line.setBackground(roundRect(GUIDE, ConvertUtils.dp2px(2)));
        line.setAlpha(0.5f);
        return line;
    }

    public static ImageView createBootVideoThumb(Activity activity) {
        return createThumb(activity, Gravity.CENTER);
    }

    /**
     * Moves the thumb from the bottom of the track to its top, over and over.
     */
    public static ObjectAnimator createBootVideoThumbAnimator(ImageView bootThumb) {
        // 80 dp is half the 160 dp track, and thumb and track share the centre, so the thumb's
        // centre runs exactly from the track's bottom end to its top end.
        float distance = ConvertUtils.dp2px(80);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bootThumb, "translationY", distance, -distance);
        // Each sweep takes 1.2 s, and RESTART jumps the thumb back to the bottom instead of
        // reversing.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * 点击游戏引导的容器; it swallows every touch except on the box.
     */
    public static FrameLayout createBootPlayGamesContainer(Activity activity) {
        FrameLayout container = new BootPlayGameContainer(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(VEIL);
        return container;
    }

    /**
     * The box over the video's game entry, near the bottom left; tapping it ends the guide.
     */
    public static View createBootPlayGameBox(Activity activity) {
        View box = new View(activity);
        // The box is 160 by 56 dp, 12 dp from the left and 72 dp above the bottom, so it spans
        // 12–172 dp across and 72–128 dp up.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ConvertUtils.dp2px(160), ConvertUtils.dp2px(56), Gravity.BOTTOM | Gravity.START);
        params.leftMargin = ConvertUtils.dp2px(12);
        params.bottomMargin = ConvertUtils.dp2px(72);
        box.setLayoutParams(params);
        // The fill is transparent, so only the 2 dp outline shows.
        GradientDrawable drawable = roundRect(Color.TRANSPARENT, ConvertUtils.dp2px(8));
        drawable.setStroke(ConvertUtils.dp2px(2), GUIDE);
        box.setBackground(drawable);
        return box;
    }

    public static ImageView createBootPlayGamesThumb(Activity activity) {
        ImageView thumb = createThumb(activity, Gravity.BOTTOM | Gravity.START);
        // createThumb set FrameLayout params, so the cast holds and the margins change them in
        // place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumb.getLayoutParams();
        // The 36 dp thumb spans 120–156 dp across and 40–76 dp up, so it touches the box's lower
        // edge.
        params.leftMargin = ConvertUtils.dp2px(120);
        params.bottomMargin = ConvertUtils.dp2px(40);
        return thumb;
    }

    /**
     * A tap: the thumb shrinks and grows back, over and over.
     */
    public static ObjectAnimator createBootClickAnimator(ImageView thumb) {
        // Both axes scale together so the circle stays round. It starts and ends at 1, so each
        // restart is seamless.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(thumb,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.75f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.75f, 1f));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private static ImageView createThumb(Activity activity, int gravity) {
        ImageView thumb = new ImageView(activity);
        // A 36 dp square with an oval shape draws a circle.
        int size = ConvertUtils.dp2px(36);
        thumb.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(GUIDE);
        thumb.setImageDrawable(circle);
        return thumb;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
