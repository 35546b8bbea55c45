/*
 * Looks up BirthdayActivity's wheel date picker and who-can-see ListView by id and stores them in
 * its fields; unbind nulls both. The one-argument form searches the window's decor view, and the
 * target is cleared first so a second unbind throws IllegalStateException instead of running
 * twice.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.wheel.WheelDatePicker;

public class BirthdayActivity_ViewBinding implements Unbinder {
  private BirthdayActivity target;

  @UiThread
  public BirthdayActivity_ViewBinding(BirthdayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirthdayActivity_ViewBinding(BirthdayActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has a different type.
    target.wheelDatePicker = Utils.findRequiredViewAsType(source, R.id.wheel_date_picker, "field 'wheelDatePicker'", WheelDatePicker.class);
    target.lvWhoCanSee = Utils.findRequiredViewAsType(source, R.id.lv_who_can_see, "field 'lvWhoCanSee'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelDatePicker = null;
    target.lvWhoCanSee = null;
  }
}
