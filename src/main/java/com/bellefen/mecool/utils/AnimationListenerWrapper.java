/*
 * Lets a subclass react to a single animation phase, for example only onAnimationEnd, without
 * writing the other two callbacks.
 */
package com.bellefen.mecool.utils;

import android.view.animation.Animation;

/**
 * 所有回调都是空实现，直接继承该类只需覆写需要的方法
 */
public abstract class AnimationListenerWrapper implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
