/*
 * Drives AdManager, AdmobAdapter and IronSourceAdapter after a started game and checks what they
 * leave behind. Banners are found as AdView children of the activity's content view, and the tests
 * read their gravity, margins and size. Fullscreen and reward outcomes are read back from the
 * Unity debug log and from the messages sent to the game. Offerwall credits are set through
 * IronSource's static field.
 */
package com.evsanex.android.ad;

import static com.evsanex.android.GameExample.onGameThread;
import static com.evsanex.android.GameExample.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdJobsTest extends PluginTest {

	/**
	 * Collects only direct AdView children of android.R.id.content, so a banner added deeper in
	 * the view tree would not be counted.
	 */
	static List<AdView> banners() {
		List<AdView> banners = new ArrayList<>();
		ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) banners.add((AdView) content.getChildAt(i));
		}
		return banners;
	}

	static FrameLayout.LayoutParams placement(AdView banner) {
		return (FrameLayout.LayoutParams) banner.getLayoutParams();
	}

	/**
	 * Rounds dp times density as AdSize does; for example, 468 dp at density 1.5 gives 702 pixels.
	 */
	static int pixels(int dp) {
		return Math.round(dp * UnityPlayer.currentActivity.getResources().getDisplayMetrics().density);
	}

	@Test
	public void bannerFromTheGameThreadIsAddedOnceAtTheTopAndRemoved() throws Exception {
		final AdManager ads = startGame(false);
		// Showing twice from the game thread must still leave one banner. onGameThread idles the
		// main looper, so posted UI work is done before the asserts run.
		onGameThread(() -> ads.ShowBannerAd(0));
		onGameThread(() -> ads.ShowBannerAd(0));

		assertEquals(1, banners().size());
		AdView banner = banners().get(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// A response info is set only by a load that filled, so a non-null value means the banner
		// loaded.
		assertNotNull(banner.getResponseInfo());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placement(banner).gravity);

		onGameThread(() -> ads.RemoveBannerAd(0));
		assertTrue(banners().isEmpty());
		onGameThread(() -> ads.ShowBannerAd(0));
		assertEquals(1, banners().size());
		// After removal, a new show builds a new AdView rather than bringing back the old one.
		assertNotSame(banner, banners().get(0));
	}

	@Test
	public void bannerPlacementSizeAndVisibility() throws Exception {
		startGame(false);
		// Built directly and called on the test thread, which is Robolectric's main thread.
		AdmobAdapter admob = new AdmobAdapter(AdManager.Share(), "banner-id", "fullscreen-id", null, false);
		admob.configBannerOnBottom();
		admob.configFullSizeBannerSize();
		admob.showBanner();
		AdView banner = banners().get(0);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placement(banner).gravity);
		// Expects the full banner's 468 by 60 dp in pixels; the delta 0 asks for an exact match.
		assertEquals(pixels(468), admob.getWidthInPixels(), 0);
		assertEquals(pixels(60), admob.getHeightInPixels(), 0);
		assertNotNull(admob.getResponseInfo());

		// Offsets switch the banner to top left gravity, with 10 and 20 dp turned into pixel left
		// and top margins.
		admob.setPosition(10, 20);
		assertEquals(Gravity.TOP | Gravity.LEFT, placement(banner).gravity);
		assertEquals(pixels(10), placement(banner).leftMargin);
		assertEquals(pixels(20), placement(banner).topMargin);
		// Code 0 puts the banner back at top centre and clears the top margin that the offsets
		// set.
		admob.setPosition(0);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placement(banner).gravity);
		assertEquals(0, placement(banner).topMargin);

		admob.hide();
		assertEquals(View.GONE, banner.getVisibility());
		admob.show();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// a position code is read when the next banner is built
		admob.hiddenBanner();
		// PluginUtils maps code 3 to top right; the first banner is hidden first, so
		// banners().get(0) is the new one.
		admob.configBannerPosition(3);
		admob.showBanner();
		assertEquals(Gravity.TOP | Gravity.RIGHT, placement(banners().get(0)).gravity);
	}

	@Test
	public void fullscreenAdShowsOneNetworkAndClearsOnlyItsSlot() throws Exception {
		final AdManager ads = startGame(false);
		onGameThread(() -> ads.LoadFullScreenAd(1));
		assertTrue(ads.IsFullScreenAdAvailable(1));

		onGameThread(() -> ads.ShowFullScreenAd(1));
		// Exactly one of the two networks' show lines may be logged, so a single show never
		// reaches both networks.
		assertEquals(1, logged("IronSource Fullscreen Ad Show") + logged("Show Admob fullscreen"));
		assertFalse(ads.IsFullScreenAdAvailable(1));
		// Slot 0 still reports available after slot 1's show, so a show clears only its own slot.
		assertTrue(ads.IsFullScreenAdAvailable(0));
	}

	@Test
	public void networksGivenNoIdOrKeyHaveNoAd() throws Exception {
		startGame(false);
		// An empty fullscreen id and a null reward id leave Admob with nothing to load, yet the
		// reward play still answers the game.
		AdmobAdapter admob = new AdmobAdapter(AdManager.Share(), "banner-id", "", null, false);
		admob.loadFullScreenAd();
		admob.loadRewardAd();
		assertFalse(admob.isFullScreenAdAvailable());
		admob.playRewardVideo();

		// An empty app key leaves IronSource with no unit initialized.
		IronSourceAdapter ironSource = new IronSourceAdapter(AdManager.Share(), "", true, true, null);
		ironSource.loadFullScreenAd();
		assertFalse(ironSource.isFullScreenAdAvailable());
		ironSource.playRewardVideo();

		// Each network's refused reward play sends NoRewardAdCanPlay with option 0, in call order.
		assertEquals(Arrays.asList("NoRewardAdCanPlay 0", "NoRewardAdCanPlay 0"), sent());
	}

	@Test
	public void rewardVideoCompletesOnceOnEachNetwork() throws Exception {
		startGame(false);
		onGameThread(() -> IronSourceAdapter.Share().playRewardVideo());
		onGameThread(() -> IronSourceAdapter.Share().playRewardVideo());

		AdmobAdapter admob = new AdmobAdapter(AdManager.Share(), "banner-id", "fullscreen-id", "reward-id", false);
		admob.loadRewardAd();
		admob.playRewardVideo();
		admob.playRewardVideo();

		// Each network's second play finds its one video used up, so every network gives a
		// completion followed by a refusal.
		assertEquals(Arrays.asList("CompletedViewAd 0", "NoRewardAdCanPlay 0",
				"CompletedViewAd 0", "NoRewardAdCanPlay 0"), sent());
	}

	@Test
	public void offerwallNeedsUserIdAndPersonalizedConsent() throws Exception {
		startGame(false);
		// An app key, a user id and the personalized consent of the non-EU start together make the
		// offerwall available.
		IronSourceAdapter ironSource = new IronSourceAdapter(AdManager.Share(), "app-key", false, false, "user-1");
		assertTrue(ironSource.HasOfferAvailable());
		ironSource.ShowOffer();
		// Five credits set before the first check are reported once. The second check, with
		// nothing new, is expected to send ReceiveOfferError 0.
		setStatic(IronSource.class, "offerwallCredits", 5);
		ironSource.CheckOfferCredit();
		ironSource.CheckOfferCredit();
		assertEquals(Arrays.asList("ReceiveOffer 5", "ReceiveOfferError 0"), sent());

		// Without a user id, there is no offerwall even with personalized consent.
		assertFalse(new IronSourceAdapter(AdManager.Share(), "app-key", false, false, null).HasOfferAvailable());
		// EU without vendor consent: not personalized
		newGame();
		startGame(true);
		assertFalse(new IronSourceAdapter(AdManager.Share(), "app-key", false, false, "user-1").HasOfferAvailable());
	}

	@Test
	public void printLogReachesTheDeviceLog() throws Exception {
		startGame(false);
		// PrintLog passes the line through to DebugLog, whose debug-level Unity lines are the only
		// ones logged counts.
		AdManager.Share().PrintLog("score 42");
		assertEquals(1, logged("score 42"));
	}
}
