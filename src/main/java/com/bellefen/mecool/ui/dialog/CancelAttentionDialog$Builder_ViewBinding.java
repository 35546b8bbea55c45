/*
 * Connects CancelAttentionDialog.Builder to its inflated view by sending debounced clicks on the
 * unfollow and cancel views to the builder's onClick. It keeps both views so that unbind can
 * detach their listeners and release the builder.
 */
package com.bellefen.mecool.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class CancelAttentionDialog$Builder_ViewBinding implements Unbinder {
  private CancelAttentionDialog.Builder target;

  private View viewUnfollow;

  private View viewCancel;

  public CancelAttentionDialog$Builder_ViewBinding(CancelAttentionDialog.Builder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, with the message naming the method that
    // needs it.
    view = Utils.findRequiredView(source, R.id.tv_unfollow, "method 'onClick'");
    viewUnfollow = view;
    // DebouncingOnClickListener ignores a second tap that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops the views from keeping the builder alive.
    viewUnfollow.setOnClickListener(null);
    viewUnfollow = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
