/*
 * Tests recording and audio and video playback under Robolectric shadows. microphone feeds the
 * recorder a paced sine wave, and registerMedia gives the media player each file's duration.
 * showSurface and onGameThread play the parts of the surface lifecycle and the game's calling
 * thread. Timed checks advance the main looper with idle or idleFor so that completion callbacks
 * fire and reach the game.
 */
package com.sybeto.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybeto.android.utils.AndroidAudioUtil;
import com.sybeto.android.utils.AndroidRecordUtil;
import com.sybeto.android.utils.AndroidVideoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class MediaTest extends UnityHostTest {

	/** The microphone under Robolectric: a 440 Hz sine at the given level, delivered in real time. */
	static void microphone(final double level) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// sample is never reset, so the sine continues across reads instead of restarting with
			// each buffer.
			long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// Amplitude is level times 32767. Level 0.5 peaks near 16383, and level 0
					// writes only zeros, which the recorder reports as zero volume.
					data[offset + i] = (short) (level * Short.MAX_VALUE * Math.sin(2 * Math.PI * 440 * sample++ / 44100));
				}
				try {
					// Sleeping size/44100 seconds paces reads to real time, for example 4410
					// samples take 100 ms, so the record time grows with the wall clock.
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	static void registerMedia(String path, int durationMs) {
		// The duration is in milliseconds, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** MPEG audio frames start with eleven set bits. */
	static void assertMp3(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertTrue(bytes.length > 0);
		// This checks the whole first byte and the top three bits of the second.
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xE0, bytes[1] & 0xE0);
	}

	/**
	 * Records millis of tone at the given level into path and returns the file size. The record
	 * time must rise between the two halves, and the volume must be zero only for silence.
	 */
	private long record(AndroidRecordUtil recorder, String path, double level, long millis) throws Exception {
		microphone(level);
		assertTrue(recorder.initRecord(path));
		assertFalse(recorder.getIsRecording());
		recorder.startRecord();
		assertTrue(recorder.getIsRecording());
		Thread.sleep(millis / 2);
		float half = recorder.getRecordTime();
		Thread.sleep(millis / 2);
		assertTrue(recorder.getRecordTime() > half);
		if (level == 0) {
			assertEquals(0f, recorder.getRecordVolume(), 0f);
		} else {
			assertTrue(recorder.getRecordVolume() > 0f);
		}
		recorder.stopRecord();
		assertFalse(recorder.getIsRecording());
		assertMp3(new File(path));
		return new File(path).length();
	}

	@Test
	public void recordsMp3WithVolumeAndTime() throws Exception {
		String path = activity.getExternalFilesDir("download") + "/voice.mp3";
		AndroidRecordUtil recorder = new AndroidRecordUtil();
		// Both takes use the same path, so the silent take overwrites the tone; the longer, louder
		// tone still left a bigger file.
		long tone = record(recorder, path, 0.5, 1000);
		long silence = record(recorder, path, 0, 400);
		assertTrue(tone > silence);

		// A folder that can't be made fails the init, and the next take doesn't touch the last file.
		byte[] earlier = Files.readAllBytes(new File(path).toPath());
		// A plain file named plain blocks the creation of plain/sub, so initRecord fails.
		new File(activity.getFilesDir(), "plain").createNewFile();
		assertFalse(recorder.initRecord(activity.getFilesDir() + "/plain/sub/voice.mp3"));
		recorder.startRecord();
		Thread.sleep(200);
		recorder.stopRecord();
		assertArrayEquals(earlier, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void permissionCheckFollowsTheGrant() {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// The later write needs the manifest to request RECORD_AUDIO, so that index is at least 0.
		int index = Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.RECORD_AUDIO);
		assertTrue(AndroidRecordUtil.requestRecordPermission());
		// Robolectric grants the app's own declared permissions; a permission it doesn't hold is denied.
		info.requestedPermissions[index] = "none";
		assertFalse(AndroidRecordUtil.requestRecordPermission());
	}

	@Test
	public void audioPlaysForItsLengthAndTellsTheGame() throws Exception {
		File file = new File(activity.getFilesDir(), "sound.mp3");
		file.createNewFile();
		registerMedia(file.getPath(), 1500);
		AndroidAudioUtil audio = new AndroidAudioUtil();
		// A missing file plays for 0 seconds. The registered 1500 ms file reports 1.5, which is
		// milliseconds divided by 1000.
		assertEquals(0f, audio.playAudio(new File(activity.getFilesDir(), "missing.mp3").getPath()), 0f);
		assertTrue(audio.audioExistsAtPath(file.getPath()));
		assertEquals(1.5f, AndroidAudioUtil.getAudioLength(file.getPath()), 0f);
		assertEquals(1.5f, audio.playAudio(file.getPath()), 0f);
		// Advancing the looper clock by the full length lets completion fire and send
		// PLAY_COMPLETED with an empty value.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("AndroidBridgeObject.Bridge: AndroidAudioUtil-##-PLAY_COMPLETED-##-", unityMessages().get(0));
	}

	/** Shows the surface of the newest overlay, and returns the overlay. */
	private SurfaceView showSurface() {
		// The first idle runs the queued view add, so the newest overlay is the last child. The
		// callbacks are called by hand, and the second idle runs what they queued.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		SurfaceView surface = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return surface;
	}

	/** The game calls the bridge from its own thread, not Android's UI thread. */
	private static void onGameThread(Runnable calls) throws InterruptedException {
		// join makes the test wait until the game thread's calls have returned.
		Thread game = new Thread(calls);
		game.start();
		game.join();
	}

	@Test
	public void theGameSwitchesVideosFromItsThread() throws Exception {
		for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
			registerMedia(name, 5000);
		}
		AndroidVideoUtil video = new AndroidVideoUtil();
		ViewGroup content = activity.findViewById(android.R.id.content);
		onGameThread(() -> { video._initVideo("a.mp4", 0, 0, 100, 100); video._play(); });
		// The app goes to the background: the surface goes, the overlay stays.
		for (SurfaceHolder.Callback callback : shadowOf(showSurface()).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(null);
		}
		onGameThread(() -> { video._stop(); video._initVideo("b.mp4", 0, 0, 200, 200); video._play(); });
		assertEquals(200, showSurface().getLayoutParams().width);
		// One child after each switch shows that the old overlay is replaced, not stacked, and the
		// new width shows the new overlay is the one on screen.
		assertEquals(1, content.getChildCount());
		onGameThread(() -> { video._initVideo("c.mp4", 0, 0, 300, 300); video._play(); });
		assertEquals(300, showSurface().getLayoutParams().width);
		assertEquals(1, content.getChildCount());
		// One PLAY_PREPARED arrives for each video started: a, b and c.
		assertEquals(3, unityMessages().stream().filter(m -> m.contains("PLAY_PREPARED")).count());
	}

	@Test
	public void videoPlaysInAnOverlayAndRemovesIt() throws Exception {
		// Robolectric names every file descriptor, so the asset's too, "asset".
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
		registerMedia("asset", 2000);
		AndroidVideoUtil video = new AndroidVideoUtil();
		// A path inside base.apk!/assets is opened through a file descriptor, which the transform
		// names asset so that it matches the registered media.
		video._initVideo("/data/app/base.apk!/assets/movies/intro.mp4", 10, 20, 320, 240);
		video._play();
		SurfaceView surface = showSurface();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
		// The layout params mirror the init arguments: x 10 and y 20 become the left and top
		// margins, and 320 by 240 becomes the size.
		assertEquals(320, params.width);
		assertEquals(240, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals("AndroidBridgeObject.Bridge: VideoUtil-##-PLAY_PREPARED-##-", unityMessages().get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("AndroidBridgeObject.Bridge: VideoUtil-##-PLAY_COMPLETED-##-", unityMessages().get(1));
		// After completion the overlay is detached from the content view.
		assertEquals(null, surface.getParent());
	}
}
