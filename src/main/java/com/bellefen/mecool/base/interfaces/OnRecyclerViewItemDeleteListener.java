/*
 * Callback for a delete request on the list row at the given position.
 */
package com.bellefen.mecool.base.interfaces;

public interface OnRecyclerViewItemDeleteListener {

    void onItemDelete(int position);
}
