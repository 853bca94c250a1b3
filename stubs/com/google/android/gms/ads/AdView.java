// Stand-in for Google Mobile Ads (no ad server here): a banner view, filled at once when its ad unit id is not empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private ResponseInfo responseInfo;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports the load at once on the calling thread, where Google Mobile Ads loads over the
	 * network and reports later.
	 */
	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			adListener.onAdFailedToLoad(new LoadAdError());
		} else {
			responseInfo = new ResponseInfo();
			adListener.onAdLoaded();
		}
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		responseInfo = null;
	}
}
