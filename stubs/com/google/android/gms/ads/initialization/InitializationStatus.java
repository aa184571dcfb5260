// Stand-in for the Google Mobile Ads SDK: no ad network here, every load fails.
package com.google.android.gms.ads.initialization;

/**
 * What MobileAds.initialize reports when it is done. Here it is always empty: there are no
 * ad networks to report on.
 */
public interface InitializationStatus {
}
