// Stand-in for RWidgetHelper's RLinearLayout: a LinearLayout whose helper sets its background.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ruffian.library.widget.helper.RBaseHelper;
import com.ruffian.library.widget.iface.RHelper;

/**
 * Unlike RWidgetHelper's widget, the XML constructor ignores the attributes the library's helper
 * reads.
 */
public class RLinearLayout extends LinearLayout implements RHelper<RBaseHelper> {

    private final RBaseHelper mHelper = new RBaseHelper(this);

    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RBaseHelper getHelper() {
        return mHelper;
    }
}
