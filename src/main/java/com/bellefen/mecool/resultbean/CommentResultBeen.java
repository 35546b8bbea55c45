/*
 * Models the comment-list response as a list of top-level comments, each with its replies, its
 * commenter and its like state, using one nested class per JSON object. DatalistBean implements
 * MultiItemEntity and always reports CommentListOneAdapter.ITEM_COMMENT, so a multi-type adapter
 * renders every entry with the comment layout. The three user types share one set of fields
 * through inheritance: UserinfoBeanX is the base, the commenter's UserinfoBean adds is_follow, and
 * ReplyuserinfoBean adds nothing. Like state arrives as an int, and isLike turns it into a
 * boolean. Each top-level comment also carries client-only state that no response fills in.
 */
package com.bellefen.mecool.resultbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellefen.mecool.adapter.CommentListOneAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的评论列表 (getpostcommentlist). Not wrapped in BaseResultBean3: code, errmsg and datalist
 * are at the top level.
 */
public class CommentResultBeen extends BaseResultBean {

    /**
     * datalist : [{"commentid":5,"postid":35,"userid":74,"content":"...","likenumber":0,"islike":0,
     * "showtime":"1700000000000","userinfo":{...},"childcomments":[{"commentid":6,"parentid":5,...}]}]
     */

    private List<DatalistBean> datalist;

    /**
     * Returns null when the response had no datalist and no setter ran, because the field has no
     * initial value, so callers must check before iterating.
     */
    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * A top-level comment. Row 0 of the comment list is the post itself, built from the post.
     */
    public static class DatalistBean implements MultiItemEntity {

        /**
         * The type depends on no field, so every top-level comment uses the same item layout
         * whatever its content or number of replies.
         */
        @Override
        public int getItemType() {
            return CommentListOneAdapter.ITEM_COMMENT;
        }

        /**
         * A reply points to its top-level comment by holding this value in parentid. In the sample
         * above, reply 6 has parentid 5 and so sits under comment 5.
         */
        private int commentid;
        private int postid;
        private int userid;
        private String content;
        private int likenumber;
        /**
         * Kept as the raw int, and only isLike interprets it. A value such as 2 reads as not liked
         * there, while getIslike still returns 2.
         */
        private int islike;
        /**
         * Held as text rather than a number, so any arithmetic or formatting on it needs parsing
         * first.
         */
        private String showtime;
        private UserinfoBean userinfo;
        /**
         * Replies in the order received. The display list childcomments_3 is separate and is not
         * derived from this one here.
         */
        private List<ChildcommentsBean> childcomments;

        /**
         * Client-only: the replies shown so far, how many of them are shown, and the post author.
         */
        private List<ChildcommentsBean> childcomments_3 = new ArrayList<>();
        /**
         * Starts at 0 in a new bean, and this class never changes it except through the setter.
         */
        private int position;
        /**
         * Also 0 until setAuthorId is called; nothing in this class compares it with userid.
         */
        private int authorId;

        /**
         * Starts replies as an empty list, so a comment whose JSON lacks childcomments still has a
         * list to iterate. Calling setChildcomments(null) still replaces it with null.
         */
        public DatalistBean() {
            childcomments = new ArrayList<>();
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

        public int getLikenumber() {
            return likenumber;
        }

        public void setLikenumber(int likenumber) {
            this.likenumber = likenumber;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public List<ChildcommentsBean> getChildcomments() {
            return childcomments;
        }

        /**
         * Swaps in the given list reference. childcomments_3 keeps its own contents, so the two
         * lists can differ unless both are updated.
         */
        public void setChildcomments(List<ChildcommentsBean> childcomments) {
            this.childcomments = childcomments;
        }

        public List<ChildcommentsBean> getChildcomments_3() {
            return childcomments_3;
        }

        /**
         * Replaces the empty list created at construction; passing null makes getChildcomments_3
         * return null.
         */
        public void setChildcomments_3(List<ChildcommentsBean> childcomments_3) {
            this.childcomments_3 = childcomments_3;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        /**
         * Only exactly 1 counts as liked.
         */
        public boolean isLike() {
            return islike == 1;
        }

        /**
         * The commenter: the same fields as a replier, and whether the user follows them.
         */
        public static class UserinfoBean extends ChildcommentsBean.UserinfoBeanX {
            /**
             * Only the commenter carries this flag; a reply's UserinfoBeanX has no follow field.
             */
            private int is_follow;

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }
        }

        /**
         * A reply; replyuserinfo is the user it answers, null for a reply to the comment itself.
         */
        public static class ChildcommentsBean {
            private int commentid;
            /**
             * Holds the commentid of the top-level comment that this reply sits under.
             */
            private int parentid;
            private String content;
            private int likenumber;
            private int islike;
            /**
             * Raw int stored as received; nothing in this class reads it.
             */
            private int state;
            private String showtime;
            private int userid;
            /**
             * Declared as the base user type, so it has no is_follow. A DatalistBean.UserinfoBean
             * can still be stored here because it is a subclass.
             */
            private UserinfoBeanX userinfo;
            /**
             * Typed as ReplyuserinfoBean, a subclass with no extra fields, so it holds exactly the
             * base user fields.
             */
            private ReplyuserinfoBean replyuserinfo;

            public int getCommentid() {
                return commentid;
            }

            public void setCommentid(int commentid) {
                this.commentid = commentid;
            }

            public int getParentid() {
                return parentid;
            }

            public void setParentid(int parentid) {
                this.parentid = parentid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getLikenumber() {
                return likenumber;
            }

            public void setLikenumber(int likenumber) {
                this.likenumber = likenumber;
            }

            public int getIslike() {
                return islike;
            }

            public void setIslike(int islike) {
                this.islike = islike;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getShowtime() {
                return showtime;
            }

            public void setShowtime(String showtime) {
                this.showtime = showtime;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public UserinfoBeanX getUserinfo() {
                return userinfo;
            }

            public void setUserinfo(UserinfoBeanX userinfo) {
                this.userinfo = userinfo;
            }

            public ReplyuserinfoBean getReplyuserinfo() {
                return replyuserinfo;
            }

            public void setReplyuserinfo(ReplyuserinfoBean replyuserinfo) {
                this.replyuserinfo = replyuserinfo;
            }

            /**
             * Only exactly 1 counts as liked.
             */
            public boolean isLike() {
                return islike == 1;
            }

            /**
             * Base user fields shared by the commenter, the replier and the reply target; the
             * other two user classes extend it.
             */
            public static class UserinfoBeanX {
                private int userid;
                private String nickname;
                private String headimage;
                /**
                 * Plain int with no range check; an absent value reads as 0.
                 */
                private int level;

                public int getUserid() {
                    return userid;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getHeadimage() {
                    return headimage;
                }

                public void setHeadimage(String headimage) {
                    this.headimage = headimage;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            /**
             * The user a reply answers: the same fields as the replier.
             */
            public static class ReplyuserinfoBean extends UserinfoBeanX {
            }
        }
    }
}
