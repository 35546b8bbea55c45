/*
 * Finds the recycler view and the refresh layout by id in the source view and assigns them to the
 * two DynamicFragment2 fields; unbind sets both back to null. Calling unbind a second time throws
 * IllegalStateException, because the target reference is cleared on the first call.
 */
package com.bellefen.mecool.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;

public class DynamicFragment2_ViewBinding implements Unbinder {
  private DynamicFragment2 target;

  public DynamicFragment2_ViewBinding(DynamicFragment2 target, View source) {
    this.target = target;

    // Throws if the view is missing or is not of the given type; the field name is used only in
    // that error message.
    target.rvFocusPost = Utils.findRequiredViewAsType(source, R.id.rv_focus_post, "field 'rvFocusPost'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", MeCoolRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DynamicFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFocusPost = null;
    target.smartRefresh = null;
  }
}
