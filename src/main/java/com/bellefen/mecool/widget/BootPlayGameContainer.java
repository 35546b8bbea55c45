/*
 * A FrameLayout that swallows every touch event that reaches it.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BootPlayGameContainer extends FrameLayout {


    public interface OnTouchHideViewListener {
        void onTouchHide();
    }


    public BootPlayGameContainer(Context context) {
        super(context);
    }

    //拦截事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true consumes each event, so views behind this container never receive it.
        return true;
    }
}
