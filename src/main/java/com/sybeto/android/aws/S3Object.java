/*
 * Downloads one object, named by bucket and key, to a local file and reports each step to Unity
 * through sendUnityMessage with "S3Object" and one of the State strings. download starts a
 * DownLoadTask, whose background step registers the transfer with the inherited TransferUtility
 * and installs a listener. The listener turns state, progress and error callbacks into messages
 * that carry the key. The transfer id stored in id is what pause, resume and cancel hand to
 * TransferUtility, so they act on a transfer only after download has set id. Constructors without
 * a context use UnityPlayer.currentActivity, and those without a bucket use the default bucket.
 */
package com.sybeto.android.aws;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.sybeto.android.utils.AndroidToastUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class S3Object extends S3Base 
{
	private static String AWS_DEFAULT_S3_BUCKET = "downloadtest123"; 
	
	private String key = "";
	private String bucket = "";
	/**
	 * Stays 0 until a download registers a transfer; the task below sets it both after download()
	 * returns and in each state callback.
	 */
	private int id = 0;
	
	private TransferObserver transferObserver;
	private String filePath = "";
	
	/**
	 * These strings are passed as the second argument of sendUnityMessage.
	 */
	public class State {
		public static final String DOWNLOAD_START 	 	= "DOWNLOAD_START";
		public static final String DOWNLOAD_PROGRESS 	= "DOWNLOAD_PROGRESS";
		public static final String DOWNLOAD_COMPLETED 	= "DOWNLOAD_COMPLETED";
		public static final String DOWNLOAD_FAILED 		= "DOWNLOAD_FAILED";
	}
	
	public class DownLoadTask extends AsyncTask<Void, Void, Void>
	{
		private S3Object s3Obj;
		private String filePath;
		
		public DownLoadTask(S3Object s3Obj, String filePath) {
			this.s3Obj = s3Obj;
			this.filePath = filePath;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The path is stored on the S3Object so that cancel can later delete the same file.
			s3Obj.filePath = filePath;
			File file = new File(filePath);
			try {
				
				// The listener is handed to download() so that it hears the first change to IN_PROGRESS.
				TransferListener listener = new TransferListener()
				{
					@Override
					public void onStateChanged(int id, TransferState state) {
						// S3Object.this and s3Obj are the same object when the task comes from
						// download(). pause, resume and cancel read this id.
						S3Object.this.id = id;

						if(state == TransferState.IN_PROGRESS) {
							s3Obj.sendUnityMessage("S3Object", State.DOWNLOAD_START, s3Obj.key);
						} else 
						if(state == TransferState.COMPLETED) {
							s3Obj.sendUnityMessage("S3Object", State.DOWNLOAD_COMPLETED, s3Obj.key);
						}
					}

					@Override
					public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
						// The division is done in double, so 512 of 2048 bytes gives 0.25 * 100 =
						// 25. When bytesTotal is 0, the result is NaN or infinity, which the int
						// cast turns into 0 or Integer.MAX_VALUE.
						int percentage = (int) (bytesCurrent*1.0/bytesTotal * 100);
						// The key and the percentage are joined by the bridge's argument separator
						// so the receiver can split them apart.
						String msg = s3Obj.key + getArgumentSeparator() + percentage;
						s3Obj.sendUnityMessage("S3Object", State.DOWNLOAD_PROGRESS, msg);
					}

					@Override
					public void onError(int id, Exception ex) {
						// An error shows a debug toast and then sends DOWNLOAD_FAILED with the
						// key; no progress or completion message follows from this path.
						AndroidToastUtil.showToastDebug(ex.toString(), AndroidToastUtil.Duration.LENGTH_LONG);	
						s3Obj.sendUnityMessage("S3Object", State.DOWNLOAD_FAILED, s3Obj.key);
					}
				};
				s3Obj.transferObserver = s3Obj.transferUtility.download(s3Obj.bucket, s3Obj.key, file, listener);
				// The observer's id is stored at once, so pause and resume work even before the
				// first state callback arrives.
				s3Obj.id = s3Obj.transferObserver.getId();

			}catch (Exception ex) {
				// A failure while starting the transfer is reported the same way as a transfer
				// error from the listener.
				AndroidToastUtil.showToastDebug(ex.toString(), AndroidToastUtil.Duration.LENGTH_LONG);
				s3Obj.sendUnityMessage("S3Object", State.DOWNLOAD_FAILED, s3Obj.key);
			}
			return null;
		}
	}
	
	//S3Object(key)
	public S3Object(String key) 
	{
		this(key, UnityPlayer.currentActivity);
	}
	
	//S3Object(key, context)
	public S3Object(String key, Context context)
	{
		this(key, AWS_DEFAULT_S3_BUCKET, context);
	}
	
	//S3Object(key, bucket)
	public S3Object(String key, String bucket) 
	{
		this(key, bucket, UnityPlayer.currentActivity);
	}
	
	//S3Object(key, bucket, context)
	public S3Object(String key, String bucket, Context context)
	{
		// Uses S3Base's one-argument constructor, which brings the default credentials and the
		// "cn-north-1" region.
		super(context);
		this.key = key;
		this.bucket = bucket;
	}
	
	//S3Object(key, bucket, region)
	public S3Object(String key, String bucket, String regionName)
	{
		this(key, bucket, regionName, UnityPlayer.currentActivity);
	}
	
	//S3Object(key, bucket, region, context)
	public S3Object(String key, String bucket, String regionName, Context context)
	{
		// Sets the region but keeps the default credentials from S3Base.
		super(regionName, context);
		this.key = key;
		this.bucket = bucket;
	}
	
	
	//S3Object(key, bucket, region, iamKey, iamSecret)
	public S3Object(String key, String bucket, String regionName, String iamKey, String iamSecret)
	{
		this(key, bucket, regionName, iamKey, iamSecret, UnityPlayer.currentActivity);
	}
	
	//S3Object(key, bucket, region, iamKey, iamSecret, context)
	public S3Object(String key, String bucket, String regionName, String iamKey, String iamSecret, Context context)
	{
		super(iamKey, iamSecret, regionName, context);
		this.key = key;
		this.bucket = bucket;
	}
	
	public void download(String filePath)
	{
		DownLoadTask task = new DownLoadTask(this, filePath);
		// execute returns immediately; until doInBackground has run, id and filePath still hold
		// their earlier values.
		task.execute();
	}
	
	public void pause()
	{
		super.transferUtility.pause(id);
	}
	
	public void resume()
	{
		super.transferUtility.resume(id);
	}
	
	public void cancel()
	{
		// After the transfer is cancelled, any partly written file at the stored path is removed.
		super.transferUtility.cancel(id);
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		}
	}
}
