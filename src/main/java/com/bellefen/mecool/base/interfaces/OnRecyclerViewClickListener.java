/*
 * Callback for a click inside a list, given the parent, the clicked child and its position.
 */
package com.bellefen.mecool.base.interfaces;

import android.view.View;

public interface OnRecyclerViewClickListener {

    void onRecyclerViewClick(View parent, View child, int position);
}
