/*
 * Wraps one Mp3Recorder per instance for Unity. initRecord prepares the output file, startRecord
 * begins capture, getRecordVolume and getRecordTime poll during recording, and stopRecord ends it.
 * Calls are meant to follow that order; polling or stopping while not recording only logs and
 * returns a default.
 */
package com.sybeto.android.utils;

import android.util.Log;

import com.buihha.audiorecorder.Mp3Recorder;
import com.sybeto.android.base.AndroidInterfaceBridge;

import java.io.File;
import java.io.IOException;

public class AndroidRecordUtil extends AndroidInterfaceBridge {
	
    /**
     * Created once with the instance and reused for every recording.
     */
    final Mp3Recorder recorder = new Mp3Recorder(); 
	
	/**
	 * Only checks the current grant through AndroidPermissionUtil; it does not prompt the user.
	 */
	public static boolean requestRecordPermission(){
		return AndroidPermissionUtil.recordAudio();	
	}
	
	/**提供录制音频。传入需要保存音频的目标文件。
	 * @param recordPath
	 *  需要保存的文件路径，会校验文件是否存在，存在会先进行删除。声音文件为mp3格式。
	 * @return
	 * true : 初始化成功。
	 * false : 初始化失败
	 */
	public boolean initRecord(String recordPath){
		if(recorder!=null){
			// Splits the path into directory and file name for the recorder; for example,
			// "/sdcard/a/test.mp3" gives "/sdcard/a/" and "test.mp3".
			String path = getFilePath(recordPath);
			String name = getFileName(recordPath);
			File f = new File(recordPath);
			// Removes an existing file at the target path before the recorder is set up there.
			if(f.exists())f.delete();
			try {
					recorder.initAudioRecorder(path,name);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * 开始录音 
	 */
	public void startRecord(){
		if(recorder==null){
			Log.e("Record Utils", "recorder is not initialization");
		}else{
			try {
				recorder.startRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public boolean getIsRecording(){
		boolean ret;
		if(recorder == null){
			Log.e("Record Utils", "judge that recorder is recording.");
			ret = false;
		}else{			
			ret = recorder.getIsRecording();
		}
	
		return ret;
	}
	
	/**获取录音的音量。可以控制波形变化
	 * @return
	 */
	public float getRecordVolume(){
		float volume=0.0f;
		if(recorder == null){
			Log.e("Record Utils", "recorder is not initialization");
		}else if(recorder.getIsRecording()==false){
			Log.e("Record Utils", "recroder is not recording.");
		}else{
			try{
				// 设置最终输出范围 0.0 -1.0
				volume=(recorder.getVolume()-0.2f)*7.15f;
				if(volume<0)
				{
					volume=0.0f;
				}else if(volume >1.0f)
				{
					volume=1.0f;
				}
			}catch(java.lang.IllegalStateException e){
				e.printStackTrace();
			}
		}
		return volume;
	}
	
	/**获取录制的时长。
	 * @return
	 */
	public float getRecordTime(){
		float time = 0.0f;
		if(recorder == null){
			Log.e("Record Utils", "recorder is not initialization");
		}else if(recorder.getIsRecording()==false){
			Log.e("Record Utils", "recroder is not recording.");
		}else{
			// Returns the recorder's time as it reports it; the method returns 0 when not
			// recording.
			time = recorder.getTime();
		}
		return time;
	}
	
	
	public void stopRecord(){
		if(recorder == null)
		{
			Log.e("Record Utils", "recorder is not initialization");	
		}
		else if(recorder.getIsRecording()==false)
		{
			Log.e("Record Utils", "recroder is not recording.");
		}else
		{
			try {			
				recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
		}
	}
	
	
	/**
	 * Takes everything after the last slash; a path without a slash is returned whole, since
	 * lastIndexOf gives -1 and the substring starts at 0.
	 */
	private static String getFileName(String fpath){
		int lastIndexStart = fpath.lastIndexOf("/");
		return fpath.substring(lastIndexStart+1, fpath.length());
	}

	private static String getFilePath(String fpath){
		String name = getFileName(fpath);
		// Returns the path with the file name removed and the trailing slash kept.
		return fpath.replace(name, "");
	}
}
