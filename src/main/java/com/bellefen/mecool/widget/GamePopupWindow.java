package com.bellefen.mecool.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 游戏页底部弹窗: shows the given layout along the bottom of the game screen, above the navigation
 * bar. The caller looks its views up through getRootView().
 */
public class GamePopupWindow extends PopupWindow {

    private final Activity mActivity;
    private final View mRootView;

    public GamePopupWindow(Activity activity, int layoutId) {
        super(LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mRootView = getContentView();
        // A transparent background is set so touches outside can dismiss the popup, as
        // setOutsideTouchable needs one.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * @param navigationBarHeight distance from the bottom of the screen, so the popup sits above the
     *                            navigation bar
     */
    public void showPopupWindow(int navigationBarHeight) {
        // This skips a finishing activity, whose window can no longer take a popup, and avoids
        // showing the popup twice.
        if (mActivity.isFinishing() || isShowing()) {
            return;
        }
        // With Gravity.BOTTOM, the y offset is measured up from the bottom edge.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, navigationBarHeight);
    }

    /** 关闭弹窗 */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
