/*
 * Video post shown as a list row, holding post, game, author and comment details plus a mute flag.
 * The single constructor is private and takes a Builder: callers chain value-storing calls on
 * Builder and finish with build(), which copies each staged value across. Fields never staged keep
 * their defaults of 0, false or null. The author has no setter, so in code it is supplied through
 * the Builder, while the other fields can be changed afterwards through setters.
 */
package com.bellefen.mecool.resultbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.ui.user.UserInfoActivity;

import java.util.List;

/**
 * 服务器返回的动态信息实体类
 */
public class ServerDynamicInfo implements MultiItemEntity {

    /**
     * The multi-type adapter reads this constant to choose the row layout, so every instance shows
     * as the same item kind.
     */
    @Override
    public int getItemType() {
        return UserInfoActivity.ITEM_VERTICAL_DYNAMIC;
    }

    /**
     * postid : 35
     * userid : 74
     * description : This is a test.
     * videourl : 07add24da067c468fb6c520ad9b51ae8.mp4
     * coverimage : 07add24da067c468fb6c520ad9b51ae8.jpg
     * gameid : 80889303
     * likenumber : 0
     * commentnumber : 0
     * islike : 0
     * showtime : 2017-12-01 16:12:26
     * gameinfo : {"downloadurl":"","logo":"","gameid":80889303,"md5":"","name":"盖伦传说","videonumber":"1","icon":"","size":0,"version":"","isfavorite":0}
     * userinfo : {"avatarOfficialFileName":"9ea4fae049334180c7d0d169b31d3082.jpg","avatarThumbnailOfficialFileName":"06d5d7696dbeb9b9a17db56789f2c8d2.jpg","username":"sample_user_three","userid":74,"avatarUrlBucket":"officialfiles","avatarThumbnailUrlBucket":"thumbnailsfiles"}
     */

    private int postid;
    private int userid;
    private String description;
    private String videourl;
    private String coverimage;
    private int gameid;
    private int likenumber;
    private int commentnumber;
    private int islike;
    private String showtime;
    private GameBean gameinfo;
    private UserBean userinfo;
    private List<CommentInfoBean> commentinfo;

    /**
     * Defaults to false unless set through the builder or setMute.
     */
    private boolean isMute; // 视频是否静音

    /**
     * Copies every staged Builder value, using the setters for all fields except userinfo, which
     * is assigned directly. The comment list and the game and user objects are shared by
     * reference, so later changes to those originals also show in this post.
     */
    private ServerDynamicInfo(Builder builder) {
        setPostid(builder.postid);
        setUserid(builder.userid);
        setDescription(builder.description);
        setVideourl(builder.videourl);
        setCoverimage(builder.coverimage);
        setGameid(builder.gameid);
        setLikenumber(builder.likenumber);
        setCommentnumber(builder.commentnumber);
        setIslike(builder.islike);
        setShowtime(builder.showtime);
        setMute(builder.isMute);
        setCommentinfo(builder.commentinfo);
        setGameinfo(builder.gameinfo);
        userinfo = builder.userinfo;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getLikenumber() {
        return likenumber;
    }

    public void setLikenumber(int likenumber) {
        this.likenumber = likenumber;
    }

    public int getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(int commentnumber) {
        this.commentnumber = commentnumber;
    }

    public GameBean getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(GameBean gameinfo) {
        this.gameinfo = gameinfo;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    /**
     * Returns the stored list itself, so adding to it changes the post's comments directly; null
     * when none was staged.
     */
    public List<CommentInfoBean> getCommentinfo() {
        return commentinfo;
    }

    public void setCommentinfo(List<CommentInfoBean> commentinfo) {
        this.commentinfo = commentinfo;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * True only when islike is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean isLike() {
        return islike == 1;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    /**
     * One comment on the post; the constructor fills only content and author, so commentid, postid
     * and userid stay 0 until their setters run, and the author has no setter to replace it.
     */
    public static class CommentInfoBean {
        private int commentid;
        private int postid;
        private int userid;
        private String content;
        private UserBean userinfo;

        public CommentInfoBean(String content, UserBean userInfo) {
             this.content = content;
             this.userinfo = userInfo;
        }

        public int getCommentid() {
            return commentid;
        }

        public void setCommentid(int commentid) {
            this.commentid = commentid;
        }

        public int getPostid() {
            return postid;
        }

        public void setPostid(int postid) {
            this.postid = postid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public UserBean getUserinfo() {
            return userinfo;
        }
    }

    /**
     * Staging area for a ServerDynamicInfo; each method stores one value and returns the same
     * Builder so calls chain in any order, and a later call for the same field overwrites the
     * earlier one.
     */
    public static final class Builder {
        private int postid;
        private int userid;
        private String description;
        private String videourl;
        private String coverimage;
        private int gameid;
        private int likenumber;
        private int commentnumber;
        private int islike;
        private String showtime;
        private boolean isMute;
        private GameBean gameinfo;
        private UserBean userinfo;
        private List<CommentInfoBean> commentinfo;

        public Builder() {
        }

        public Builder postid(int val) {
            postid = val;
            return this;
        }

        public Builder userid(int val) {
            userid = val;
            return this;
        }

        public Builder description(String val) {
            description = val;
            return this;
        }

        public Builder videourl(String val) {
            videourl = val;
            return this;
        }

        public Builder coverimage(String val) {
            coverimage = val;
            return this;
        }

        public Builder gameid(int val) {
            gameid = val;
            return this;
        }

        public Builder likenumber(int val) {
            likenumber = val;
            return this;
        }

        public Builder commentnumber(int val) {
            commentnumber = val;
            return this;
        }

        public Builder islike(int val) {
            islike = val;
            return this;
        }

        public Builder showtime(String val) {
            showtime = val;
            return this;
        }

        public Builder isMute(boolean val) {
            isMute = val;
            return this;
        }

        public Builder gameinfo(GameBean val) {
            gameinfo = val;
            return this;
        }

        /**
         * The way code gives a post its author, since ServerDynamicInfo has no setUserinfo.
         */
        public Builder userinfo(UserBean val) {
            userinfo = val;
            return this;
        }

        /**
         * Stores the list reference itself, not a copy, so the built post and the caller see the
         * same list.
         */
        public Builder commentinfo(List<CommentInfoBean> val) {
            commentinfo = val;
            return this;
        }

        /**
         * Each call makes a new post from the current staged values, so one Builder can produce
         * several posts, which then share any list or object references held in it.
         */
        public ServerDynamicInfo build() {
            return new ServerDynamicInfo(this);
        }
    }
}
