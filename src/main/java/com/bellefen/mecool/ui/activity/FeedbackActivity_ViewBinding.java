/*
 * Connects FeedbackActivity's bound fields and handlers to views found under a root view: it fills
 * the three view fields, forwards text changes in the content field to onTextChanged, and forwards
 * the two title buttons' clicks to onLeftBtnClick and send. References to the text watcher and
 * listened views are kept so unbind can detach them; unbind works once, and a second call throws.
 */
package com.bellefen.mecool.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View editContentView;
  private TextWatcher editContentTextWatcher;
  private View leftBtnView;
  private View rightBtnView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description string goes into that error message.
    view = Utils.findRequiredView(source, R.id.edit_content, "field 'mEditContent' and method 'onTextChanged'");
    target.mEditContent = Utils.castView(view, R.id.edit_content, "field 'mEditContent'", EditText.class);
    editContentView = view;
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    editContentTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editContentTextWatcher);
    target.mRvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRvImage'", RecyclerView.class);
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_left_btn, "method 'onLeftBtnClick'");
    leftBtnView = view;
    // The debouncing listener ignores rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_right_btn, "method 'send'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared first, which makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditContent = null;
    target.mRvImage = null;
    target.mEditEmail = null;

    ((TextView) editContentView).removeTextChangedListener(editContentTextWatcher);
    editContentTextWatcher = null;
    editContentView = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
