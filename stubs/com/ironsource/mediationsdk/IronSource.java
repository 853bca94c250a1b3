// Stand-in for the IronSource SDK (no ad server here): init with a non-empty key readies the units it names; a
// rewarded video and the offerwall are then available. Each show runs its listener's opened ...
// closed calls, or show-failed with nothing ready. getOfferwallCredits reports the credits earned
// since the last check: none, unless a test sets offerwallCredits.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;

public class IronSource {
	public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL }

	private static final EnumSet<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
	private static boolean interstitialReady;
	private static boolean rewardedVideoAvailable;
	private static int offerwallCredits;
	private static int totalOfferwallCredits;
	private static Boolean consent;
	private static String userId;

	private static InterstitialListener interstitialListener;
	private static RewardedVideoListener rewardedVideoListener;
	private static OfferwallListener offerwallListener;

	/**
	 * Marks units ready and reports their availability inside init itself, where the IronSource
	 * SDK reports later, once its servers answer.
	 */
	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		boolean valid = appKey != null && !appKey.isEmpty();
		for (AD_UNIT unit : adUnits) {
			if (valid) initializedUnits.add(unit); else initializedUnits.remove(unit);
			if (unit == AD_UNIT.INTERSTITIAL) interstitialReady = false;
			if (unit == AD_UNIT.REWARDED_VIDEO) {
				rewardedVideoAvailable = valid;
				rewardedVideoListener.onRewardedVideoAvailabilityChanged(valid);
			}
			if (unit == AD_UNIT.OFFERWALL) offerwallListener.onOfferwallAvailable(valid);
		}
	}

	public static void setConsent(boolean isConsent) {
		consent = isConsent;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setOfferwallListener(OfferwallListener listener) {
		offerwallListener = listener;
	}

	public static void loadInterstitial() {
		if (initializedUnits.contains(AD_UNIT.INTERSTITIAL)) {
			interstitialReady = true;
			interstitialListener.onInterstitialAdReady();
		} else {
			interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
		}
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	/**
	 * Opens, succeeds and closes at once on the calling thread, while the real SDK shows an ad
	 * screen and reports as it is closed.
	 */
	public static void showInterstitial() {
		if (!interstitialReady) {
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError());
			return;
		}
		interstitialReady = false;
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
		interstitialListener.onInterstitialAdClosed();
	}

	public static boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	public static void showRewardedVideo() {
		if (!rewardedVideoAvailable) {
			rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError());
			return;
		}
		rewardedVideoAvailable = false;
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAdStarted();
		rewardedVideoListener.onRewardedVideoAdEnded();
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
		rewardedVideoListener.onRewardedVideoAdClosed();
		rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
	}

	public static void showOfferwall() {
		if (!initializedUnits.contains(AD_UNIT.OFFERWALL)) {
			if (offerwallListener != null) offerwallListener.onOfferwallShowFailed(new IronSourceError());
			return;
		}
		offerwallListener.onOfferwallOpened();
		offerwallListener.onOfferwallClosed();
	}

	/**
	 * Credits come only from the field a test sets, where the real SDK asks its servers.
	 */
	public static void getOfferwallCredits() {
		if (!initializedUnits.contains(AD_UNIT.OFFERWALL)) {
			if (offerwallListener != null) offerwallListener.onGetOfferwallCreditsFailed(new IronSourceError());
			return;
		}
		totalOfferwallCredits += offerwallCredits;
		offerwallListener.onOfferwallAdCredited(offerwallCredits, totalOfferwallCredits, false);
		offerwallCredits = 0;
	}
}
