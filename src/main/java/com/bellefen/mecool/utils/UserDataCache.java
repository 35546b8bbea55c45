/*
 * Keeps like and follow flags and the user's own following count in one HashMap. Keys are a type
 * prefix plus an id ("p", "c", "f"), or "fn" for the count. The event methods write follow states
 * from server results, and the getters read them, answering false or 0 for anything never written.
 * onUpdateFollowState and onUserFullInfoLoaded compare against the "userId" preference saved at
 * login and store no follow state for that id. Each write event logs the whole map.
 */
package com.bellefen.mecool.utils;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.bean.FollowingsBean;
import com.bellefen.mecool.resultbean.UserFullInfoBean;
import com.bellefen.mecool.resultbean.VideoListResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of like and follow states for the current user.
 */
public final class UserDataCache {
    /**
     * Values are boxed Booleans or Integers. "fn" cannot clash with a follow key, because "f" plus
     * an int is always followed by a digit or a minus sign.
     */
    private final Map<String, Object> cache = new HashMap<>();

    private boolean getBool(String key) {
        // A missing key or a stored null gives false.
        return cache.containsKey(key) && (boolean) getOrDefault(key, false);
    }

    private int getInt(String key) {
        return cache.containsKey(key) ? (int) getOrDefault(key, 0) : 0;
    }

    private void set(String key, Object o) {
        cache.put(key, o);
    }

    private Object getOrDefault(String key, Object def) {
        Object value = cache.get(key);
        return value == null ? def : value;
    }

    public boolean isPostLike(int postId) {
        return getBool(postLikeKey(postId));
    }
    public boolean isCommentLike(int commentId) {
        return getBool(commentLikeKey(commentId));
    }

    public boolean isFollow(int userId) {
        return getBool(followKey(userId));
    }

    public int getFollowingNumber() {
        return getInt(followNumberKey());
    }

    public void setPostLike(int postId, boolean like) {
        set(postLikeKey(postId), like);
    }
    public void setCommentLike(int commentId, boolean like) {
        set(commentLikeKey(commentId), like);
    }

    /**
     * Unlike isFollow, this tells an unknown state apart from a stored false.
     */
    public boolean hasFollow(int userId) {
        return cache.containsKey(followKey(userId));
    }
    public void setFollow(int userId, boolean follow) {
        set(followKey(userId), follow);
    }

    public void setFollowingNumber(int number) {
        set(followNumberKey(), number);
    }

    public String dump() {
        StringBuilder s = new StringBuilder();
        s.append("\n");
        s.append("UserDataCache {\n");
        // HashMap iteration order is unspecified, so the dump lines follow no fixed order.
        for (String key : cache.keySet()) {
            s.append("\t").append(key).append("=").append(cache.get(key)).append("\n");
        }
        s.append("}");
        return s.toString();
    }

    public void onUpdateFollowState(int targetUserId, boolean follow) {
        if (targetUserId == SPUtils.getInstance().getInt("userId")) {
            return; // Following oneself is forbidden 不容许自己关注自己
        }
        setFollow(targetUserId, follow);
        UtilsLog.debug(SRC, dump());
    }

    public void onUserFullInfoLoaded(UserFullInfoBean fullInfo) {
        int targetId = fullInfo.getUserinfo().getUserid();
        if (targetId == SPUtils.getInstance().getInt("userId")) {
            setFollowingNumber(fullInfo.getFollowingnumber());
            return; // Following oneself is forbidden; only one's own following count is cached
        }
        setFollow(targetId, fullInfo.isFollowed());

        UtilsLog.debug(SRC, dump());
    }

    public void onFollowingsLoaded(List<FollowingsBean> followingList) {
        // Only true entries are added. Users missing from the list keep whatever state was already
        // cached.
        for (FollowingsBean following : followingList) {
            setFollow(following.getUserid(), true);
        }
        UtilsLog.debug(SRC, dump());
    }

    public void onVideoListLoaded(VideoListResultBean vls) {
        for (VideoListResultBean.DatalistBean vl : vls.getDatalist()) {
            // This overwrites earlier states: any is_follow other than 1 is stored as not
            // followed, and a user listed twice keeps the last value.
            setFollow(vl.getUserid(), vl.getIs_follow() == 1);
        }
        UtilsLog.debug(SRC, dump());
    }

    public void onFollowFromVideo(int userId) {
        setFollow(userId, true);
        UtilsLog.debug(SRC, dump());
    }

    private static final String SRC = "write_cache";

    private static String postLikeKey(int postId) {
        return "p" + postId;
    }
    private static String commentLikeKey(int commentId) {
        return "c" + commentId;
    }

    private static String followKey(int userId) {
        return "f" + userId;
    }

    private static String followNumberKey() {
        return "fn";
    }
}
