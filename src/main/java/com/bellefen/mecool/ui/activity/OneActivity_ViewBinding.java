/*
 * Connects OneActivity's annotated members to views under a root view. The constructor assigns
 * mVRedPoint and puts debounced click listeners on the avatar and message views; these call
 * onUserPhotoIconClicked and goNotificationPage. unbind undoes all of this exactly once.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class OneActivity_ViewBinding implements Unbinder {
  private OneActivity target;

  private View view7f090157;

  private View view7f090192;

  public OneActivity_ViewBinding(OneActivity target) {
    // Searches the window's decor view, which contains the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public OneActivity_ViewBinding(final OneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the member in the
    // error.
    target.mVRedPoint = Utils.findRequiredView(source, R.id.v_red_point, "field 'mVRedPoint'");
    view = Utils.findRequiredView(source, R.id.iv_user_photo_icon, "method 'onUserPhotoIconClicked'");
    view7f090157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPhotoIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'goNotificationPage'");
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNotificationPage();
      }
    });
  }

  @Override
  public void unbind() {
    OneActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVRedPoint = null;

    view7f090157.setOnClickListener(null);
    view7f090157 = null;
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
  }
}
