/*
 * Shows a chat thread in a RecyclerView, starting from the messages
 * ChatMessageBean.generateMessage returns and appending sent and received messages through the
 * adapter. Both paths choose a message type from the parity of msgList's size and then scroll
 * toward the end. Keyboard handling keeps the last message in view while the soft input is open
 * and hides the keyboard when the list is touched; onDestroy unregisters messageReceiver only if
 * one was set.
 */
package com.bellefen.mecool.ui.activity;

import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.ChatMessageAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.ChatMessageBean;
import com.bellefen.mecool.contract.message.ChatContract;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity<ChatContract.View, ChatContract.Presenter> {


    @BindView(R.id.rv_chat_messages)
    RecyclerView rvChatMessages;

    @BindView(R.id.edit_message)
    EditText editMessage;

    @BindView(R.id.ll_send)
    LinearLayout llSend;

    ChatMessageAdapter chatMessageAdapter;

    List<ChatMessageBean> msgList;

    BroadcastReceiver messageReceiver;

    @Override
    protected ChatContract.Presenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        titleBar.setTitle("somebody");
    }

    @Override
    protected void initData() {
        msgList = ChatMessageBean.generateMessage();
        chatMessageAdapter = new ChatMessageAdapter(msgList);
        rvChatMessages.setLayoutManager(new LinearLayoutManager(this));
        rvChatMessages.setAdapter(chatMessageAdapter);
        if (getIntent().getExtras() != null) {
            UtilsLog.info("messageid==" + getIntent().getExtras().getString("messageid"));
        }
        // Opens at the newest message; the guard avoids scrolling to position -1 for an empty
        // list.
        if (CollectionUtils.isNotEmpty(msgList)) {
            rvChatMessages.scrollToPosition(msgList.size() - 1);
        }

        //keep the latest message visible when the soft keyboard shows
        KeyboardUtils.fixAndroidBug5497(this);
        KeyboardUtils.fixSoftInputLeaks(this);
        KeyboardUtils.clickBlankArea2HideSoftInput();
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The listener fires on both opening and closing, so the scroll happens only while
                // the keyboard is visible.
                if (KeyboardUtils.isSoftInputVisible(ChatActivity.this)) {
                    rvChatMessages.scrollToPosition(msgList.size() - 1);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onTopAndReceiveMessageRunUI(Map<String, String> extras) {
        UtilsLog.info("onReceive messageid==" + extras.get("messageid"));
        // An odd count adds the first reply text, an even count the second; both use type 2.
        if (msgList.size() % 2 == 1) {
            chatMessageAdapter.addData(new ChatMessageBean(2, "I am Iron Man"));
        } else {
            chatMessageAdapter.addData(new ChatMessageBean(2, "I love you three thousand times."));
        }
        rvChatMessages.smoothScrollToPosition(msgList.size() - 1);
    }


    @OnClick(R.id.ll_send)
    public void sendMessage() {
        String msgCon = editMessage.getText().toString();
        // Empty input does nothing and leaves the field untouched.
        if (TextUtils.isEmpty(msgCon)) {
            return;
        }
        // With 10 messages a type 1 entry is added before the text. The parity check then decides
        // the text's type: at a count of 4 it goes in as type 3, at 7 as type 2.
        if (msgList.size() % 5 == 0) {
            chatMessageAdapter.addData(new ChatMessageBean(1, "今天10:51"));
        }
        if (msgList.size() % 2 == 1) {
            chatMessageAdapter.addData(new ChatMessageBean(2, msgCon));
        } else {
            chatMessageAdapter.addData(new ChatMessageBean(3, msgCon));
        }
        rvChatMessages.smoothScrollToPosition(msgList.size() - 1);
        // The field is cleared only after a message was added.
        editMessage.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
    }


    @OnTouch(R.id.rv_chat_messages)
    public boolean onRecycleTouch(View view, MotionEvent event) {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard hides.
        return false;
    }
}
