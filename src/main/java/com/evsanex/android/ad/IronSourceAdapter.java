package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DebugLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.player.UnityPlayer;

public class IronSourceAdapter
{
	private static IronSourceAdapter _share;
	public static IronSourceAdapter Share()
	{
		// Returns null until the constructor has run once; each new instance replaces the previous
		// one.
		return _share;
	}

	Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	private boolean isViewComplete = false;
	private boolean isPersonalizedAd;

	public AdManager callBackDevice;

	public IronSourceAdapter(AdManager cbDevice, String appKey, boolean useFullscreen, boolean useReward, String userID)
	{
		_share = this;
		callBackDevice = cbDevice;

		// Must run before the offerwall check below, because it sets isPersonalizedAd, which
		// decides whether a user ID is sent.
		UpdatePrivacy();

		// The offerwall and the user ID are registered only with a user ID and personalized
		// consent; otherwise hasOffer stays false.
		if(userID != null && isPersonalizedAd)
		{
			IronSource.setUserId(userID);

			IronSource.setOfferwallListener(new OfferwallListener()
			{
				@Override
				public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag)
				{
					DebugLog.print("Receive offer : " + credits + " credit");
					// A credit of zero or less is reported as an error, not as an offer of that
					// size.
					if(credits > 0)
					{
						callBackDevice.receiveOffer(credits);
					}
					else
					{
						callBackDevice.receiveOfferError();
					}
					// Returning true tells the SDK the credit was handled.
					return true;
				}

				@Override
				public void onOfferwallShowFailed(IronSourceError e)
				{

				}

				@Override
				public void onOfferwallAvailable(boolean available)
				{
					DebugLog.print(available?"IronSource offer receive":"IronSource offer NOT receive");
					hasOffer = available;
				}

				@Override
				public void onOfferwallOpened()
				{

				}

				@Override
				public void onOfferwallClosed()
				{

				}

				@Override
				public void onGetOfferwallCreditsFailed(IronSourceError e)
				{
					DebugLog.print("Fail to receive Offer credit");
					callBackDevice.receiveOfferError();
				}
			});
			// Each ad unit is initialized separately with the same key, only for the units
			// requested.
			IronSource.init(currentActivity(), appKey, IronSource.AD_UNIT.OFFERWALL);

		}

		if(useFullscreen)
		{
			IronSource.setInterstitialListener(new InterstitialListener()
			{
				/**
				 * Invoked when Interstitial Ad is ready to be shown after load function was called.
				 */
				@Override
				public void onInterstitialAdReady()
				{
					DebugLog.print("IronSource Fullscreen Ad Loaded");
				}

				/**
				 * invoked when there is no Interstitial Ad available after calling load function.
				 *
				 * @param ironSourceError - A IronSourceErrorobject which represents the reason of loadInterstitial failure.
				 */
				@Override
				public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
				{
					DebugLog.print("IronSource Fullscreen Ad loading error");
				}

				/**
				 * Invoked when the Interstitial Ad Unit has opened.
				 */
				@Override
				public void onInterstitialAdOpened()
				{
				}

				/**
				 * Invoked when the ad is closed and the user is about to return to the application.
				 */
				@Override
				public void onInterstitialAdClosed()
				{
				}

				/**
				 * Invoked when the Interstitial Ad was shown.
				 */
				@Override
				public void onInterstitialAdShowSucceeded()
				{
				}

				/**
				 * invoked when Interstitial Ad failed to show.
				 *
				 * @param ironSourceError - A IronSourceErrorobject which represents the reason of showInterstitial failure.
				 */
				@Override
				public void onInterstitialAdShowFailed(IronSourceError ironSourceError)
				{

				}

				/**
				 * Invoked when the end user clicked on the interstitial ad.
				 */
				@Override
				public void onInterstitialAdClicked()
				{
				}
			});
			IronSource.init(currentActivity(), appKey, IronSource.AD_UNIT.INTERSTITIAL);
		}

