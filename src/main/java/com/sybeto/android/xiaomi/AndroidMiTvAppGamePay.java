/*
 * Bridges Xiaomi game center payments to Unity. requestUnRepeatPayMiBuy builds a MiBuyInfo for one
 * item and posts it to a main-looper Handler. The handler then starts miUniPay with this object as
 * the listener. The SDK later calls finishPayProcess with a result code, which goes back through
 * the same handler. There the code is turned into a toast and a State string sent to Unity.
 * Because both the request and the result share one Handler, ID_PAYMENT must stay distinct from
 * every result code the switch handles.
 */
package com.sybeto.android.xiaomi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * 类描述 ：小米TV版本游戏支付
 */

public class AndroidMiTvAppGamePay extends AndroidInterfaceBridge implements OnPayProcessListener {
    /**
     * These strings are the status argument of every sendUnityMessage call in this class, so the
     * Unity side must match them exactly.
     */
    public class State {
        public static final String SUCCESS = "SUCCESS";
        public static final String REPEAT = "REPEAT";
        public static final String CANCEL = "CANCEL";
        public static final String FAILURE = "FAILURE";
        public static final String EXECUTED = "EXECUTED";
    }

    /**
     * Handler 类型 ID
     */
    private static final int ID_PAYMENT = 10000;

    /**
     * 创建Handler主要用来迭代事件
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. msg.what is either an SDK result code forwarded by
        // finishPayProcess, or ID_PAYMENT with a MiBuyInfo in msg.obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AndroidToastUtil.showToastDebug("购买成功");
                    AndroidMiTvAppGamePay.this.sendUnityMessage("AndroidMiAppGamePay", State.SUCCESS, "");
                    break;
                // Both -18004 and -12 are reported to Unity as CANCEL.
                case -18004:
                case -12:
                    AndroidToastUtil.showToastDebug("取消购买");
                    AndroidMiTvAppGamePay.this.sendUnityMessage("AndroidMiAppGamePay", State.CANCEL, "");
                    break;
                case -18003:
                    AndroidToastUtil.showToastDebug("购买失败");
                    AndroidMiTvAppGamePay.this.sendUnityMessage("AndroidMiAppGamePay", State.FAILURE, "");
                    break;
                case -18005:
                    AndroidToastUtil.showToastDebug("您已经购买过，无需购买");
                    AndroidMiTvAppGamePay.this.sendUnityMessage("AndroidMiAppGamePay", State.REPEAT, "");
                    break;
                case -18006:
                    AndroidToastUtil.showToastDebug("正在执行，不要重复操作");
                    AndroidMiTvAppGamePay.this.sendUnityMessage("AndroidMiAppGamePay", State.EXECUTED, "");
                    break;
                // 10000 cannot collide with the result codes above, which are 0 or negative, so a
                // payment request is never mistaken for a result.
                case AndroidMiTvAppGamePay.ID_PAYMENT:
                    AndroidToastUtil.showToastDebug("进入支付", AndroidToastUtil.Duration.LENGTH_SHORT);
                    MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                    try {
                        // This class is passed as the listener, so the outcome arrives later
                        // through finishPayProcess rather than here.
                        MiCommplatform.getInstance().miUniPay(UnityPlayer.currentActivity, miBuyInfo, AndroidMiTvAppGamePay.this);
                    } catch (Exception e) {
                        // A failure to start the payment only shows a debug toast, and Unity gets
                        // no status for it.
                        AndroidToastUtil.showToastDebug(e.getMessage(), AndroidToastUtil.Duration.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    /**
     * SDK 支付流程结束的回调
     *
     * @param code 支付状态 : int
     */
    @Override
    public void finishPayProcess(int code) {
        // The code becomes msg.what, so the switch above chooses the state. For example, -18005
        // sends REPEAT. A code with no case, such as -1, sends nothing to Unity.
        handler.sendEmptyMessage(code);
    }

    /**
     * 创建购买信息
     *
     * @param orderId     订单号
     * @param productCode 商品名
     * @param number      商品数量
     */
    private MiBuyInfo createMiBuyInfo(String orderId, String productCode, int number) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(productCode);  //商品名
        miBuyInfo.setCount(number);             //商品数量
        miBuyInfo.setCpOrderId(orderId);        //订单号
        return miBuyInfo;
    }

    /**
     * 请求进入小米支付，不可重复支付
     *
     * @param orderId     订单号
     * @param productCode 商品名
     */
    public void requestUnRepeatPayMiBuy(String orderId, String productCode) {
        //商品数量设置为1
        MiBuyInfo miBuyInfo = createMiBuyInfo(orderId, productCode, 1);
        // Posting instead of calling miUniPay directly means the payment always starts on the main
        // looper, whatever thread the caller is on.
        handler.sendMessage(handler.obtainMessage(ID_PAYMENT, miBuyInfo));
    }
}
