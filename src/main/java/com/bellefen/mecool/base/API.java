/*
 * Builds the request, share and page URLs for the backend and supplies cookie-domain and OSS
 * storage settings. The API host, image prefix and OSS endpoint come from the JVM system
 * properties mecool.host, mecool.img and mecool.oss, falling back to the production constants. The
 * cookie domain and bucket are fixed production values. Every URL builder calls getHost() and
 * appends a query string whose action parameter selects api, share or page.
 */
package com.bellefen.mecool.base;

import java.util.Locale;

public class API {

    /**
     * Only the production host is returned by getHost() (unless the system property mecool.host,
     * e.g. the local stub server, overrides it); the test and dev hosts are not read by any shown method.
     */
    private static final String URL_BELLEFEN_PROD = "https://api.prodsite.example";
    private static final String URL_BELLEFEN_TEST = "https://www.testsite.example";
    private static final String URL_BELLEFEN_DEV = "https://www.devsite.example";
    //oss 配置
    private static final String URL_OSS_ENDPOINT_PROD = "http://oss-ap-southeast-2.aliyuncs.com";
    private static final String URL_OSS_ENDPOINT_DEV = "http://oss-cn-beijing.aliyuncs.com";

    private static final String OSS_BUCKET_PROD = "prod-media";
    private static final String OSS_BUCKET_DEV = "dev-media";


    private static final String IMG_URL_PREFIX = "https://dev-media.example/";
    private static final String IMG_URL_PREFIX_PROD = "https://media.prodsite.example/";

    private static final String COOKIE_DOMAIN_PROD = ".prodsite.example";
    private static final String COOKIE_DOMAIN_DEV = ".devsite.example";

    /**
     * url后缀
     */
    public static final String URL_SUFFIX_RECOMMENDED_GAME = "getrecommendedgames";
    public static final String URL_SUFFIX_RECENT_GAME = "getrecentgames";
    public static final String URL_SUFFIX_SETTING_PAGE_USER_INFO = "getselfbaseinfo";
    public static final String URL_SUFFIX_USER_LOGIN = "userlogin";
    public static final String URL_SUFFIX_UPDATE_SELF_PROFILE = "updateselfprofile";
    public static final String URL_SUFFIX_GAME_INFO = "getgamebaseinfo";
    public static final String URL_SUFFIX_GAME_ISFAVORITE = "isfavoritegame";
    public static final String URL_SUFFIX_GAME_FAVORITE = "favoritegame";
    public static final String URL_SUFFIX_GAME_REPORT = "updateuserplayinfo";
    public static final String URL_SUFFIX_USER_FULL_INFO = "getuserfullinfo";
    public static final String URL_SUFFIX_SELF_PROFILE = "getselfprofile";
    public static final String URL_SUFFIX_STS_TOKEN = "selectosstoken";
    public static final String URL_SUFFIX_POST_FULL_INFO = "getpostfullinfo";
    public static final String URL_SUFFIX_USER_FOCUSUSER = "followuser";
    public static final String URL_SUFFIX_USER_CLICK_COMMENT_LIKE = "userclickcommentlike";
    public static final String URL_SUFFIX_FOLLOWERS = "getfollowers";
    public static final String URL_SUFFIX_FOLLOWINGS = "getfollowings";
    public static final String URL_SUFFIX_DYNAMIC_LIST = "getfocuspostlist";
    /**
     * Same value as URL_SUFFIX_USER_FOCUSUSER, so both constants produce the same API URL.
     */
    public static final String URL_SUFFIX_FOLLOW_USER = "followuser";
    public static final String URL_SUFFIX_DISCOVER_PAGE = "getdiscoverpage";
    public static final String URL_SUFFIX_NOTIFICATIONS = "getnotifications";
    public static final String URL_SUFFIX_VIDEO_LIKE = "userclickpostlike";
    public static final String URL_SUFFIX_VIDEO_COMMENT = "getpostcommentlist";
    public static final String URL_SUFFIX_VIDEO_COMENT = "usercommentpost";
    public static final String URL_SUFFIX_VIDEO_VIEW = "updatevideoviewinfo";
    public static final String URL_SUFFIX_VIDEO_LIST = "getrecommendpostlist";

    public static final String URL_SUFFIX_ADD_FEEDBACK = "addfeedback";
    public static final String URL_SUFFIX_GET_MUSIC_LIST = "getmusiclist";
    public static final String URL_SUFFIX_GET_ANY_MUSIC = "getanymusic";
    public static final String URL_SUFFIX_GET_FAVORITES = "getfavorites";
    public static final String URL_SUFFIX_GET_USER_POSTS = "getuserposts";
    public static final String URL_SUFFIX_GET_USER_LIKES = "getuserlikes";
    public static final String URL_SUFFIX_GET_USER_COMMENTS = "getusercomments";

    /**
     * The property is read on every call, so setting mecool.host before a request redirects it;
     * the two page links below are the exception because they are computed once.
     */
    public static String getHost() {
        return System.getProperty("mecool.host", URL_BELLEFEN_PROD);
    }

    /**
     * Only the production image prefix can be the default; IMG_URL_PREFIX is not read here.
     */
    public static String getImgUrlPrefix() {
        return System.getProperty("mecool.img", IMG_URL_PREFIX_PROD);
    }

    public static String getApiUrl(String apiName) {
        String url = "%s?action=api&name=%s";
        return String.format(Locale.ENGLISH, url, API.getHost(), apiName);
    }

    /**
     * Locale.ENGLISH keeps the %d fields as ASCII digits whatever the device locale; for example,
     * postId 12, userId 7 and shareTime 1000 give "...?action=share&postid=12&userid=7&st=1000".
     */
    public static String getSharePostUrl(int postId, int userId, long shareTime) {
        String url = "%s?action=share&postid=%d&userid=%d&st=%d";
        return String.format(Locale.ENGLISH, url, API.getHost(), postId, userId, shareTime);
    }

    public static String getShareGameUrl(int gameId, int userId, long shareTime) {
        String url = "%s?action=share&gameid=%d&userid=%d&st=%d";
        return String.format(Locale.ENGLISH, url, API.getHost(), gameId, userId, shareTime);
    }

    /**
     * These static fields are evaluated once, at class initialization, so they keep the host that
     * was in effect then even if mecool.host changes later.
     */
    public static final String LINK_OF_PRIVACY_AGREETMENT = getPageUrl("privacy");
    public static final String LINK_OF_ABOUT = getPageUrl("about");

    /**
     * Uses the default locale, which does not affect the output because only %s fields are
     * formatted.
     */
    private static String getPageUrl(String pageName) {
        String url = "%s?action=page&name=%s";
        return String.format(url, API.getHost(), pageName);
    }

    /**
     * Unlike the host, the cookie domain and bucket cannot be overridden through a system
     * property.
     */
    public static String getCookieDomain() {
        return COOKIE_DOMAIN_PROD;
    }

    public static String getOssBucket() {
        return OSS_BUCKET_PROD;
    }

    /**
     * Defaults to the production region endpoint unless mecool.oss is set.
     */
    public static String getOssEndpoint() {
        return System.getProperty("mecool.oss", URL_OSS_ENDPOINT_PROD);
    }
}
