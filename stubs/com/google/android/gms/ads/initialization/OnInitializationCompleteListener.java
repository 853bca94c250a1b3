// Stand-in for Google Mobile Ads (no ad server here): told when the SDK's start is complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
