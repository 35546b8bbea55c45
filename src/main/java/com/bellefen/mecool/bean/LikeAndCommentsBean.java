package com.bellefen.mecool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.ui.user.UserInfoActivity;

/**
 * A row of the profile's Likes or Comments tab (getuserlikes / getusercomments).
 */
public class LikeAndCommentsBean implements MultiItemEntity {

    /**
     * Every row of this bean has the same view type, so Likes and Comments rows share one layout.
     */
    @Override
    public int getItemType() {
        // View type 30 of UserInfoAdapter.
        return UserInfoActivity.ITEM_LIKE_AND_COMMENTS;
    }

    /**
     * postid : 35
     * description : what was done, e.g. "liked a video" or the comment text
     * content : the post's text
     * showtime : "1700000000000"
     * postinfo : {"coverimage":"..."}
     */

    private int postid;
    private String description;
    private String content;
    /**
     * Kept as the string the server sends; any formatting happens where it is shown.
     */
    private String showtime;
    /**
     * Stays null unless the response fills it; check it before reading the cover.
     */
    private PostinfoBean postinfo;

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public PostinfoBean getPostinfo() {
        return postinfo;
    }

    public void setPostinfo(PostinfoBean postinfo) {
        this.postinfo = postinfo;
    }

    /**
     * Only coverimage is kept from postinfo.
     */
    public static class PostinfoBean {
        private String coverimage;

        public String getCoverimage() {
            return coverimage;
        }

        public void setCoverimage(String coverimage) {
            this.coverimage = coverimage;
        }
    }
}
