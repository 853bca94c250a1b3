// Stand-in for Google User Messaging Platform (no consent server here): the consent form. Shown, the person answers: the status becomes
// OBTAINED, then the dismiss listener is told. The TCF values the answer leaves are whatever the
// app's preferences hold.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		// Answers at once, without the person.
		UserMessagingPlatform.getConsentInformation(activity).consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
		listener.onConsentFormDismissed(null);
	}
}
