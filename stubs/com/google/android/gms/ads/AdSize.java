// Stand-in for Google Mobile Ads (no ad server here): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Keeps the width it is given, with a standard banner's height. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Height is always 50 here; the SDK's varies by device.
		return new AdSize(width, 50);
	}

	public int getWidthInPixels(Context context) {
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
