/*
 * Keeps the name of the Unity game object that receives answers. Each callback goes to that object
 * through UnitySendMessage, and each log line goes to DebugLog.
 */
package com.evsanex.android.device;

import com.unity3d.player.UnityPlayer;

public class DeviceManager {

	// the game object that takes the answers
	private String gameObjectName;

	public DeviceManager(String gameObject) {
		gameObjectName = gameObject;
	}

	public void CallBackFunction(String str, String option) {
		UnityPlayer.UnitySendMessage(gameObjectName, str, option);
	}

	public void PrintLog(String log) {
		DebugLog.print(log);
	}
}
