/*
 * Fills the footer's loading view and no-more-data text by resource ID, then clears them again on
 * unbind. Each lookup is required and typed, so a missing view or a view of the wrong type fails
 * while the binding is constructed. unbind nulls both fields and throws IllegalStateException if
 * it is called a second time.
 */
package com.bellefen.mecool.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;

public class MeCoolFooter_ViewBinding implements Unbinder {
  private MeCoolFooter target;

  public MeCoolFooter_ViewBinding(MeCoolFooter target) {
    // The footer itself is the root view searched for the IDs.
    this(target, target);
  }

  public MeCoolFooter_ViewBinding(MeCoolFooter target, View source) {
    this.target = target;

    target.mDYLoadingView = Utils.findRequiredViewAsType(source, R.id.dy_load_view, "field 'mDYLoadingView'", DYLoadingView.class);
    target.mTvNoneMore = Utils.findRequiredViewAsType(source, R.id.tv_none_more, "field 'mTvNoneMore'", TextView.class);
  }

  @Override
  public void unbind() {
    MeCoolFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDYLoadingView = null;
    target.mTvNoneMore = null;
  }
}
