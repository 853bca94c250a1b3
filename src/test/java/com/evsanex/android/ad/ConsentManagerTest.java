/*
 * Checks the consent flow that startGame runs, for a non-EU start, an EU start, an offline start
 * and a changed choice. It looks at what ConsentManager answers for IsInitialized, IsUserEU and
 * IsPersonalizedAd. It also checks what is saved under AdConsentState, which consent IronSource is
 * given, and that the ad networks are set up once.
 */
package com.evsanex.android.ad;

import static com.evsanex.android.GameExample.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConsentManagerTest extends PluginTest {

	/**
	 * This is the file where ConsentManager keeps isUserEU and isPersonalizedAd across starts.
	 * newGame leaves it alone, so a later start in the same test reads it.
	 */
	static SharedPreferences saved() {
		return UnityPlayer.currentActivity.getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
	}

	/** The TCF vendor consents that the person's answer on the form leaves. */
	static void answerVendorConsents(String value) {
		// Writes to the app's default preferences file, named package plus _preferences, where TCF
		// values such as IABTCF_VendorConsents are kept.
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putString("IABTCF_VendorConsents", value).commit();
	}

	@Test
	public void startUpNotEuSavesConsentAndSetsUpNetworksOnce() throws Exception {
		startGame(false);

		ConsentManager consent = ConsentManager.Share();
		assertTrue(consent.IsInitialized());
		assertFalse(consent.IsUserEU());
		assertTrue(consent.IsPersonalizedAd());
		// Each default is the opposite of the expected value, so the assert fails if the key was
		// never saved.
		assertFalse(saved().getBoolean("isUserEU", true));
		assertTrue(saved().getBoolean("isPersonalizedAd", false));
		// Setup Ad Network logged exactly once means the networks were set up once during the
		// start.
		assertEquals(1, logged("Setup Ad Network"));
		// IronSourceAdapter's singleton reports back to the AdManager that startGame built.
		assertEquals(AdManager.Share(), IronSourceAdapter.Share().callBackDevice);
	}

	@Test
	public void startUpEuShowsFormAndVendorConsentMakesAdsPersonalized() throws Exception {
		// Written before the start, so the EU form's answer finds these vendor consents in place.
		answerVendorConsents("0110");
		startGame(true);

		ConsentManager consent = ConsentManager.Share();
		assertEquals(1, logged("Open Consent From"));
		assertTrue(consent.IsInitialized());
		assertTrue(consent.IsUserEU());
		assertTrue(consent.IsPersonalizedAd());
		assertTrue(saved().getBoolean("isUserEU", false));
		assertTrue(saved().getBoolean("isPersonalizedAd", false));
		// IronSource's static consent field shows that the personalized choice was passed on as
		// true.
		assertEquals(true, getStatic(IronSource.class, "consent"));
	}

	@Test
	public void noAnswerFallsBackToValuesSavedByAnEarlierStart() throws Exception {
		// With no debug geography the consent update fails, as when offline. The manager still
		// initializes as not EU and personalized, and saves nothing.
		startGame(null);
		assertTrue(ConsentManager.Share().IsInitialized());
		assertFalse(ConsentManager.Share().IsUserEU());
		assertTrue(ConsentManager.Share().IsPersonalizedAd());
		assertFalse(saved().contains("isUserEU"));

		// an EU start with no vendor consents saves EU and non-personalized
		newGame();
		startGame(true);
		assertFalse(ConsentManager.Share().IsPersonalizedAd());

		newGame();
		// Offline again, the EU and non-personalized values saved by the previous start are read
		// back.
		startGame(null);
		assertTrue(ConsentManager.Share().IsInitialized());
		assertTrue(ConsentManager.Share().IsUserEU());
		assertFalse(ConsentManager.Share().IsPersonalizedAd());
	}

	@Test
	public void changePrivacyAsksAgainSavesAndIronSourceConsentFollows() throws Exception {
		answerVendorConsents("0110");
		startGame(true);
		IronSourceAdapter ironSource = IronSourceAdapter.Share();
		answerVendorConsents("0");

		// ChangePrivacy runs on a thread of its own, as a call from the game would. join returns
		// before the form has run.
		Thread game = new Thread(() -> ConsentManager.Share().ChangePrivacy());
		game.start();
		game.join();
		// the form waits for Android's UI thread
		assertTrue(ConsentManager.Share().IsPersonalizedAd());
		// Idling the main looper runs the posted form, which now finds the vendor consents "0".
		shadowOf(Looper.getMainLooper()).idle();

		// The form opened a second time and the choice and IronSource's consent turned false. The
		// networks were not set up again, and the IronSource singleton is the same object.
		assertEquals(2, logged("Open Consent From"));
		assertFalse(ConsentManager.Share().IsPersonalizedAd());
		assertEquals(false, getStatic(IronSource.class, "consent"));
		assertEquals(1, logged("Setup Ad Network"));
		assertSame(ironSource, IronSourceAdapter.Share());

		// a later start with no answer keeps the changed choice
		newGame();
		startGame(null);
		assertTrue(ConsentManager.Share().IsUserEU());
		assertFalse(ConsentManager.Share().IsPersonalizedAd());
	}
}
