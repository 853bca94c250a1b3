// Stand-in for Google Mobile Ads (no ad server here): what a fullscreen ad's load tells.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
	public void onAdLoaded(AdT ad) {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	/** A load fills when the ad unit id is not empty. */
	public static <AdT> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			callback.onAdFailedToLoad(new LoadAdError());
		} else {
			callback.onAdLoaded(ad);
		}
	}
}
