// Stand-in for Google Mobile Ads (no ad server here): what a rewarded ad's load tells.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
