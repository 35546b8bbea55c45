package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Controller of the players in the post lists and the post detail: no layout of its own; the
 * row's prepare view (cover and state) is added as a control component, and playback is never
 * held back on mobile data.
 */
public class NewDynamicController extends BaseVideoController {

    public NewDynamicController(Context context) {
        super(context);
    }

    public NewDynamicController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewDynamicController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // 0 means this controller inflates nothing. Everything visible comes from the control
        // components added to it.
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // Returning false means playback never stops for a mobile-data warning.
        return false;
    }
}
