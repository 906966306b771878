/*
 * Shows toasts on the current Unity activity from any thread by posting them to its UI thread. The
 * debug variants show only when AndroidInterfaceBridge.debug is true.
 */
package com.sybeto.android.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidToastUtil {
	
	/**
	 * Mirrors the platform toast lengths so Unity callers can pass them by name.
	 */
	public class Duration{
		public static final int LENGTH_SHORT=Toast.LENGTH_SHORT;
		public static final int LENGTH_LONG=Toast.LENGTH_LONG;
	}
	
	public static void showToastDebug(String msg){
		showToastDebug(msg, Duration.LENGTH_SHORT);
	}
	
	public static void showToastDebug(String msg,int duration){
		if(AndroidInterfaceBridge.debug)showToast(msg,duration);
	}
	
	public static void showToast(final String msg, final int duration){
		// The current Unity activity is cast to Activity to reach runOnUiThread.
		final Context context = UnityPlayer.currentActivity;
		  // 需要在主线程才能提示用户。
		  ((Activity)context).runOnUiThread(new Runnable() { 
		   @Override
		   public void run() { 
			   text(context, msg, duration);    
		   } 
		  }); 
	}
	
	
	public static void text(Context context,String msg,int duration){
		// Any value other than LENGTH_LONG, including arbitrary integers, falls back to a short
		// toast.
		if(Duration.LENGTH_LONG==duration){
			Toast.makeText(context, msg,Duration.LENGTH_LONG).show();
		}else
		{
			Toast.makeText(context, msg,Duration.LENGTH_SHORT).show(); 
		}
		   
	}
	
	
}
