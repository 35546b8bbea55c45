package com.bellefen.mecool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息: type 1 is a time line, 2 a message from the other user, 3 one of our own.
 */
public class ChatMessageBean implements MultiItemEntity {

    private int type;
    private String content;

    public ChatMessageBean(int type, String content) {
        // getItemType returns type unchanged, so the adapter picks the row layout by these values.
        this.type = type;
        this.content = content;
    }

    /**
     * The chat has no server side; it opens with this local sample conversation.
     */
    public static List<ChatMessageBean> generateMessage() {
        // A new list on each call, so the caller may add sent messages to it.
        List<ChatMessageBean> list = new ArrayList<>();
        list.add(new ChatMessageBean(1, "Yesterday 20:15"));
        list.add(new ChatMessageBean(2, "Hi!"));
        list.add(new ChatMessageBean(3, "Hello, nice video."));
        return list;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
