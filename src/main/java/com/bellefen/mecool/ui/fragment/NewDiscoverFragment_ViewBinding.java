/*
 * Binds the fragment's RecyclerView and loading view from the root view, and throws at once if
 * either is missing. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.bellefen.mecool.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;

public class NewDiscoverFragment_ViewBinding implements Unbinder {
  private NewDiscoverFragment target;

  public NewDiscoverFragment_ViewBinding(NewDiscoverFragment target, View source) {
    this.target = target;

    target.mRvDiscover = Utils.findRequiredViewAsType(source, R.id.rv_discover, "field 'mRvDiscover'", RecyclerView.class);
    target.mDyLoadView = Utils.findRequiredViewAsType(source, R.id.dy_load_view, "field 'mDyLoadView'", DYLoadingView.class);
  }

  @Override
  public void unbind() {
    NewDiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDiscover = null;
    target.mDyLoadView = null;
  }
}
