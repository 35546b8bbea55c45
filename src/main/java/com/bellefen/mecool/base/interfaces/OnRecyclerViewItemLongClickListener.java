/*
 * Callback for a long press on a list row, given its view and its position.
 */
package com.bellefen.mecool.base.interfaces;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {

    void onItemLongClick(View itemView, int position);
}
