package com.sybeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Plays Unity's part for the tests: sets the engine's activity and reads what the game is sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHostTest {
	protected Activity activity;

	@Before
	public void startUnity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		AndroidInterfaceBridge.debug = false;
		AndroidInterfaceBridge.setArgumentSeparator("-##-");
	}

	/** Every "gameObject.method: message" sent to the game so far. */
	protected static List<String> unityMessages() {
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Runs the main looper until a message to the game contains the text, or fails after the timeout. */
	protected static String awaitMessage(String text, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String message : unityMessages()) {
				if (message.contains(text)) {
					return message;
				}
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no message with " + text + " in " + unityMessages());
			}
			Thread.sleep(10);
		}
	}
}
