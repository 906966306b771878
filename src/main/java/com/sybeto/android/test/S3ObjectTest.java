/*
 * Test screen whose single button creates an S3Object for "1.mp4" and asks it to download to that
 * name in the app's internal files directory. It also logs the target path.
 */
package com.sybeto.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.sybeto.android.aws.S3Object;
import com.sybeto.magikidchinese.R;

public class S3ObjectTest extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.s3object_test);
		
		
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each press creates a new S3Object and replaces the one in the field.
				obj = new S3Object("1.mp4", S3ObjectTest.this);
				String path=getFilesDir()+"/"+"1.mp4";
				Log.d("S3Object", path);
				obj.download(path);
			}
		});
		
	}
	
	private S3Object obj;
	
	
}
