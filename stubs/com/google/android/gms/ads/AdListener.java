// Stand-in for Google Mobile Ads (no ad server here): what a banner tells of its load.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
