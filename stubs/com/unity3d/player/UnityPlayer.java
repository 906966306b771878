/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here).
 * Whoever plays Unity's part sets currentActivity; UnitySendMessage hands each message
 * on to android.util.Log with the tag "Unity", where a test or the example reads it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
