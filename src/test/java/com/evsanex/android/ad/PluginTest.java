/*
 * Gives the plug-in's Robolectric tests their shared setup and log readers. Private static fields
 * are read and written by reflection. sent and logged read what ShadowLog captured under the tags
 * UnitySendMessage and Unity.
 */
package com.evsanex.android.ad;

import android.util.Log;

import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each test starts a new game: the singletons and the consent stand-in's status are set anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {

	@Before
	public void newGame() throws Exception {
		setStatic(ConsentManager.class, "_share", null);
		setStatic(IronSourceAdapter.class, "_share", null);
		UserMessagingPlatform.getConsentInformation(null).reset();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** What the game was sent, as "method option". */
	static List<String> sent() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			// Keeps what follows the first space. With no space, indexOf gives -1 and the whole
			// message is kept.
			messages.add(item.msg.substring(item.msg.indexOf(' ') + 1));
		}
		return messages;
	}

	static int logged(String line) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Counts only debug-level lines equal to the whole text, so a line that merely
			// contains it is not counted.
			if (item.type == Log.DEBUG && item.msg.equals(line)) count++;
		}
		return count;
	}
}
