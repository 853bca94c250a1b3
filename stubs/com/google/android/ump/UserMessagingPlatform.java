// Stand-in for Google User Messaging Platform (no consent server here): the app's one consent information and its form.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	private static final ConsentInformation consentInformation = new ConsentInformation();

	public static ConsentInformation getConsentInformation(Context context) {
		return consentInformation;
	}

	/**
	 * Answers at once from the last update's form availability, where the real platform loads the
	 * form over the network.
	 */
	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
			OnConsentFormLoadFailureListener failureListener) {
		if (consentInformation.isConsentFormAvailable()) {
			successListener.onConsentFormLoadSuccess(new ConsentForm());
		} else {
			failureListener.onConsentFormLoadFailure(new FormError());
		}
	}
}
