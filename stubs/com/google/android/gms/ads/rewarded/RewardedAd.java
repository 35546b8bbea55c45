// Stand-in for the Google Mobile Ads rewarded ad: no ad network here, so an ad never loads, never
// shows and never rewards.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RewardedAd(Context context, String adUnitId) {
    }

    /** Reports, on a later main-loop turn, that no ad was available. */
    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        mHandler.post(() -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    /**
     * Always false; the real ad turns true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY);
    }
}
