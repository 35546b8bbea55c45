// Stand-in for RWidgetHelper's RHelper: an R-widget that exposes its background helper.
package com.ruffian.library.widget.iface;

import com.ruffian.library.widget.helper.RBaseHelper;

public interface RHelper<T extends RBaseHelper> {
    T getHelper();
}
