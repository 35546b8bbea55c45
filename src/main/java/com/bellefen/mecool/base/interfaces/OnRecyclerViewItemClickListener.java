/*
 * Callback for a click on a list row, given its view and its position.
 */
package com.bellefen.mecool.base.interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

    void onItemClick(View child, int position);
}
