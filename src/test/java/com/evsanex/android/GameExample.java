package com.evsanex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanex.android.ad.AdManager;
import com.evsanex.android.ad.ConsentManager;
import com.evsanex.android.ad.IronSourceAdapter;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;

/**
 * The start: does the game's part, as Unity would, and prints what DebugLog writes and what the
 * game is sent (tag UnitySendMessage). An activity built by Robolectric stands as Unity's activity.
 * `mvn test -Dtest=GameExample` runs it; -Dconsent.eu=true or false sets the consent debug
 * geography, and without it the consent service gives no answer, as offline.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/** Runs the call on a thread of the game's own while Android's UI thread runs what is posted. */
	public static void onGameThread(Runnable call) throws Exception {
		// FutureTask holds a failure of the call, so get() can rethrow it here.
		FutureTask<Void> game = new FutureTask<>(call, null);
		new Thread(game).start();
		// Idling the main looper while waiting lets a call that posts to Android's UI thread and
		// waits for it finish instead of hanging.
		while (!game.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// One more idle runs what the call posted just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
		// Rethrows a failure of the call, wrapped in ExecutionException, so the test fails.
		game.get();
	}

	/** Starts the plug-in as the game does; a null eu leaves the consent debug geography unset. */
	public static AdManager startGame(final Boolean eu) throws Exception {
		// Tests find banners and saved consent through this activity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		onGameThread(() -> {
			AdManager adManager = new AdManager(new DeviceManager("AdObject"));
			adManager.InitParamater("admob-banner-id");
			adManager.InitParamater("admob-fullscreen-id");
			adManager.InitParamater("ironsource-app-key");
			adManager.InitialAdManager();
			// Left unset, the consent update fails, as a device offline does.
			if (eu != null) ConsentManager.Share().ConsentDebugIsEU(eu);
			ConsentManager.Share().RequestAdPrivacy();
		});
		return AdManager.Share();
	}

	@Test
	public void play() throws Exception {
		// Prints DebugLog lines and what the game is sent on standard output.
		ShadowLog.stream = System.out;
		String eu = System.getProperty("consent.eu");
		// No property gives null, which leaves the debug geography unset.
		final AdManager ads = startGame(eu == null ? null : Boolean.valueOf(eu));
		onGameThread(() -> {
			ads.LoadFullScreenAd(0);
			ads.PrintLog("Fullscreen ad available: " + ads.IsFullScreenAdAvailable(0));
			ads.ShowFullScreenAd(0);
			ads.ShowBannerAd(0);
			IronSourceAdapter.Share().playRewardVideo();
		});
	}
}
