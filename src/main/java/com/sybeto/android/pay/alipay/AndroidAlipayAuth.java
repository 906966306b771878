/*
 * Runs an Alipay login off the main thread and reports the outcome to Unity. login starts a worker
 * thread that blocks in AuthTask.auth and posts the raw result string to a main-looper Handler.
 * The handler parses it with PayResult and sends either LOGIN_SUCCESS with the user_id parameter
 * or LOGIN_FAIL with the status code.
 */
package com.sybeto.android.pay.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidAlipayAuth extends AndroidInterfaceBridge {


	private static final int SDK_LOGIN_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_LOGIN_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();

				
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Read from the key/value parameters that PayResult parses out of the raw
					// result text.
					String uid=PayResult.getParameters(payResult.getResult()).get("user_id");
					uid = uid.toString();
					
					sendUnityMessage("AndroidAlipayAuth", AndroidAlipayAuth.State.LOGIN_SUCCESS, uid);
				} else {
					sendUnityMessage("AndroidAlipayAuth", AndroidAlipayAuth.State.LOGIN_FAIL, resultStatus);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	public class State {
		public static final String LOGIN_SUCCESS="LOGIN_SUCCESS";
		public static final String LOGIN_FAIL="LOGIN_FAIL";
	}
	
	
	public void login(final String authInfo)
	{
		// The auth call blocks, so each login call gets its own new thread, and each thread posts
		// its own result message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				AuthTask alipay = new AuthTask(UnityPlayer.currentActivity);
				String result = alipay.auth(authInfo, true);
				Message msg = new Message();
				msg.what = SDK_LOGIN_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
	
	
	
}
