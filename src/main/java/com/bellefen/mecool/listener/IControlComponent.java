package com.bellefen.mecool.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 描述：接口 抽取播放器视图相关状态
 */

public interface IControlComponent {

    /**
     * 绑定ControlWrapper
     * @param controlWrapper
     */
    void attach(ControlWrapper controlWrapper);

    /**
     * 显示播放器bar条
     *
     * @param anim
     */
    void show(Animation anim);

    /**
     * 隐藏播放器bar条
     *
     * @param anim
     */
    void hide(Animation anim);

    /**
     * 获得实际的View
     *
     * @return
     */
    View getView();

    /**
     * 进度回调
     * @param duration 视频总时长ms
     * @param position 视频当前时长 ms
     */
    void setProgress(int duration, int position);



    /**
     * VideoView视图播放器状态改变回调，非播放器状态
     *
     * @param playerState
     */
    void onPlayerStateChanged(int playerState);

    /**
     * VideoView播放状态改变回调，非video自身状态改变
     */
    void onPlayStateChanged(int playState);

    /**
     * 调整视图尺寸
     * @param width
     * @param height
     */
    void adjustView(int width, int height);

    /**
     * 锁定状态改变回调此方法
     *
     * @param isLocked 是否锁定
     */
    void onLockStateChanged(boolean isLocked);
}
