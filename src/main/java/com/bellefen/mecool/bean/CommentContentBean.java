/*
 * Carries the details of the comment being replied to, read once from an Intent's extras in the
 * constructor and then exposed through plain getters and setters. Integer extras default to 0 when
 * absent, and string extras come back null, so callers must treat 0 and null as "not supplied".
 * The Intent keys differ from the field names, so a sender must use exactly the keys the
 * constructor reads.
 */
package com.bellefen.mecool.bean;

import android.content.Intent;

public class CommentContentBean {
    private int from;
    private int itemLevel;
    private int position;
    private String targetUserName;
    private int targetUserId;
    private int commentId;
    private int parentId;
    private String content;

    /**
     * Key mapping: "from", "item_level", "position", "one_name" (targetUserName), "one_name_id"
     * (targetUserId), "item_commentid", "item_parentid" and "item_content".
     */
    public CommentContentBean(Intent intent){
        // A missing key and an explicit 0 give the same value here, e.g. a top-level comment with
        // no "item_parentid" extra yields parentId 0.
        from = intent.getIntExtra("from",0);
        itemLevel = intent.getIntExtra("item_level",0);
        position = intent.getIntExtra("position",0);
        // getStringExtra returns null when the key is absent, so targetUserName and content may be
        // null.
        targetUserName = intent.getStringExtra("one_name");
        targetUserId = intent.getIntExtra("one_name_id",0);
        commentId = intent.getIntExtra("item_commentid",0);
        parentId = intent.getIntExtra("item_parentid",0);
        content = intent.getStringExtra("item_content");
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
