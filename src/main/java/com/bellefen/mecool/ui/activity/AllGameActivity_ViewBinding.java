/*
 * Sets AllGameActivity's RecyclerView field from the view with id rv_discover and nulls it on
 * unbind. The one-argument constructor searches the window's decor view; unbind runs once, and a
 * second call throws IllegalStateException.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class AllGameActivity_ViewBinding implements Unbinder {
  private AllGameActivity target;

  @UiThread
  public AllGameActivity_ViewBinding(AllGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllGameActivity_ViewBinding(AllGameActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if rv_discover is absent or is not a RecyclerView.
    target.mRvDiscover = Utils.findRequiredViewAsType(source, R.id.rv_discover, "field 'mRvDiscover'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDiscover = null;
  }
}
