/*
 * Plays one audio file at a time through a single MediaPlayer and tells Unity when playback
 * finishes. playAudio stops any current player, starts the new file only if it exists, and returns
 * its length in seconds. The completion listener releases the player and sends PLAY_COMPLETED.
 * getAudioLength measures a file with its own short-lived player.
 */
package com.sybeto.android.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.sybeto.android.base.AndroidInterfaceBridge;

import java.io.File;
import java.io.IOException;

public class AndroidAudioUtil extends AndroidInterfaceBridge {
	public class State {
		public static final String PLAY_COMPLETED="PLAY_COMPLETED";
	}

	/**
	 * Null whenever nothing is loaded; stopAudio releases the player and resets this field to
	 * null.
	 */
	private MediaPlayer mPlayer=null;
	
	
	public boolean audioExistsAtPath(String path)
    {
        File file = new File(path);
        return file.exists();
    }
	
	public float playAudio(String filePath)
	{
        // Stays 0 when the file is missing or fails to load, so callers can treat 0 as not played.
        float duration=0;
		
        if(mPlayer!=null)
        {
        	stopAudio();
        }
        
        
        if (audioExistsAtPath(filePath)) {
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(filePath);
                mPlayer.prepare();

                mPlayer.start();
                
                mPlayer.setOnCompletionListener(new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopAudio();
						
						// After stopAudio the field is null, so a later pause or stop does
						// nothing.
						sendUnityMessage(AndroidAudioUtil.class.getSimpleName(), AndroidAudioUtil.State.PLAY_COMPLETED,"");
					}
				});

                // Converts milliseconds to seconds; for example, 2500 ms gives 2.5f.
                duration = mPlayer.getDuration()/1000.0f;
                
            } catch (IOException e) {
                // Releases the partly set-up player so the field does not keep pointing at it.
                stopAudio();
            }
        }
        
        return duration;
	}
	
	public void stopAudio()
	{
		if (mPlayer != null) {
        	if(mPlayer.isPlaying()){
        		mPlayer.stop();
        	}
            mPlayer.release();
            mPlayer = null;
        }
	}
	
	/**
	 * Only pauses an active player; the paused player stays in mPlayer until stopAudio or the next
	 * playAudio releases it.
	 */
	public void pauseAudio() {

        if (mPlayer!=null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }
	
	public static float getAudioLength(String filePath)
    {
		float duration=0;
        MediaPlayer mediaPlayer=new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        
            duration = mediaPlayer.getDuration()/1000.0f;
            mediaPlayer.stop();
        } catch (IOException e) { }
        // Runs on both the success and the failure path, because it sits outside the try.
        mediaPlayer.release();
        return duration;
    }
	
}
