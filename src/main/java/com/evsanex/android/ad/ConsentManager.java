/*
 * Runs the consent check for the current Unity activity through Google's User Messaging Platform
 * to decide two flags: whether the user is treated as EU, and whether personalized ads are
 * allowed. RequestAdPrivacy starts the flow. A successful update either loads and shows a consent
 * form or skips it, and every branch ends in FinishedSetup, NetworkError or a privacy update to
 * AdManager. Both flags are kept in SharedPreferences, so a later failed request can fall back to
 * the last known answer. ConsentDebugIsEU only takes effect if it is called before
 * RequestAdPrivacy.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager
{
	/**
	 * Created lazily on the first Share call and reused after that.
	 */
	private static ConsentManager _share;
	public static ConsentManager Share()
	{
		if(_share == null) _share = new ConsentManager();
		return _share;
	}

	// input
	public static String testDeviceID = "EEF04780DFACD96061AFB449DABDF7BD";
	/**
	 * Set only by ConsentDebugIsEU and read when RequestAdPrivacy builds its request parameters.
	 */
	private boolean debugEnable;
	private boolean debugAsEU;

	// 컨센트 정보 저장, 로딩
	private boolean isUserEU;
	private boolean isPersonalizedAd;

	// 컨센트 폼 로딩
	private ConsentInformation consentInformation;
	private ConsentForm form;
	private ConsentRequestParameters params;

	private Activity currentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	/**
	 * Exceptions thrown by the runnable are printed and swallowed, so a failure on the UI thread
	 * does not reach the caller.
	 */
	protected void runSafelyOnUiThread(final Runnable runnerFunc) {
		currentActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				try {
					runnerFunc.run();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		});
	}

	/**
	 * FinishedSetup and NetworkError set this to true, and ObtainedConsentState reads it to choose
	 * between a first ad setup and a privacy update.
	 */
	private boolean isInitialized;
	public boolean IsInitialized() {
		return isInitialized;
	}
	public boolean IsUserEU() {
		return isUserEU;
	}
	public boolean IsPersonalizedAd() {
		return isPersonalizedAd;
	}

	void SaveCurrentValue()
	{
		// Uses the same file name and keys as LoadSavedValue; apply writes in the background and
		// does not block.
		SharedPreferences sf = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		edit.putBoolean("isUserEU", isUserEU);
    edit.putBoolean("isPersonalizedAd", isPersonalizedAd);
		edit.apply();
	}

	void LoadSavedValue()
	{
		SharedPreferences sf = currentActivity().getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
		isUserEU = sf.getBoolean("isUserEU", false);
		// With nothing stored yet, the result is not EU with personalized ads.
		isPersonalizedAd = sf.getBoolean("isPersonalizedAd", true);
	}

	/**
	 * Saves first so the flags survive a later failed request, then starts the ad network, then
	 * marks setup as done.
	 */
	void FinishedSetup()
	{
		SaveCurrentValue();
		AdManager.Share().SetupAdNetwork();
		isInitialized = true;
	}

	/**
	 * Both branches register the test device hash and differ only in the debug geography, EEA or
	 * not EEA.
	 */
	ConsentDebugSettings DebugGeographyIsEU(boolean isEU)
	{
		ConsentDebugSettings debugSettings;
		if(isEU)
		{
			DebugLog.print("Debug as EU Location");

			debugSettings = new ConsentDebugSettings.Builder(currentActivity())
			.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
			.addTestDeviceHashedId(testDeviceID).build();
		}
		else
		{
			DebugLog.print("Debug as NOT EU Location");

			debugSettings = new ConsentDebugSettings.Builder(currentActivity())
			.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA)
			.addTestDeviceHashedId(testDeviceID).build();
		}
		return debugSettings;
	}

	public void ConsentDebugIsEU(boolean isEU)
	{
		debugEnable = true;
		debugAsEU = isEU;
	}

	public void ChangePrivacy()
	{
		DebugLog.print("Reset Privacy");
		// Clearing the stored consent makes the next update request treat the user as new, so the
		// form can appear again.
		consentInformation.reset();
		RequestAdPrivacy();
	}

	public void RequestAdPrivacy()
	{
		if (debugEnable)
		{
			params = new ConsentRequestParameters.Builder().setDebugSettings(DebugGeographyIsEU(debugAsEU)).build();
		}
		else
		{
			params = new ConsentRequestParameters.Builder().build();
		}

		consentInformation = UserMessagingPlatform.getConsentInformation(currentActivity());
		consentInformation.requestConsentInfoUpdate(currentActivity(), params, new ConsentInformation.OnConsentInfoUpdateSuccessListener()
		{
			@Override
			public void onConsentInfoUpdateSuccess()
			{
				// The consent information state was updated.
				// You are now ready to check if a form is available.
				if (consentInformation.isConsentFormAvailable())
				{
					DebugLog.print("Load Consent From");
					LoadForm();
				}
				else
				{
					NotRequiredToGetConsent();
				}
			}
		},
		new ConsentInformation.OnConsentInfoUpdateFailureListener()
		{ @Override public void onConsentInfoUpdateFailure(FormError formError)
			{
				// Handle the error.
				FailToReceiveConsentInformation();
			}
		});
	}

	// 컨센트 정보 업데이트 실패
	void FailToReceiveConsentInformation()
	{
		DebugLog.print("Fail to receive consent information");
		NetworkError();
	}

	// 네트워크 오류
	void NetworkError()
	{
		// Falls back to the stored flags, or to the defaults of not EU and personalized if nothing
		// was ever saved.
		LoadSavedValue();
		DebugLog.print("Use saved constent value");
		DebugLog.print(String.format("%s,%s",isUserEU?"isEU":"NotEU",isPersonalizedAd?"Personal Ad":"non-Personal Ad"));

		// Does not call SaveCurrentValue, because the values were just loaded from storage and
		// nothing new was learned.
		AdManager.Share().SetupAdNetwork();
		isInitialized = true;
	}

	// EA 유저지만 컨센트 정보 입력이 필요한 경우 로딩
	void LoadForm()
	{
		UserMessagingPlatform.loadConsentForm(
			currentActivity(),
			new UserMessagingPlatform.OnConsentFormLoadSuccessListener()
			{
				@Override
				public void onConsentFormLoadSuccess(ConsentForm consentForm)
				{
					form = consentForm;
					// The status decides the path: UNKNOWN and a dismissed REQUIRED form both give
					// EU with non-personalized ads, and OBTAINED reads the stored vendor consents.
					switch (consentInformation.getConsentStatus())
					{
						case ConsentInformation.ConsentStatus.UNKNOWN:
						{
							// 상태를 알 수 없으면 EU 유저로 보고 비개인화 광고 사용
							DebugLog.print("UnkownConsentStatus");
							isUserEU = true;
							DebugLog.print("Use NonPersonal Ad");
							isPersonalizedAd = false;
							FinishedSetup();
							break;
						}
						case ConsentInformation.ConsentStatus.OBTAINED:
						{
							ObtainedConsentState();
							break;
						}
						case ConsentInformation.ConsentStatus.REQUIRED:
						{
							// EU 유저이고 동의가 필요하므로 폼을 보여줌
							DebugLog.print("Open Consent From");
							// The form is shown on the UI thread, and the result is handled when
							// the user dismisses it.
							runSafelyOnUiThread(new Runnable()
							{
								public void run()
								{
									form.show(
										currentActivity(),
										new ConsentForm.OnConsentFormDismissedListener() {
											@Override
											public void onConsentFormDismissed(FormError formError) {
												// Only a status of OBTAINED after dismissal allows
												// personalized ads; any other status leaves the user
												// as EU with non-personalized ads.
												if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
													ObtainedConsentState();
												} else {
													isUserEU = true;
													isPersonalizedAd = false;
													DebugLog.print("Use NonPersonal Ad");
													FinishedSetup();
												}
											}
										});
								}
							});
							break;
						}
						case ConsentInformation.ConsentStatus.NOT_REQUIRED:
							// 컨센트 필요한 이유가 없는 유저 (EU 유저 아닌 경우 등)
							NotRequiredToGetConsent();
							break;
					}
				}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener()
				{
					@Override
					public void onConsentFormLoadFailure(FormError formError)
					{
						// Handle the error.
						NetworkError();
					}
				}
		);
	}

	// EA 유저이면서 출력된 컨센트 폼에 동의한 상태
	// OR ChangePrivacy 에 의해 다시 키는 경우
	void ObtainedConsentState()
	{
		isUserEU = true;
		// Reads the app's default preferences file, named after the package, to get the stored
		// IABTCF vendor consent string.
		String preferenceKey = currentActivity().getPackageName() + "_preferences";
		SharedPreferences preference = currentActivity().getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
		// For Google-rendered forms, you can check individual consent values.
		String vendorConsent = preference.getString("IABTCF_VendorConsents", "0");
		// A missing key returns "0", which gives non-personalized ads, and any other stored string
		// gives personalized ads.
		isPersonalizedAd = !vendorConsent.equals("0");
		DebugLog.print(isPersonalizedAd ? "EA user ObtainedConsentState : Use Personal Ad" : "EA user ObtainedConsentState : Use NonPersonal Ad");

		// After first setup a renewed consent from ChangePrivacy is saved and pushed to AdManager,
		// without a second setup.
		if (IsInitialized())
		{
			SaveCurrentValue();
			AdManager.Share().ChangePrivacy();
		}
		else
		{
			FinishedSetup();
		}
	}

	// EU 유저가 아닌 경우 등, 컨센트 정보 입력 필요없음.
	void NotRequiredToGetConsent()
	{
		DebugLog.print("Not EU user NotRequireConsent");
		isUserEU = false;
		isPersonalizedAd = true;
		FinishedSetup();
	}
}
