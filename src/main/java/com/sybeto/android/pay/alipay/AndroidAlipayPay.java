/*
 * Runs an Alipay payment on a worker thread and maps the result to one of three Unity states. pay
 * starts a thread that blocks in PayTask.pay and hands the raw result to a main-looper Handler.
 * The handler sends PAY_SUCCESS with the order number, PAY_VERIFY for a pending result, or
 * PAY_FAIL with the status for every other code.
 */
package com.sybeto.android.pay.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidAlipayPay extends AndroidInterfaceBridge {

	private static final int SDK_PAY_FLAG = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					String out_trade_no = PayResult.getParameters(payResult.getResult()).get("out_trade_no");
					// Strips every double quote, so an order number parsed with surrounding quotes
					// reaches Unity without them.
					String replaced = out_trade_no.replaceAll("\"", "");
					sendUnityMessage("AndroidAlipayPay", AndroidAlipayPay.State.PAY_SUCCESS, replaced);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待查询
					if (TextUtils.equals(resultStatus, "8000")) {
						sendUnityMessage("AndroidAlipayPay", AndroidAlipayPay.State.PAY_VERIFY, resultStatus);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						sendUnityMessage("AndroidAlipayPay", AndroidAlipayPay.State.PAY_FAIL, resultStatus);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Returns at once; the result arrives later through the Unity callback, not as a return value.
	 */
	public void pay(final String payInfo)
	{
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(UnityPlayer.currentActivity);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	/**
	 * Values sent as the state field of the message; the Unity side switches on these strings.
	 */
	public class State
	{
		public static final String PAY_SUCCESS="PAY_SUCCESS";
		public static final String PAY_FAIL="PAY_FAIL";
		public static final String PAY_VERIFY="PAY_VERIFY";
	}
}
