package com.evsanex.android.ad;

import static com.evsanex.android.GameExample.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class ConsentManagerTest extends PluginTest {

	static SharedPreferences saved() {
		return UnityPlayer.currentActivity.getSharedPreferences("AdConsentState", Context.MODE_PRIVATE);
	}

	@Test
	public void startUpNotEuSavesConsentAndSetsUpNetworksOnce() throws Exception {
		startGame(false);

		ConsentManager consent = ConsentManager.Share();
		assertTrue(consent.IsInitialized());
		assertFalse(consent.IsUserEU());
		assertTrue(consent.IsPersonalizedAd());
		assertFalse(saved().getBoolean("isUserEU", true));
		assertTrue(saved().getBoolean("isPersonalizedAd", false));
		assertEquals(1, logged("Setup Ad Network"));
		assertEquals(AdManager.Share(), IronSourceAdapter.Share().callBackDevice);
	}
}
