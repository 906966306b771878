/*
 * Manual test screen with four buttons: record to an mp3 file in the app's external download
 * directory, stop recording, play the file back, and stop playback. The recorder and player are
 * kept as fields, so each press acts on whatever the previous press left behind.
 */
package com.sybeto.android.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sybeto.android.utils.AndroidRecordUtil;
import com.sybeto.magikidchinese.R;

import java.io.IOException;

public class RecordVoiceTest extends Activity {

	private AndroidRecordUtil mp3;
	private String filePath;
	private MediaPlayer player;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recordvoice_test);
		
		mp3=new AndroidRecordUtil(); 
         // The path is fixed, so each new recording replaces the last one.
         filePath=getExternalFilesDir("download")+"/test.mp3"; 
         
         findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
		            // Sets up and starts in one press; initRecord deletes any earlier file at this
		            // path first.
		            mp3.initRecord(filePath); 
		            mp3.startRecord();
			}
		});
         
         findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp3.stopRecord();
			}
		});
         
         findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {  
		               // Releases the previous player before creating a new one, so repeated
		               // presses do not pile up players that hold resources.
		               if (player != null) player.release();
		               player=new MediaPlayer();  
		               player.setDataSource(filePath);  
		               // prepare is synchronous, so playback starts only after the file has
		               // loaded.
		               player.prepare();  
		               player.start();  
		           } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {  
		                e.printStackTrace();  
		            } 
			}
		});
         
         findViewById(R.id.button4).setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  			    // Stops without releasing; the player is released on the next play press.
  			    if (player != null) player.stop(); 
  			}
  		});
	}
	
	 
	
}
