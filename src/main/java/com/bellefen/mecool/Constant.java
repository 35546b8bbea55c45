/*
 * Holds shared constants: string keys for stored user and first-run flags, game-origin tags,
 * refresh and load-more operation codes, page sizes, activity request codes and social profile
 * URLs. Fields only; no methods or state.
 */
package com.bellefen.mecool;

public class Constant {

    public static final String USER_ID="userId";
    public static final String USER_NAME="userName";
    public static final String USER_IMAGE="userImage";
    public static final String USER_TOKEN="userToken";
    public static final String IS_VIDEO_BOOT = "isVideoBoot";
    public static final String IS_RECORD_VIDEO_BOOT = "isRecordVideoBoot";
    public static final String IS_PLAY_GAMES_BOOT = "isPlayGamesBoot";
    public static final String GAME_ORIGIN_ONE = "one";
    public static final String GAME_ORIGIN_DYNAMIC = "dynamic";
    public static final String GAME_ORIGIN_USERINFO = "userinfo";
    public static final String GAME_ORIGIN_VIDEODETAIL = "videodetail";
    public static final String GAME_ORIGIN_DISCOVER = "discover";
    public static final String GAME_ORIGIN_TIKTOK = "tiktok";
    public static final String GAME_ORIGIN_NOTIFICATION = "notification";
    /**
     * Two distinct operation codes, so code can tell a pull-to-refresh from a load-more.
     */
    public static final int OPERATE_REFRESH = 0;
    public static final int OPERATE_LOADMORE = 1;
    /**
     * 默认加载数量
     */
    public static final int DEFAULT_ASK_COUNT=10;
    /**
     * Three matches the most comment rows AttentionAdapter can show for a feed item.
     */
    public static final int DEFAULT_ASK_COUNT_OF_COMMENT=3;
    /**
     * 首次启动
     */
    public static final String IS_FIRST="isFirst";
    public static final String IS_PROFILE_COMPLETE="isProfileComplete";
    public static final int BOOT_LOST_DURATION=4000;

    public static final String KEY_DISCOVER_PAGE="discoverPage";

    /**
     * 编辑信息界面图片选择需要
     */
    public static final int REQ_AVATAR_SELECTOR=25;
    public static final int REQ_COVER_SELECTOR=26;

    /**
     * 界面activity跳转所需要的值
     */
    public static final int REQ_GENDER=27;

    /**
     * user生日
     */
    public static final int REQ_BIRTHDAY=28;

    /**
     * 选择地点
     */
    public static final int REQ_SELECT_LOCATION=29;

    /**
     * 修改了用户信息需要更新
     */
    public static final int REQ_MODIFIED_USER_INFO_NEEDS_TO_BE_REFRESHED=30;

    /**
     *评论主界面
     */
    public static final int REQ_COMMENT_ON_IN=31;

    /**
     *评论回复界面
     */
    public static final int REQ_COMMENT_ON_RETURN=32;

    /**
     *音乐界面
     */
    public static final int REQ_SOUND_TRACK=33;

    /**
     * 登录需要
     */
    public static final int REQ_LOGIN_PLAY_GAME=102;
    /**
     * Login request codes sit in the 100s, apart from the 25–38 screen codes, one per action that
     * needs a login first.
     */
    public static final int REQ_LOGIN_LIKE=103;
    public static final int REQ_LOGIN_FOLLOW=104;
    public static final int REQ_LOGIN_COMMENT=105;
    public static final int REQ_LOGIN_RECORD=107;
    public static final int REQ_LOGIN_SHARE=108;

    /**
     * Image request code for feedback, placed in the same low range as the other screen request
     * codes.
     */
    public static final int REQ_FEEDBACK_IMG=38;



    //facebook,instagram,twitter,youtube
    public static final String URL_MECOOL_FACEBOOK = "http://facebook.com/sampleapp";
    public static final String URL_MECOOL_INSTAGRAM = "http://instagram.com/sampleapp";
    public static final String URL_MECOOL_TWITTER = "http://twitter.com/sampleapp";
    public static final String URL_MECOOL_YOUTUBE = "http://youtube.com/channel/UC0000000000000000000000";
}
