/*
 * Binds GenderActivity's wheel picker and list fields to views found under a root view and nulls
 * them in unbind, which throws if it is called a second time.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.wheel.WheelPicker;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  public GenderActivity_ViewBinding(GenderActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GenderActivity_ViewBinding(GenderActivity target, View source) {
    this.target = target;

    target.wpGender = Utils.findRequiredViewAsType(source, R.id.wp_gender, "field 'wpGender'", WheelPicker.class);
    target.lvWhoCanSee = Utils.findRequiredViewAsType(source, R.id.lv_who_can_see, "field 'lvWhoCanSee'", ListView.class);
  }

  @Override
  public void unbind() {
    GenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wpGender = null;
    target.lvWhoCanSee = null;
  }
}
