// Stand-in for the Unity engine's UnityPlayer: the activity that runs the game, and the messages
// the plug-in sends to the game's objects, which are written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Unity would call the named method on that game object; this only logs.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + " " + method + " " + message);
	}
}
