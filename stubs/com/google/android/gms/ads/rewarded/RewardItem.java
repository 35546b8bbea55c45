// Stand-in for the Google Mobile Ads reward descriptor; never handed out, since no ad loads.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real interface has getType and getAmount.
 */
public interface RewardItem {
}
