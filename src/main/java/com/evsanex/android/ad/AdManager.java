/*
 * Routes ad requests from the game side to two network adapters and reports ad outcomes back
 * through the DeviceManager it was built with. The constructor registers the instance for Share().
 * Setup then needs three InitParamater calls for the ids, InitialAdManager to seed the random
 * source, and SetupAdNetwork to build the adapters, all before any load, show or banner call.
 * Full-screen display is gated per slot by canShowFullscreenAd, which LoadFullScreenAd opens and a
 * successful show closes.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DebugLog;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdManager {
	
	private static AdManager _share;

	/**
	 * One gate per full-screen slot, indexed by the value argument, so only 0 to 2 are valid
	 * indexes.
	 */
	private boolean[] canShowFullscreenAd = new boolean[]{false, false, false};
	private String[] parameterData;
	private int dataCount;

	private DeviceManager callBackDevice;
	private Random randomNumber;
	
	private IronSourceAdapter ironSource;
	private AdmobAdapter admob;

	public static boolean noCPIAd;
	public static boolean testAdEnable;

	public AdManager(DeviceManager dm) {
		DebugLog.print("AdManager Created");
		callBackDevice = dm;
		parameterData = new String[10];
		dataCount = 0;

		_share = this;
	}

	public static AdManager Share()
	{
		return _share;
	}
	
	/// callback ----------------------------------------------------------------
	
	void CallBackFunction(String str, String option)
	{
		callBackDevice.CallBackFunction(str, option);
	}
	
	public void ChangePrivacy(){
		ironSource.UpdatePrivacy();
	}

	public void InitParamater(String parameter){
		// Ids are stored in call order: SetupAdNetwork reads index 0 and 1 for the AdMob adapter
		// and index 2 for IronSource.
		parameterData[dataCount] = parameter;
		dataCount++;
	}

	public void InitialAdManager(){
		DebugLog.print("AdManager initial");
		randomNumber = new Random();
		randomNumber.setSeed(System.currentTimeMillis());
	}

	public boolean IsFullScreenAdAvailable(int value){
		if(!canShowFullscreenAd[value]){
			return false;
		}

		return ironSource.isFullScreenAdAvailable() || 
				admob.isFullScreenAdAvailable();
	}

	/**
	 * The value argument is not read; every slot is reopened whatever index is passed.
	 */
	public void LoadFullScreenAd(int value){
		ironSource.loadFullScreenAd();
		admob.loadFullScreenAd();

		canShowFullscreenAd[0] = true;
		canShowFullscreenAd[1] = true;
		canShowFullscreenAd[2] = true;
	}

	//callback
	public void PrintLog(String log){
		callBackDevice.PrintLog(log);
	}

	public void RemoveBannerAd(int value){
		admob.hiddenBanner();
	}

	public void SetupAdNetwork(){
		DebugLog.print("Setup Ad Network");
		admob = new AdmobAdapter(this, parameterData[0], parameterData[1], null, testAdEnable);
		admob.configBannerPosition(0);

		ironSource = new IronSourceAdapter(this, parameterData[2], true, true, null);
	}

	public void ShowBannerAd(int value){
		admob.showBanner();
	}

	// picks a network at random; value indexes canShowFullscreenAd
	public void ShowFullScreenAd(int value){
		int loopTime = 0; //prevent not random goes to forever loop

		while(true){
			int random  = randomNumber.nextInt(100);
			// About half the draws pick each network: a draw of 37 tries IronSource, a draw of 72
			// tries AdMob, and an unavailable pick simply draws again.
			if(random < 50){
				if(ironSource.isFullScreenAdAvailable()){
					ironSource.showFullScreenAd();
					canShowFullscreenAd[value] = false;
					break;
				}
			}else{
				if(admob.isFullScreenAdAvailable()){
					admob.showFullScreenAd();
					canShowFullscreenAd[value] = false;
					break;
				}
			}

			loopTime++;
			// After 30 draws with no ad shown, the call returns without showing anything and the
			// slot stays open.
			if(loopTime >= 30){
				break;
			}
		}
	}
	
	Activity currentActivity() {
		return UnityPlayer.currentActivity;
	}

	public void getReward(){
		CallBackFunction("CompletedViewAd", "0");
	}

	public void incompleteReward(){
		CallBackFunction("FailToCompletedViewAd", "0");
	}

	public void noReward(){
		CallBackFunction("NoRewardAdCanPlay", "0");
	}

	public void receiveOffer(int value){
		CallBackFunction("ReceiveOffer", Integer.toString(value) );
	}

	public void receiveOfferError(){
		CallBackFunction("ReceiveOfferError", "0");
	}
}
