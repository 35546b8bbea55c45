/*
 * Profile data for one user: details, following and follower counts, typed lists of posts, likes
 * and comments, three untyped lists, and two integer flags. The integer flags are read as booleans
 * through isSelf and isFollowed, which compare against 1, while getIsself and getIsfollowed return
 * the raw number.
 */
package com.bellefen.mecool.resultbean;

import com.bellefen.mecool.bean.LikeAndCommentsBean;

import java.util.List;

public class UserFullInfoBean {

    /**
     * userinfo : {"username":"测试用户","introduction":"这是我的个人介绍","userid":2,"avatarUrlBucket":"abc","avatarOfficialFileName":"abc.jpg"}
     * followingnumber : 0
     * followernumber : 0
     * gamelist : []
     * videolist : []
     * likesandcomments : []
     */

    private UserBean userinfo;
    private int followingnumber;
    private int followernumber;
    /**
     * Typed as List<?>, so callers can read elements only as Object and cannot add anything but
     * null.
     */
    private List<?> gamelist;
    private List<?> videolist;
    private List<?> likesandcomments;
    private int isfollowed;
    private int isself;
    /**
     * Holds the user's posts as ServerDynamicInfo entries, null until set.
     */
    private List<ServerDynamicInfo> postlist;
    /**
     * Likes and comments share the LikeAndCommentsBean type but are kept in separate lists, each
     * null until set.
     */
    private List<LikeAndCommentsBean> likes;
    private List<LikeAndCommentsBean> comments;

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    public int getFollowingnumber() {
        return followingnumber;
    }

    public void setFollowingnumber(int followingnumber) {
        this.followingnumber = followingnumber;
    }

    public int getFollowernumber() {
        return followernumber;
    }

    public void setFollowernumber(int followernumber) {
        this.followernumber = followernumber;
    }

    public List<?> getGamelist() {
        return gamelist;
    }

    public void setGamelist(List<?> gamelist) {
        this.gamelist = gamelist;
    }

    public List<?> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<?> videolist) {
        this.videolist = videolist;
    }

    public List<?> getLikesandcomments() {
        return likesandcomments;
    }

    public void setLikesandcomments(List<?> likesandcomments) {
        this.likesandcomments = likesandcomments;
    }

    public int getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(int isfollowed) {
        this.isfollowed = isfollowed;
    }

    public int getIsself() {
        return isself;
    }

    /**
     * True only for exactly 1; for example isself of 0 or 2 gives false.
     */
    public boolean isSelf() {
        return isself == 1;
    }

    /**
     * Same rule as isSelf: only a stored value of 1 counts as followed.
     */
    public boolean isFollowed() {
        return isfollowed == 1;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public List<ServerDynamicInfo> getPostlist() {
        return postlist;
    }

    public void setPostlist(List<ServerDynamicInfo> postlist) {
        this.postlist = postlist;
    }

    public List<LikeAndCommentsBean> getLikes() {
        return likes;
    }

    public void setLikes(List<LikeAndCommentsBean> likes) {
        this.likes = likes;
    }

    public List<LikeAndCommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<LikeAndCommentsBean> comments) {
        this.comments = comments;
    }
}
