/*
 * Registers the device for push through XGPushManager. On success it forwards the returned token
 * to Unity under the TOKEN state; failures are only logged.
 */
package com.sybeto.android.tencent;

import android.content.Context;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.platformtools.Log;
import com.unity3d.player.UnityPlayer;

public class AndroidPush extends AndroidInterfaceBridge{
	public class State{		
		public static final String TOKEN = "TOKEN";
	}
	
	
	/**
	 * Uses the current Unity activity as the context.
	 */
	public void register(){
		this.register(UnityPlayer.currentActivity);
	}
	
	public void register(Context context){
      XGPushManager.registerPush(context,new XGIOperateCallback() {
		@Override
		public void onSuccess(Object data, int flag) {
			Log.e("Register Success",data.toString());
			// The callback data is converted with toString and sent as the message, tagged with
			// this class's simple name.
			sendUnityMessage(AndroidPush.class.getSimpleName(), State.TOKEN,data.toString());
		}

		@Override
		public void onFail(Object data, int errCode, String msg) {
			Log.e("Register Fail",data.toString());
		}							
      });

	}
}
