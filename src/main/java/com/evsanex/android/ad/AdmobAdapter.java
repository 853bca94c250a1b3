/*
 * Wraps the Google Mobile Ads SDK for one banner, one interstitial and one rewarded ad, all driven
 * by AdManager. The banner is built lazily by showBanner, which creates an AdView on the Unity
 * activity's UI thread and loads it; the view becomes visible once the load succeeds. A root-view
 * layout listener and cutout-aware layout params keep the banner placed. Interstitial and rewarded
 * ads are each loaded into a field whose presence means availability, and the field is cleared
 * once the ad is dismissed or fails to show. Reward outcomes go back through AdManager's
 * getReward, incompleteReward and noReward.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdmobAdapter {
	// position code used when the banner is placed by explicit offsets
	private static final int POSITION_CUSTOM = -1;

	public AdManager callBackDevice;
	private String bannerID;
	private String fullscreenID;
	private String rewardID;
	public boolean isTestMode = false;

	/**
	 * Starts SDK initialization at once. The test-device configuration is applied only inside the
	 * completion callback, so it covers requests made after initialization finishes.
	 */
	public AdmobAdapter(AdManager cbDevice, 
			String bannerId, 
			String fullscreenId,
			String rewardId,
			final boolean isTestMode){
		callBackDevice = cbDevice;
		this.isTestMode = isTestMode;
		this.bannerID = bannerId;
		this.fullscreenID = fullscreenId;
		this.rewardID = rewardId;

		MobileAds.initialize(currentActivity()
				, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				if(isTestMode){

					DebugLog.print("Use Admob test device");
					RequestConfiguration requestConfiguration =
							new RequestConfiguration.Builder()
							.setTestDeviceIds(Arrays.asList("EEF04780DFACD96061AFB449DABDF7BD"))
							.build();

					MobileAds.setRequestConfiguration(requestConfiguration);
				}

			}
		});
	}

	// Banner Adapter -------------------------------------------------------------

	private AdView mAdView;

	/**
	 * Offsets in dp, used only when mPositionCode is POSITION_CUSTOM; getLayoutParams converts
	 * them to pixels.
	 */
	private int mHorizontalOffset;
	private int mVerticalOffset;
	private int mPositionCode;

	private Activity mUnityPlayerActivity;

	/**
	 * True while the banner is meant to stay off screen; it stops onAdLoaded and layout changes
	 * from showing or moving the view.
	 */
	private boolean mHidden;
	private View.OnLayoutChangeListener mLayoutChangeListener;


	/**
	 * Adds the view to the activity as GONE, so nothing appears until onAdLoaded calls show(). The
	 * root-view listener registered here is removed again by destroy().
	 */
	private void createAdView(String publisherId, AdSize adSize) {
		mAdView = new AdView(mUnityPlayerActivity);
		mAdView.setBackgroundColor(Color.TRANSPARENT);
		mAdView.setAdUnitId(publisherId);
		mAdView.setAdSize(adSize);
		mAdView.setVisibility(View.GONE);

		mUnityPlayerActivity.addContentView(mAdView, getLayoutParams());

		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (!mHidden) {
					DebugLog.print("Admob banner show");
					show();
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				DebugLog.print("Admob banner fail to load");
			}
		});

		mLayoutChangeListener =
				new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(
							View v,
							int left,
							int top,
							int right,
							int bottom,
							int oldLeft,
							int oldTop,
							int oldRight,
							int oldBottom) {
						// Any moved edge counts, so a pure shift re-places the banner as well as a
						// resize.
						boolean didSizeChange =
								left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop;
						if (!didSizeChange) {
							return;
						}
						if (!mHidden) {
							updatePosition();
						}
					}
				};

		View rootView = mUnityPlayerActivity.getWindow().getDecorView().getRootView();
		rootView.addOnLayoutChangeListener(mLayoutChangeListener);
	}

	private Activity currentActivity() {
		return UnityPlayer.currentActivity;
	}

	private AdSize getAdSize(){
		Display display =  currentActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the screen width to dp for the adaptive size: 1080 pixels at density 2.75 gives
		// 392 after truncation.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity(),adWidth);
	}


	/**
	 * Cutout insets become margins so the banner avoids the cutout. With a custom position, each
	 * of left and top is the larger of the converted offset and the inset, so a 30 px offset
	 * against an 80 px left inset still yields 80.
	 */
	private FrameLayout.LayoutParams getLayoutParams() {
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = PluginUtils.getLayoutGravityForPositionCode(mPositionCode);

		Insets insets = getSafeInsets();
		int left = insets.left;
		int top = insets.top;
		layoutParams.bottomMargin = insets.bottom;
		layoutParams.rightMargin = insets.right;

		if (mPositionCode == POSITION_CUSTOM) {
			int horizontalOffset = (int) PluginUtils.convertDpToPixel(mHorizontalOffset);
			left = horizontalOffset >= left ? horizontalOffset : left;
			int verticalOffset = (int) PluginUtils.convertDpToPixel(mVerticalOffset);
			top = verticalOffset >= top ? verticalOffset : top;
		}

		// custom and top-anchored position codes get a top margin
		if (mPositionCode == POSITION_CUSTOM
				|| mPositionCode == 0
				|| mPositionCode == 2
				|| mPositionCode == 3) {
			layoutParams.topMargin = top;
		}

		// The left margin is set for every position code, while the top margin is set only for the
		// codes listed above.
		layoutParams.leftMargin = left;
		return layoutParams;
	}


	private static class Insets {
		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;
	}

	/**
	 * Returns all zeros below API 28, where DisplayCutout does not exist, and whenever the window,
	 * its insets or a cutout is missing.
	 */
	private Insets getSafeInsets() {
		Insets returnVal = new Insets();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return returnVal;
		}

		Window window = mUnityPlayerActivity.getWindow();
		if (window == null) {
			return returnVal;
		}

		View decorView = window.getDecorView();

		WindowInsets insets = decorView.getRootWindowInsets();
		if (insets == null) {
			return returnVal;
		}

		DisplayCutout cutout = insets.getDisplayCutout();
		if (cutout == null) {
			return returnVal;
		}

		returnVal.top = cutout.getSafeInsetTop();
		returnVal.left = cutout.getSafeInsetLeft();
		returnVal.bottom = cutout.getSafeInsetBottom();
		returnVal.right = cutout.getSafeInsetRight();


		return returnVal;
	}


	private void updatePosition() {
		// Skipped while hidden, so show() must clear mHidden before calling this.
		if (mAdView == null || mHidden) {
			return;
		}

		// Layout params are rebuilt on the UI thread because they read the current insets and must
		// be applied to the view there.
		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						FrameLayout.LayoutParams layoutParams = getLayoutParams();
						mAdView.setLayoutParams(layoutParams);
					}
				});
	}

	/**
	 * Null means getAdSize picks an adaptive size at creation; configFullSizeBannerSize fixes it
	 * instead.
	 */
	AdSize bannerSize;
	private int bannerPosition;
	
	public void configBannerOnBottom(){
		configBannerPosition(1);
	}
	
	public void configBannerOnTop(){
		configBannerPosition(0);
	}

	/**
	 * Only stored: it takes effect when showBanner next creates the view and does not move an
	 * existing banner.
	 */
	public void configBannerPosition(int position){
	    bannerPosition = position;
    }

	public void configFullSizeBannerSize(){
		bannerSize = AdSize.FULL_BANNER;
	}
	
	/**
	 * Requires mUnityPlayerActivity to be set, as showBanner does. createAdView computes its first
	 * params before mPositionCode is assigned here, and show() later re-places the view with the
	 * stored code.
	 */
	public void create(final String publisherId, final AdSize adSize, final int positionCode) {
		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						createAdView(publisherId, adSize);
						mHorizontalOffset = 0;
						mVerticalOffset = 0;
						mPositionCode = positionCode;
						mHidden = false;
					}
				});
	}

	public void create(
			final String publisherId,
			final AdSize adSize,
			final int horizontalOffset,
			final int verticalOffset) {
		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						createAdView(publisherId, adSize);
						mPositionCode = POSITION_CUSTOM;
						mHorizontalOffset = horizontalOffset;
						mVerticalOffset = verticalOffset;
						mHidden = false;
					}
				});
	}

	/**
	 * The view teardown is posted to the UI thread, but the layout listener is removed at once on
	 * the calling thread. So mAdView can still be non-null for a moment after this returns.
	 */
	public void destroy() {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						Log.d("AdsUnity", "Calling destroy() on Android");

						if (mAdView != null) {
							mAdView.destroy();
							ViewParent parent = mAdView.getParent();
							if (parent instanceof ViewGroup) {
								ViewGroup adViewParent = (ViewGroup) parent;
								adViewParent.removeView(mAdView);
							}
							mAdView = null;
						}
					}
				});

		View rootView = mUnityPlayerActivity.getWindow().getDecorView().getRootView();
		rootView.removeOnLayoutChangeListener(mLayoutChangeListener);
	}


	public float getHeightInPixels() {
		// Blocks the caller until the UI thread runs the task. When already on the UI thread,
		// runOnUiThread runs it inline, so get() does not wait.
		FutureTask<Integer> getAdViewHeight = new FutureTask<>(new Callable<Integer>() {
			public Integer call() {

				return mAdView.getAdSize().getHeightInPixels(mUnityPlayerActivity);
			}
		});

		mUnityPlayerActivity.runOnUiThread(getAdViewHeight);

		try {
			return getAdViewHeight.get();
		} catch (InterruptedException e) {
			Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));

		} catch (ExecutionException e) {
			Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));

		}

		// -1 signals that the height could not be read.
		return -1;
	}

	/**
	 * Same blocking UI-thread pattern as the size getters; null means the info could not be
	 * fetched.
	 */
	public ResponseInfo getResponseInfo() {
		FutureTask<ResponseInfo> getResponseInfo = new FutureTask<>(new Callable<ResponseInfo>() {
			public ResponseInfo call() {
				return mAdView.getResponseInfo();
			}
		});

		mUnityPlayerActivity.runOnUiThread(getResponseInfo);

		try {
			return getResponseInfo.get();
		} catch (InterruptedException e) {
			Log.e("AdsUnity", 
					String.format("Unable to check banner response info: %s", e.getLocalizedMessage()));
		} catch (ExecutionException e) {
			Log.e("AdsUnity", 
					String.format("Unable to check banner response info: %s", e.getLocalizedMessage()));
		}

		return null;
	}


	public float getWidthInPixels() {
		FutureTask<Integer> getAdViewWidth = new FutureTask<>(new Callable<Integer>() {
			public Integer call() {

				return mAdView.getAdSize().getWidthInPixels(mUnityPlayerActivity);
			}
		});

		mUnityPlayerActivity.runOnUiThread(getAdViewWidth);

		try {
			return getAdViewWidth.get();
		} catch (InterruptedException e) {
			Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));

		} catch (ExecutionException e) {
			Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));

		}

		// -1 marks a failed read, as in getHeightInPixels.
		return -1;
	}

	/**
	 * Destroys rather than hides, so the next showBanner builds and loads a fresh banner.
	 */
	public void hiddenBanner(){
		if(mAdView == null) return;

		destroy();
		DebugLog.print("Destroy Admob Banner");
	}

	public void hide() {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						Log.d("AdsUnity", "Calling hide() on Android");
						// Setting mHidden keeps a later onAdLoaded or layout change from bringing
						// the banner back.
						mHidden = true;
						mAdView.setVisibility(View.GONE);
						mAdView.pause();
					}
				});
	}

	public void loadAd(final AdRequest request) {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						Log.d("AdsUnity", "Calling loadAd() on Android");
						mAdView.loadAd(request);
					}
				});
	}

	public void setPosition(final int positionCode) {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						mPositionCode = positionCode;
						updatePosition();
					}
				});
	}


	public void setPosition(final int horizontalOffset, final int verticalOffset) {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						mPositionCode = POSITION_CUSTOM;
						mHorizontalOffset = horizontalOffset;
						mVerticalOffset = verticalOffset;
						updatePosition();
					}
				});
	}


	public void show() {


		mUnityPlayerActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						Log.d("AdsUnity", "Calling show() on Android");
						// Cleared first because updatePosition returns early while mHidden is
						// true.
						mHidden = false;
						mAdView.setVisibility(View.VISIBLE);
						updatePosition();
						mAdView.resume();
					}
				});
	}
	
	/**
	 * Does nothing while a banner view exists. The activity is captured before create() because
	 * create posts its work to it.
	 */
	public void showBanner(){
		if(mAdView == null){

			mUnityPlayerActivity = this.currentActivity();
			
			if(bannerSize == null){
				create(bannerID, getAdSize(), this.bannerPosition);
			}else{
				create(bannerID, bannerSize, this.bannerPosition);
			}

			// Posted after the create runnable on the same UI thread queue, so mAdView exists when
			// loadAd runs.
			loadAd(makeRequest());

			DebugLog.print("Request to show Admob Banner");
		}
	}

	//fullscreen ad
	InterstitialAd mInterstitialAd;
	AdRequest makeRequest(){
		return new AdRequest.Builder().build();
	}

	/**
	 * True only after the load callback has stored an ad, and until that ad is dismissed or fails
	 * to show.
	 */
	public boolean isFullScreenAdAvailable(){
		return mInterstitialAd != null;
	}

	public void loadFullScreenAd(){
		// A held ad is kept rather than replaced; the load result arrives asynchronously in the
		// callback.
		if(mInterstitialAd == null){
			InterstitialAd.load(currentActivity(), this.fullscreenID, makeRequest()
					, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					DebugLog.print("Admob Fullscreen Loaded");
					mInterstitialAd = interstitialAd;
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					DebugLog.print("Admob Fullscreen not load");
					mInterstitialAd = null;
				}
			});
		}
	}

	public void showFullScreenAd(){
		if (mInterstitialAd != null) {

			// Clearing the field on dismissal or show failure lets the next loadFullScreenAd
			// request a new ad.
			mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					mInterstitialAd = null;
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError fullscreenContentError) {
					DebugLog.print("Error to Admob fullscreen");
					mInterstitialAd = null;
				}

				@Override
				public void onAdShowedFullScreenContent() {
					DebugLog.print("Show Admob fullscreen");
				}
			});

			mInterstitialAd.show(currentActivity());
		}
	}

	// reward ad
	RewardedAd mRewardedVideoAd;
    /**
     * Set by the earned-reward listener during playback and read when the ad is dismissed.
     */
    boolean isViewComplete;

    public boolean isRewardAdAvailable(){
        return mRewardedVideoAd != null;
    }


	public void loadRewardAd(){
	    if(mRewardedVideoAd == null){
            RewardedAd.load(currentActivity(), rewardID, makeRequest(),
					new RewardedAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
							DebugLog.print("Admob rewardAd Loaded");
							mRewardedVideoAd = rewardedAd;
						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							DebugLog.print("Admob rewardAd fail to load");
							mRewardedVideoAd = null;
						}
					});
        }
    }

	/**
	 * Each play reports to AdManager once. Dismissal reports getReward if the user earned the
	 * reward, otherwise incompleteReward; a show failure or no loaded ad reports noReward.
	 */
	public void playRewardVideo(){

		if(mRewardedVideoAd != null) {

			mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					mRewardedVideoAd = null;
					if(isViewComplete){
						callBackDevice.getReward();
					}else{
						callBackDevice.incompleteReward();
					}
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					DebugLog.print("Fail to show Admob rewardAd");
					mRewardedVideoAd = null;
					callBackDevice.noReward();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					DebugLog.print("Showing Admob rewardAd");
				}
			});

			// Reset before each show so a reward from an earlier play cannot count for this one.
			isViewComplete = false;
			mRewardedVideoAd.show(currentActivity(), new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					isViewComplete = true;
				}
			});

		}else{
			callBackDevice.noReward();
		}
	}
}
