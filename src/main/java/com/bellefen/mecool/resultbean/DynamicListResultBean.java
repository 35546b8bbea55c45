/*
 * Response listing video posts, each post bundling its text, game id, video file name, author,
 * related users, inline comments and like and follow state. The list is read straight from the
 * public datalist field, with status code and error text inherited from BaseResultBean.
 */
package com.bellefen.mecool.resultbean;

import java.util.List;

public class DynamicListResultBean extends BaseResultBean {
    /**
     * Stays null until assigned, so readers check it before iterating.
     */
    public List<GameVideo> datalist;

    /**
     * One post; every numeric field defaults to 0 and every object field to null until filled.
     */
    public static class GameVideo {
        /**
         * title : 这是测试1
         * content : This is a test.
         * relatedpostuserinfo : [{"avatarOfficialFileName":"5da0e4a0a12ff79d5396d8938f33680f.jpg","avatarThumbnailOfficialFileName":"07f63fc5228d55dc0d5923817327bcd7.jpg","username":"sample_user_one","userid":25,"avatarUrlBucket":"officialfiles","avatarThumbnailUrlBucket":"thumbnailsfiles","introduction":""}]
         * game_id : 80047999
         * is_like_amount : 0
         * commentinfo : [{"userinfo":{"avatarOfficialFileName":"77a12c673183404d607dd2b3ebb9746a.png","avatarThumbnailOfficialFileName":"843134e01916366a7d62662aa7731b4a.png","username":"sample_user_two","userid":17,"avatarUrlBucket":"officialfiles","avatarThumbnailUrlBucket":"thumbnailsfiles","introduction":""},"content":"from-work"}]
         * videourl : 05cfa59508376487249ae8f1c3a7f60e.mp4
         * create_time : 1582596322
         * userinfo : {"avatarOfficialFileName":"5da0e4a0a12ff79d5396d8938f33680f.jpg","avatarThumbnailOfficialFileName":"07f63fc5228d55dc0d5923817327bcd7.jpg","username":"sample_user_one","userid":25,"avatarUrlBucket":"officialfiles","avatarThumbnailUrlBucket":"thumbnailsfiles","introduction":""}
         * postid : 1
         * is_follow : 0
         * is_like_yes : 0
         */

        public String title;
        public String content;
        public int game_id;
        public int is_like_amount;
        public String videourl;
        /**
         * Held as a long, so values beyond the int range fit.
         */
        public long create_time;
        public UserBean userinfo;
        public int postid;
        public int is_follow;
        public int is_like_yes;
        public List<UserBean> relatedpostuserinfo;
        public List<CommentBean> commentinfo;

    }
}
