// Stand-in for Google User Messaging Platform (no consent server here): the consent status. Debug geography EEA: a form is available and the
// status is REQUIRED until the form is answered; NOT_EEA: NOT_REQUIRED and no form; no debug
// settings: the update fails, as a device offline does.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	public interface ConsentStatus {
		int UNKNOWN = 0;
		int REQUIRED = 1;
		int NOT_REQUIRED = 2;
		int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	int consentStatus = ConsentStatus.UNKNOWN;
	private boolean formAvailable;

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
		// Without debug settings this fails, where the real SDK asks the server; answers come
		// synchronously.
		if (params.debugSettings == null) {
			failureListener.onConsentInfoUpdateFailure(new FormError());
			return;
		}
		formAvailable = params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
		if (!formAvailable) {
			consentStatus = ConsentStatus.NOT_REQUIRED;
		} else if (consentStatus != ConsentStatus.OBTAINED) {
			consentStatus = ConsentStatus.REQUIRED;
		}
		successListener.onConsentInfoUpdateSuccess();
	}

	public boolean isConsentFormAvailable() {
		return formAvailable;
	}

	public int getConsentStatus() {
		return consentStatus;
	}

	public void reset() {
		consentStatus = ConsentStatus.UNKNOWN;
		formAvailable = false;
	}
}
