/*
 * Bridges Xiaomi TV system payments to Unity. The constructor gets a ThirdPayProxy for the current
 * Unity activity and turns preview off. createOrderAndPay first checks that the system supports
 * the feature, then creates the order. Its callback sends SUCCESS with the Xiaomi order ID, or
 * ERROR with the SDK message.
 */
package com.sybeto.android.xiaomi;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

/**
 * 类描述 ：小米TV版本支付
 */

public class AndroidMiTvAppPay extends AndroidInterfaceBridge {
    public class State {
        public static final String SUCCESS = "SUCCESS";
        public static final String ERROR = "ERROR";
        public static final String NOT_SUPPORT = "NOT_SUPPORT";
    }

    /**
     * Set once in the constructor and shared by every later call.
     */
    private ThirdPayProxy thirdPayProxy;

    public AndroidMiTvAppPay() {
        // UnityPlayer.currentActivity must already be set when this object is created.
        thirdPayProxy = ThirdPayProxy.instance(UnityPlayer.currentActivity);
        thirdPayProxy.setUsePreview(false);
    }

    /**
     * Overrides the preview flag set in the constructor. It applies to orders created after the
     * call.
     */
    public void setUserPreview(boolean usePreview) {
        thirdPayProxy.setUsePreview(usePreview);
    }

    /**
     * 创建订单
     */
    public void createOrderAndPay(long appId, String custOrderId, String productName, long price, String orderDesc, String discountData) {
        if (thirdPayProxy != null) {
            try {
                // Unsupported systems get NOT_SUPPORT and no order is created.
                if (!thirdPayProxy.isSupportFeature()) {
                    AndroidToastUtil.showToastDebug("该系统不支持支付功能，请先升级系统");
                    sendUnityMessage("AndroidMiAppPay", State.NOT_SUPPORT, "");
                    return;
                }
                thirdPayProxy.createOrderAndPay(appId, custOrderId, productName, price, orderDesc, discountData, new PayCallback() {
                    public void onSuccess(PayOrder payOrder) {
                        AndroidToastUtil.showToastDebug("支付成功");
                        // Appending "" turns the order ID into a string, so a null ID arrives as
                        // "null".
                        AndroidMiTvAppPay.this.sendUnityMessage("AndroidMiAppPay", State.SUCCESS, payOrder.getMiOrderId() + "");
                    }

                    public void onError(int code, String msg) {
                        AndroidToastUtil.showToastDebug(msg);
                        AndroidMiTvAppPay.this.sendUnityMessage("AndroidMiAppPay", State.ERROR, msg);
                    }
                });
            } catch (Exception e) {
                // Exceptions only produce a debug toast, and Unity receives no status for them.
                AndroidToastUtil.showToastDebug(e.toString());
            }
        }
    }
}
