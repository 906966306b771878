/*
 * Shows a video in a SurfaceView laid over the Unity activity at a given pixel rectangle, and
 * reports to Unity when playback is prepared and when it completes. _initVideo records the source
 * and the rectangle. The first _play posts view creation to the UI thread. Surface creation then
 * builds and asynchronously prepares the MediaPlayer, and onPrepared starts playback. The
 * mediaPlayer and surfaceView fields are shared between the caller's thread and the UI-thread
 * callbacks. Null in either field means there is no live player or no view.
 */
package com.sybeto.android.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidVideoUtil extends AndroidInterfaceBridge implements
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {
	private Activity baseActivity = UnityPlayer.currentActivity;
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private int x;
	private int y;
	private int width;
	private int height;

	private String videoUrl;
	private String mediaName;
	private boolean fromAssets;

	public void _initVideo(String videoName, int x, int y, int width, int height) {

		// 判断是否有 assets 开头，对于安卓平台，在 assets 目录下的文件，需要屏蔽 !/assets/ 和之前的全路径信息。
		int idx = videoName.indexOf("!/assets/");
		fromAssets = idx >= 0;
		if (idx >= 0) {
			// "!/assets/" is 9 characters long, so for "base.apk!/assets/movies/intro.mp4" only
			// "movies/intro.mp4" is kept, to be opened through the AssetManager.
			videoName = videoName.substring(idx + 9);
		}

		// 记录相关信息
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.mediaName = videoName;

		// An earlier video's view and player are torn down, so the next _play builds a fresh view
		// with the new rectangle.
		if (surfaceView != null)
			_removeVideo();

		videoUrl = videoName;

	}

	public void _setCallbackGameObject(String gameObject, String completedCallback,
			String preparedCallback) {
		setGameObjectName(gameObject);
	}

	public class State {
		public static final String PLAY_PREPARED = "PLAY_PREPARED";
		public static final String PLAY_COMPLETED = "PLAY_COMPLETED";
	}

	/**
	 * Posted to the UI thread by _play, because views may only be created and added there.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			_init();
		}
	};

	private void _init() {
		if (surfaceView == null) {

			surfaceView = new SurfaceView(baseActivity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, height);
			// Only the left and top margins are set, so x and y place the view's top-left corner
			// and width and height size it.
			params.setMargins(x, y, 0, 0);

			// Layers this surface above ordinary SurfaceView surfaces in the same window, so the
			// video is not hidden behind them.
			surfaceView.setZOrderMediaOverlay(true);
			baseActivity.addContentView(surfaceView, params);

			SurfaceHolder holder = surfaceView.getHolder();
			holder.addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						mediaPlayer.release();
						mediaPlayer = null;
					}

					// The view stays in the layout (the app went to the background, say) until
					// _removeVideo takes it off, and a new surface replays the video.
					Log.e("surface view", "surfaceDestroyed");
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					try {
						if (mediaPlayer == null) {
							mediaPlayer = new MediaPlayer();
						}

						// Returns a player kept from an earlier surface to the idle state, where
						// setDataSource is allowed.
						mediaPlayer.reset();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						if (fromAssets) {
							// An asset path is read from the APK, not from the file system.
							AssetFileDescriptor afd = baseActivity.getAssets().openFd(videoUrl);
							mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							// The descriptor may be closed once setDataSource returns.
							afd.close();
						} else {
							mediaPlayer.setDataSource(videoUrl);
						}
						// Preparation runs in the background, and playback begins in onPrepared
						// rather than here.
						mediaPlayer.prepareAsync();
						mediaPlayer.setDisplay(holder);
						mediaPlayer
								.setOnVideoSizeChangedListener(AndroidVideoUtil.this);
						mediaPlayer
								.setOnPreparedListener(AndroidVideoUtil.this);
						mediaPlayer
								.setOnCompletionListener(AndroidVideoUtil.this);
					} catch (Exception e) {
						// Any failure here, such as a missing asset, is only logged, so no
						// PLAY_PREPARED message follows and the view stays empty.
						Log.d("VideoUtil Init", e.toString());
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				}
			});

		}
	}

	/**
	 * Does nothing until _initVideo has set mediaName. The first call only schedules view
	 * creation, because mediaPlayer is still null then. A later call, after _pause, resumes the
	 * existing player.
	 */
	public void _play() {

		Log.e("_play", "mediaPlayer is exist " + (mediaPlayer != null));
		Log.e("_play", "surfaceView is exist " + (surfaceView != null));

		if (mediaName != null) {
			if (mediaPlayer == null && surfaceView == null) {
				baseActivity.runOnUiThread(runnable);
			}

			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
	}

	public void _pause() {

		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Stopping discards the view entirely, so a following _play reloads the video from the start.
	 */
	public void _stop() {
		try {
			_removeVideo();
		} catch (Exception e) {
		}
	}

	public void _removeVideo() {
		Log.e("_removeVideo", "mediaPlayer is exist " + (mediaPlayer != null));
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// Release frees the player's native resources. Nulling the field lets surfaceDestroyed
			// and _play see that there is no player.
			mediaPlayer.release();
			mediaPlayer = null;
		}

		Log.e("_removeVideo", "surfaceView is exist " + (surfaceView != null));

		if (surfaceView != null) {
			// The view is let go at once, so a _play right after builds the next one; the removal
			// runs later on the UI thread.
			final SurfaceView view = surfaceView;
			surfaceView = null;
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When the view leaves the layout, surfaceDestroyed fires, but mediaPlayer is
					// already null by then, so it has nothing to release.
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeView(view);

				}
			});
		}
		Log.e("_removeVideo", "surfaceView is exist " + (surfaceView != null));

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		sendUnityMessage("VideoUtil", State.PLAY_PREPARED,
				"");
		// Playback starts here because _play skipped start() while the player did not yet exist.
		mp.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			sendUnityMessage("VideoUtil",
					State.PLAY_COMPLETED, "");
			// The view and player are removed once the clip ends, so the next _play recreates
			// both.
			_removeVideo();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
