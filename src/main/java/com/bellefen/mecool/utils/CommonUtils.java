/*
 * Static helpers shared across the app: date, number and duration formatting, MD5 hashing, random
 * upload names, push-message red-point handling and view tweaks. The recent, favorite and
 * recommended game lists live in one DiscoverPageBean. It is kept in the memory cache under
 * DISCOVER_CACHE_KEY and loaded from the games database when the cache is empty. Every mutator
 * reads that bean, changes a list, puts it back in the cache and writes the list to the database,
 * so memory and storage stay in step. Login and user checks read values from SharedPreferences
 * through SPUtils.
 */
package com.bellefen.mecool.utils;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonSyntaxException;
import com.velvitix.base.presenter.BasePresenter;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.Logger;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.ui.activity.NotificationsActivity;
import com.bellefen.mecool.utils.database.GamesDbUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 用于一些通用工具方法
 */

public class CommonUtils {
    /**
     * Shared static year-month-day parser with an English locale, used by tryParseServerDate.
     */
    final public static SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    final public static SimpleDateFormat US_DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);

    /**
     * Returns null instead of throwing in two cases: for null or empty input, and for any
     * exception from Uri.parse, which is logged together with the input.
     */
    public static Uri uriParse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return Uri.parse(str);
        } catch (Exception e) {
            Logger.e("mike", "CommonUtils.uriParse error " + " url : " + str + "  error message : " + e.getMessage() + e.toString());
            return null;
        }
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase hex characters. Any exception, including the one a null input causes, is logged
     * and yields an empty string.
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). The loop
                // below pads single-digit values such as 0x0a to "0a", so each byte adds exactly
                // two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            Logger.e("Util.md5()", e);
        }
        return "";
    }

    /**
     * True when the stored isProfileComplete flag is 0 or has never been written, because 0 is the
     * default.
     */
    public static boolean isNeedLogin() {
        return SPUtils.getInstance().getInt("isProfileComplete", 0) == 0;
    }

    /**
     * Turns a timestamp string into a relative label. Longer than 10 digits is read as
     * milliseconds; otherwise it is seconds, scaled by 1000. Non-numeric text makes Long.valueOf
     * throw. The age picks the first matching bucket, largest first, e.g. 90 minutes gives "1 hr"
     * and 3 hours gives "3 hrs". A future timestamp has a negative delta and lands on "Just now".
     */
    public static String getTimeBefore(String timeMilis) {
        if (TextUtils.isEmpty(timeMilis)) {
            return "NONE";
        }
        // 超过10位按毫秒处理，否则按秒处理
        boolean isMillis = timeMilis.length() > 10 ? true : false;
        long before = Long.valueOf(timeMilis);
        Date currDate = new Date();
        long delta;
        if (isMillis) {
            delta = currDate.getTime() - before;
        } else {
            before = before * 1000;
            delta = currDate.getTime() - before;
        }

        // Each unit is a truncated whole count of the same delta, not a remainder, so 26 hours
        // gives days 1, hours 26 and mins 1560.
        long days = delta / (1000 * 60 * 60 * 24);

        long hours = delta / (1000 * 60 * 60);

        long mins = delta / (1000 * 60);

        long secs = delta / 1000;

        StringBuilder postedStr = new StringBuilder();
        if (days >= 365) { // MMMM dd, yyyy
            postedStr.append(getDateFormat("MMMM dd, yyyy").format(new Date(before)));

        } else if (days >= 30) {
            postedStr.append(getDateFormat("MMMM dd").format(new Date(before)));

        } else if (days >= 7) {
                // Both calls share one per-thread formatter. Each format() returns its string
                // before the next getDateFormat call changes the pattern, so the date and time
                // parts come out right.
                postedStr.append(String.format("%s at %s", getDateFormat("MMMM dd").format(new Date(before)), getDateFormat("HH:mm").format(new Date(before))));

        } else if (hours >= 48) { // EEEE HH:mm
            postedStr.append(getDateFormat("EEEE HH:mm").format(new Date(before)));

        } else if (hours >= 24) { // Yesterday at HH:mm
            postedStr.append("Yesterday at ").append(getDateFormat("HH:mm").format(new Date(before)));

        } else if (hours >= 2) { // hrs
            postedStr.append(hours).append(" hrs");

        } else if (mins >= 60) { // hr
            postedStr.append("1 hr");

        } else if (mins >= 2) { // mins
            postedStr.append(mins).append(" mins");

        } else if (mins >= 1) { // min
            postedStr.append("1 min");

        } else { // just now
            postedStr.append("Just now");
        }

        return postedStr.toString();
    }


    /**
     * Holds one SimpleDateFormat per thread, reused across calls and patterns, so threads never
     * share an instance.
     */
    private final static ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Returns this thread's formatter set to the given pattern. The first call on a thread creates
     * it with Locale.UK; later calls only apply the new pattern. The instance is shared, so format
     * with it before calling this again on the same thread.
     */
    private static SimpleDateFormat getDateFormat(String patter) {
        SimpleDateFormat sdf = SDF_THREAD_LOCAL.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat(patter, Locale.UK);
            SDF_THREAD_LOCAL.set(sdf);
        } else {
            sdf.applyPattern(patter);
        }
        return sdf;
    }

    /**
     * 为TextView设置左侧drawable
     */
    public static void setTextViewDrawableLeft(TextView textView, int drawableRes) {
        Drawable drawable = com.blankj.utilcode.util.Utils.getApp().getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Compacts a count with one truncated decimal: up to 999 as is, then thousands as k,
     * ten-thousands as w and millions as m; zero or negative gives "0". Examples: 1234 gives
     * "1.2k", 1999 gives "1.9k", 12345 gives "1.2w", 1234567 gives "1.2m".
     */
    public static String num2Str(int num) {
        int division = 1000;
        if (num <= 0) {
            return "0";
        } else if (num < division) {
            return num + "";
        } else if (num < 10000) {
            int k = num / division;
            // The remainder divided by 100 is the hundreds digit, e.g. for 1234: 234 / 100 = 2,
            // giving "1.2k".
            return k + "." + (num - k * division) / (division / 10) + "k";
        } else if (num < 1000000) {
            int w = num / 10000;
            return w + "." + (num - w * 10000) / 1000 + "w";
        } else {
            int m = num / 1000000;
            return m + "." + (num - m * 1000000) / 100000 + "m";
        }
    }

    /**
     * The name joins a prefix, the current epoch milliseconds and 32 random characters, so two
     * calls in the same millisecond still differ.
     */
    public static String generateCoverKey(String key) {
        return "coverimage_" + System.currentTimeMillis() + "_" + randomString() + ".jpg";
    }

    public static String generateHeadKey(String key) {
        return "headimage_" + System.currentTimeMillis() + "_" + randomString() + ".jpg";
    }

    public static String generateFeedbackKey(String key) {
        return "feedbackimage_" + System.currentTimeMillis() + "_" + randomString() + ".jpg";
    }

    /**
     * Draws 32 characters from a 48-character alphabet; floor(Math.random() * 48) always falls in
     * 0 to 47, a valid index.
     */
    private static String randomString() {
        StringBuilder result = new StringBuilder();
        String random = "ABCDEFGHJKMNPQRSTWXYZabcdefhijkmnprstwxyz2345678";
        for (int i = 0; i < 32; i++) {
            result.append(random.charAt((int) Math.floor(Math.random() * 48)));
        }
        return result.toString();
    }

    /**
     * Returns null on any failure, including unparseable or null text.
     */
    public static Date tryParseServerDate(String dateStr) {
        try {
            return SERVER_DATE_FORMAT.parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Moves the game to the front of the recent list, removing an equal earlier entry so it
     * appears only once. It then trims from the end down to six entries. The bean is put back into
     * the memory cache and the list written to the database.
     */
    public static void addToRecentGames(GameBean gameBean) {
        DiscoverPageBean discoverPageBean = getDiscoverPageBeanFromMemory();
        if (discoverPageBean.getRecent().contains(gameBean)) {
            discoverPageBean.getRecent().remove(gameBean);
        }
        discoverPageBean.getRecent().add(0, gameBean);
        while (discoverPageBean.getRecent().size() > 6) {
            discoverPageBean.getRecent().remove(discoverPageBean.getRecent().size() - 1);
        }
        CacheMemoryStaticUtils.put(DISCOVER_CACHE_KEY, discoverPageBean);
        GamesDbUtils.addRecentGamesToDB(discoverPageBean.getRecent());
    }

    /**
     * Same move-to-front, de-duplicate and six-entry cap as addToRecentGames, applied to
     * favorites.
     */
    public static void addToFavoriteGames(GameBean gameBean) {
        DiscoverPageBean discoverPageBean = getDiscoverPageBeanFromMemory();
        if (discoverPageBean.getFavorites().contains(gameBean)) {
            discoverPageBean.getFavorites().remove(gameBean);
        }
        discoverPageBean.getFavorites().add(0, gameBean);
        while (discoverPageBean.getFavorites().size() > 6) {
            discoverPageBean.getFavorites().remove(discoverPageBean.getFavorites().size() - 1);
        }
        CacheMemoryStaticUtils.put(DISCOVER_CACHE_KEY, discoverPageBean);
        GamesDbUtils.addFavoriteGamesToDB(discoverPageBean.getFavorites());
    }

    /**
     * Removes the first equal entry if present; the cache and database are rewritten even when
     * nothing was removed.
     */
    public static void removeGameFromFavorite(GameBean gameBean) {
        DiscoverPageBean discoverPageBean = getDiscoverPageBeanFromMemory();
        discoverPageBean.getFavorites().remove(gameBean);
        CacheMemoryStaticUtils.put(DISCOVER_CACHE_KEY, discoverPageBean);
        GamesDbUtils.addFavoriteGamesToDB(discoverPageBean.getFavorites());
    }

    /**
     * True when the recommended list is null or empty; the bean is only read, never stored back.
     */
    public static boolean isNotHaveRecommendedGamesDataOfMemory() {
        DiscoverPageBean discoverPageBean = getDiscoverPageBeanFromMemory();
        if (CollectionUtils.isEmpty(discoverPageBean.getRecommended())) {
            return true;
        }
        return false;
    }

    private static final String DISCOVER_CACHE_KEY = "discoverPage";

    /**
     * Resolves the shared discover bean in order: the memory cache, then the database when
     * GamesDbUtils.isExit() is true, else a new bean with three empty lists. The result is not
     * cached here; the mutating methods put it back after changing it.
     */
    private static DiscoverPageBean getDiscoverPageBeanFromMemory() {
        DiscoverPageBean discoverPageBean = CacheMemoryStaticUtils.get(DISCOVER_CACHE_KEY);
        if (discoverPageBean == null) {
            if (GamesDbUtils.isExit()) {
                discoverPageBean = GamesDbUtils.findDiscoverPageBeanFromDB();
            } else {
                discoverPageBean = new DiscoverPageBean.Builder()
                        .favorites(new ArrayList<>())
                        .recent(new ArrayList<>())
                        .recommended(new ArrayList<>())
                        .build();
            }
        }
        return discoverPageBean;
    }

    /**
     * 处理小红点
     */
    public static void handleRedPoint(String message) {
        // Parses a push payload; malformed JSON only logs and leaves bean3 null. Action follows
        // only for code 0 with extra data reporting new info. If the notifications screen is on
        // top, it gets the new follower count, but only when that count is above zero. Otherwise
        // the main activity, if one exists, shows its red point.
        UtilsLog.info("handleRedPoint original  json=" + message);
        BaseResultBean3 bean3 = null;
        try {
            bean3 = GsonUtils.getGson().fromJson(message, BaseResultBean3.class);
        } catch (JsonSyntaxException e) {
            UtilsLog.info("handleRedPoint exception json=" + message);
        }

        if (ObjectUtils.isNotEmpty(bean3) && bean3.getCode() == 0) {
            if (ObjectUtils.isNotEmpty(bean3.getExtradata()) && bean3.getExtradata().isHaveNewInfo()) {
                if (ActivityUtils.getTopActivity() instanceof NotificationsActivity) {
                    if (bean3.getExtradata().getNewfollowerscount() > 0) {
                        UtilsLog.info("在通知面显示红点");
                        ((NotificationsActivity)ActivityUtils.getTopActivity()).setFollowerCount(bean3.getExtradata().getNewfollowerscount());
                    }
                } else {
                    if (ObjectUtils.isNotEmpty(BellefenApplication.getMainActivity())) {
                        UtilsLog.info("在推荐页显示红点");
                        BellefenApplication.getMainActivity().showRedPoint();
                    }
                }
            }
        }
    }

    /**
     * Expands all four sides by the same amount.
     */
    public static void setTouchDelegate(View view, int expandTouchArea) {
        setTouchDelegate(view, expandTouchArea, expandTouchArea, expandTouchArea, expandTouchArea);
    }

    /**
     * The hit rect is read inside a post to the parent, so it is taken after the pending layout,
     * when the child's position is known. Each side grows by its own amount. The parent keeps one
     * delegate, so a later call on the same parent replaces the earlier one. The view must already
     * have a View parent.
     */
    public static void setTouchDelegate(final View view, final int expandTouchTop, final int expandTouchBottom, final int expandTouchLeft, final int expandTouchRight) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= expandTouchTop;
                bounds.bottom += expandTouchBottom;
                bounds.left -= expandTouchLeft;
                bounds.right += expandTouchRight;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Compares against the userId stored in preferences.
     */
    public static boolean isCurrUser(int userId) {
        return SPUtils.getInstance().getInt("userId") == userId;
    }

    /**
     * The current user's name gets R.color.c_ffce02, everyone else white.
     */
    public static void setColorOfCurrentUserName(TextView tv, int userId) {
        if (isCurrUser(userId)) {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.c_ffce02));
        } else {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Null-tolerant teardown helpers: each does nothing when given null.
     */
    public static void unSubscribePresenter(BasePresenter presenter) {
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    public static void clearDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void clearIBeanLoader(IBeanLoader loader) {
        if (loader != null) {
            loader.setCallback(null);
        }
    }

    /**
     * The separator goes only between elements. An empty collection gives an empty string, and
     * null elements are appended as "null".
     */
    public static String join(Collection<String> coll, String separator) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String s : coll) {
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Whole seconds are truncated and minutes are not wrapped into hours: 125000 gives "02:05",
     * 3600000 gives "60:00".
     */
    public static String ms2Str(int ms) {
        int s = ms / 1000;
        int m = s / 60;
        s = s % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    /**
     * Appends the last path segment, slash included, to the app's external croppedmusic directory,
     * so "/a/b/song.mp3" contributes "/song.mp3". A path with no slash makes substring(-1) throw.
     */
    public static String generateCropAudioOutputPath(String originPath) {
        return BellefenApplication.getInstance().getExternalFilesDir("croppedmusic") + originPath.substring(originPath.lastIndexOf("/"));
    }
}