		if(useReward)
		{
			IronSource.setRewardedVideoListener(new RewardedVideoListener()
			{

				/**
				 * Invoked when the RewardedVideo ad view has opened.
				 */
				@Override
				public void onRewardedVideoAdOpened()
				{

				}

				/**
				 * Invoked when the RewardedVideo ad view is about to be closed.
				 */
				@Override
				public void onRewardedVideoAdClosed()
				{
					// isViewComplete is cleared in playRewardVideo and set by
					// onRewardedVideoAdRewarded; if the close arrives before the reward callback,
					// the view counts as incomplete.
					if (isViewComplete)
						callBackDevice.getReward();
					else
						callBackDevice.incompleteReward();
				}

				/**
				 * Invoked when there is a change in the ad availability status.
				 *
				 * @param - available - value will change to true when rewarded videos are available.
				 *      	Value will change to false when no videos are available.
				 */
				@Override
				public void onRewardedVideoAvailabilityChanged(boolean available)
				{
					if(available) DebugLog.print("IronSource Reward Ad Loaded");
				}

				/**
				 * Invoked when the user completed the video and should be rewarded.
				 *
				 * @param - placement - the Placement the user completed a video from.
				 */
				@Override
				public void onRewardedVideoAdRewarded(Placement placement)
				{
					isViewComplete = true;
				}

				/**
				 * Invoked when RewardedVideo call to show a rewarded video has failed
				 * IronSourceError contains the reason for the failure.
				 */
				@Override
				public void onRewardedVideoAdShowFailed(IronSourceError error)
				{
					callBackDevice.noReward();
				}

				/**
				 * Invoked when the end user clicked on the RewardedVideo ad
				 */
				@Override
				public void onRewardedVideoAdClicked(Placement placement)
				{

				}

				@Override
				public void onRewardedVideoAdStarted()
				{

				}

				@Override
				public void onRewardedVideoAdEnded()
				{

				}
			});
			IronSource.init(currentActivity(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
		}

	}

	public void UpdatePrivacy()
	{
		// Reads the current ConsentManager values, so consent has to be resolved before the
		// adapter is built or updated.
		if (ConsentManager.Share().IsUserEU())
		{
			if (!ConsentManager.Share().IsPersonalizedAd())
			{
				DebugLog.print("IronSource use non-personalized ad");
				IronSource.setConsent(false);
				isPersonalizedAd = false;
				return;
			} else
			{
				DebugLog.print("IronSource use personalized ad");
				IronSource.setConsent(true);
			}
		}

		// Non-EU users and EU users with consent are both treated as personalized; setConsent is
		// called only for EU users.
		isPersonalizedAd = true;
	}

	public boolean hasOffer;
	public boolean HasOfferAvailable() {
		return hasOffer;
	}

	public void CheckOfferCredit()
	{
		DebugLog.print("IronSource claim offer wall credit");
		IronSource.getOfferwallCredits();
	}

	public void ShowOffer()
	{
		DebugLog.print("IronSource show offer wall");
		IronSource.showOfferwall();
	}

	public boolean isFullScreenAdAvailable()
	{
		return IronSource.isInterstitialReady();
	}

	public boolean isRewardAdAvailable()
	{
		return IronSource.isRewardedVideoAvailable();
	}

	public void loadFullScreenAd()
	{
		// Skips loading when an interstitial is already ready, so repeated calls do not request
		// another one.
		if(isFullScreenAdAvailable()) return;
		IronSource.loadInterstitial();
	}

	public void loadRewardAd()
	{

	}

	public void showFullScreenAd()
	{
		DebugLog.print("IronSource Fullscreen Ad Show");
		IronSource.showInterstitial();
	}

	public void playRewardVideo()
	{
		DebugLog.print("");
		if(isRewardAdAvailable())
		{
			// Cleared before each show so a reward from an earlier video cannot carry over to this
			// close.
			isViewComplete = false;
			IronSource.showRewardedVideo();
		}
		else
		{
			// With no video ready the caller is told at once, and no show callbacks will follow.
			callBackDevice.noReward();
		}
	}
}
