/*
 * Checks the recording screen's four buttons in order (record, stop, play, stop playing) and the
 * S3 screen's single download, each after preparing the media or the local S3 source it needs.
 */
package com.sybeto.android;

import static org.junit.Assert.*;

import android.media.MediaPlayer;

import com.sybeto.android.test.RecordVoiceTest;
import com.sybeto.android.test.S3ObjectTest;
import com.sybeto.magikidchinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The two try-out screens, started by Robolectric from the manifest, with their buttons pressed. */
public class ScreensTest extends UnityHostTest {

	@Test
	public void recordVoiceScreenRecordsStopsPlaysAndStopsPlaying() throws Exception {
		MediaTest.microphone(0.5);
		RecordVoiceTest screen = Robolectric.buildActivity(RecordVoiceTest.class).setup().get();
		File file = new File(screen.getExternalFilesDir("download"), "test.mp3");
		screen.findViewById(R.id.button1).performClick();
		Thread.sleep(500);
		screen.findViewById(R.id.button2).performClick();
		MediaTest.assertMp3(file);

		MediaTest.registerMedia(file.getPath(), 500);
		screen.findViewById(R.id.button3).performClick();
		// The player is read from the screen's private field named player by reflection, so
		// renaming that field in RecordVoiceTest breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(screen, "player");
		assertTrue(player.isPlaying());
		screen.findViewById(R.id.button4).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void s3ScreenDownloadsIntoTheFilesFolder() throws Exception {
		LocalS3.start();
		byte[] data = LocalS3.put("1.mp4", 100_000);
		S3ObjectTest screen = Robolectric.buildActivity(S3ObjectTest.class).setup().get();
		screen.findViewById(R.id.button1).performClick();
		// awaitMessage idles the main looper between polls so that callbacks posted there run. The
		// 20-second limit covers the 100,000-byte transfer.
		awaitMessage("S3Object-##-DOWNLOAD_COMPLETED-##-1.mp4", 20000);
		S3Test.assertStartedFirst("1.mp4");
		// The object lands in getFilesDir, not in the external download folder the recording
		// screen writes to.
		assertArrayEquals(data, Files.readAllBytes(new File(screen.getFilesDir(), "1.mp4").toPath()));
	}
}
