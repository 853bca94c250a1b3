// Stand-in for the IronSource SDK (no ad server here): what the offerwall tells.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
	boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

	void onOfferwallShowFailed(IronSourceError error);

	void onOfferwallAvailable(boolean available);

	void onOfferwallOpened();

	void onOfferwallClosed();

	void onGetOfferwallCreditsFailed(IronSourceError error);
}
