/*
 * Exercises ChatActivity without a server. Typing and tapping send appends a message to the
 * adapter's data and clears the field, while an empty field sends nothing. A pushed message passed
 * to onTopAndReceiveMessage is added once the main looper runs. Messages are read from the
 * BaseQuickAdapter's data list, which the test keeps and checks again after each step.
 */
package com.bellefen.mecool.ui.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.bean.ChatMessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static com.bellefen.mecool.StubClient.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 123-124: the (local) chat screen sends typed messages and shows pushed ones. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<ChatMessageBean> messages(ChatActivity activity) {
        // Casts the recycler's adapter to BaseQuickAdapter to read its data list.
        RecyclerView rv = activity.findViewById(R.id.rv_chat_messages);
        return ((BaseQuickAdapter<ChatMessageBean, ?>) rv.getAdapter()).getData();
    }

    @Test
    public void sendsTypedMessagesAndShowsIncomingOnes() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        List<ChatMessageBean> messages = messages(activity);

        EditText input = activity.findViewById(R.id.edit_message);
        input.setText("Hello there");
        click(activity.findViewById(R.id.ll_send));
        // The sent message must be in the data right after the click, before the looper runs.
        ChatMessageBean last = messages.get(messages.size() - 1);
        assertEquals("Hello there", last.getContent());
        assertEquals("", input.getText().toString());
        // Idling the looper lets the RecyclerView lay out the new row before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv_chat_messages);
        List<String> shown = StubClient.texts(rv);
        // The last text on screen must be the sent message; the whole list is shown if this fails.
        assertEquals(shown.toString(), "Hello there", shown.get(shown.size() - 1));

        // Empty input sends nothing.
        int afterSend = messages.size();
        click(activity.findViewById(R.id.ll_send));
        assertEquals(afterSend, messages.size());

        // A pushed message with only the messageid key set.
        activity.onTopAndReceiveMessage(Collections.singletonMap("messageid", "7"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(afterSend + 1, messages.size());
        // The received message must have item type 2.
        assertEquals(2, messages.get(messages.size() - 1).getItemType());
    }
}
