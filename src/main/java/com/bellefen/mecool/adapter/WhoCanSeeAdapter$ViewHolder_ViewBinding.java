/*
 * Looks up a who-can-see row's name text and selector icon by id and stores them in the holder's
 * fields. Creation fails if either view is missing or has the wrong type. unbind clears the
 * fields, and a second call throws.
 */
package com.bellefen.mecool.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class WhoCanSeeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WhoCanSeeAdapter.ViewHolder target;

  public WhoCanSeeAdapter$ViewHolder_ViewBinding(WhoCanSeeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field if the view is absent or has the wrong
    // type.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.ivSelector = Utils.findRequiredViewAsType(source, R.id.iv_selector, "field 'ivSelector'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhoCanSeeAdapter.ViewHolder target = this.target;
    // target is nulled just below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.ivSelector = null;
  }
}
