/*
 * Binds ChatActivity's message list, send layout and input field by id and attaches the activity's
 * handlers: touches on the list go to onRecycleTouch, clicks on the send layout go to sendMessage.
 * The two views with listeners are also kept in private fields so unbind can detach those
 * listeners after the activity's fields are nulled. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.bellefen.mecool.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View rvChatMessagesView;

  private View llSendView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rv_chat_messages, "field 'rvChatMessages' and method 'onRecycleTouch'");
    target.rvChatMessages = Utils.castView(view, R.id.rv_chat_messages, "field 'rvChatMessages'", RecyclerView.class);
    rvChatMessagesView = view;
    // Passes back onRecycleTouch's result, so its false lets the RecyclerView handle the touch as
    // well.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onRecycleTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'sendMessage'");
    target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    llSendView = view;
    // A debouncing listener, so rapid repeated taps on send are filtered before reaching
    // sendMessage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendMessage();
      }
    });
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChatMessages = null;
    target.llSend = null;
    target.editMessage = null;

    // Listeners are removed through the saved views because target's fields were already nulled
    // above.
    rvChatMessagesView.setOnTouchListener(null);
    rvChatMessagesView = null;
    llSendView.setOnClickListener(null);
    llSendView = null;
  }
}
