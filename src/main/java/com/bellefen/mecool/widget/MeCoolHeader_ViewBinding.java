/*
 * Looks up the header's required loading view by ID and casts it, failing at construction if the
 * view is missing or of another type. unbind nulls the field and throws IllegalStateException if
 * called twice.
 */
package com.bellefen.mecool.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;

public class MeCoolHeader_ViewBinding implements Unbinder {
  private MeCoolHeader target;

  public MeCoolHeader_ViewBinding(MeCoolHeader target) {
    // The header is also the view searched.
    this(target, target);
  }

  public MeCoolHeader_ViewBinding(MeCoolHeader target, View source) {
    this.target = target;

    target.mDYLoadingView = Utils.findRequiredViewAsType(source, R.id.dy_load_view, "field 'mDYLoadingView'", DYLoadingView.class);
  }

  @Override
  public void unbind() {
    MeCoolHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDYLoadingView = null;
  }
}
