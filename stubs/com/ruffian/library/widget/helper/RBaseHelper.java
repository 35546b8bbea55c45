// Stand-in for RWidgetHelper's RBaseHelper: sets backgrounds on the widget it belongs to.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.view.View;

public class RBaseHelper {

    private final View mView;

    public RBaseHelper(View view) {
        mView = view;
    }

    /** Background for the normal state; no other states are set, so it is the background. */
    public void setBackgroundDrawableNormal(Drawable drawable) {
        mView.setBackground(drawable);
    }
}
