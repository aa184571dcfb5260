// Stand-in for the Google Mobile Ads SDK: no ad network here, every load fails.
package com.google.android.gms.ads;

/**
 * Hears how a full-screen ad load ended. Both methods do nothing, so callers may call super.
 * Here only onAdFailedToLoad is ever called.
 */
public abstract class AdLoadCallback<T> {

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
