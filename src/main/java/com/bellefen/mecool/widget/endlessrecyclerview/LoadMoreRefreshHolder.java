/*
 * View holder for a refresh footer row. It keeps the click listener it is given but binds nothing,
 * and its click handler does nothing. Nothing here registers the holder as any view's click
 * listener.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

import android.view.View;

import com.bellefen.mecool.base.adapter.BaseHolder;
import com.bellefen.mecool.base.interfaces.OnRecyclerViewClickListener;

public class LoadMoreRefreshHolder extends BaseHolder implements View.OnClickListener {

    private OnRecyclerViewClickListener mOnItemClickListener;

    public LoadMoreRefreshHolder(View itemView, OnRecyclerViewClickListener listener) {
        super(itemView);
        mOnItemClickListener = listener;
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onBind(Object o, int pos) {

    }

    @Override
    public void onClick(View view) {

    }
}
