package com.bellefen.mecool.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;

/**
 * Binding for RecommendFragment that fills its two view fields from the root view;
 * findRequiredViewAsType fails when a view is missing or of another type.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.rvFocusPost = Utils.findRequiredViewAsType(source, R.id.rv_focus_post, "field 'rvFocusPost'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", MeCoolRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the fragment no longer holds the old views.
    target.rvFocusPost = null;
    target.smartRefresh = null;
  }
}
