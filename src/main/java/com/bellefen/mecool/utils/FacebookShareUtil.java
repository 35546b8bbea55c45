/*
 * Entry points for sharing a post or a game link. While the blocking constant is true, each public
 * method only shows a coming-soon toast and returns. The private builders combine an id, the
 * stored userId and the current time into a share URL wrapped in a ShareLinkContent.
 */
package com.bellefen.mecool.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.share.model.ShareLinkContent;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.API;

/**
 * 处理facebook分享
 */

public class FacebookShareUtil {

    /**
     * Compile-time switch: while true, all three public methods stop at the toast.
     */
    private final static boolean IS_BLOCKED_BY_FACEBOOK = true;

    public static void showShareDialogForPost(Fragment fragment, int postId) {
        if (IS_BLOCKED_BY_FACEBOOK) {
            MeCoolToast.showShort(R.string.coming_soon);
            return;
        }
    }

    public static void showShareDialogForPost(Activity activity, int postId) {
        if (IS_BLOCKED_BY_FACEBOOK) {
            MeCoolToast.showShort(R.string.coming_soon);
            return;
        }
    }

    public static void showShareDialogForGame(Activity activity, int gameId) {
        if (IS_BLOCKED_BY_FACEBOOK) {
            MeCoolToast.showShort(R.string.coming_soon);
            return;
        }
    }

    /**
     * Builds the URL from API.getSharePostUrl with the post id, the userId from preferences and
     * the current epoch milliseconds.
     */
    private static ShareLinkContent getShareContentForPost(int postId) {
        String url = API.getSharePostUrl(postId, SPUtils.getInstance().getInt("userId"), System.currentTimeMillis());
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
    }

    /**
     * Same as the post builder but through API.getShareGameUrl with the game id.
     */
    private static ShareLinkContent getShareContentForGame(int gameId) {
        String url = API.getShareGameUrl(gameId, SPUtils.getInstance().getInt("userId"), System.currentTimeMillis());
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
    }
}
