// Stand-in for Google Mobile Ads (no ad server here): a rewarded ad; shown, it reports shown, reward earned, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
		AdLoadCallback.load(adUnitId, new RewardedAd(), loadCallback);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
		// Rewards and dismisses at once; a real ad awaits the user.
		callback.onAdShowedFullScreenContent();
		rewardListener.onUserEarnedReward(new RewardItem());
		callback.onAdDismissedFullScreenContent();
	}
}
