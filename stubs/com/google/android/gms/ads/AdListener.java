// Stand-in for the Google Mobile Ads SDK: no ad network here, every load fails.
package com.google.android.gms.ads;

/**
 * Hears how a banner or native load ended. Both methods do nothing, so callers override only
 * what they need and may call super. Here only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
