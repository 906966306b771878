/*
 * Bridges Xiaomi game center login to Unity. requestMiLogin starts the SDK login with this object
 * as the listener. The SDK later calls finishLoginProcess, which forwards the code and account
 * info to a main-looper Handler. The Handler reports SUCCESS with the user's uid, EXECUTED for
 * -18006, or FAIL for anything else.
 */
package com.sybeto.android.xiaomi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * 类描述 ：小米TV版本登录
 */

public class AndroidMiTvAppLogin extends AndroidInterfaceBridge implements OnLoginProcessListener {
    public class State {
        public static final String SUCCESS = "SUCCESS";
        public static final String FAIL = "FAIL";
        public static final String EXECUTED = "EXECUTED";
    }

    /**
     * 创建Handler主要用来迭代事件
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Codes other than 0 and -18006, such as a cancel, end the login as FAIL.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MiAccountInfo miAccountInfo = (MiAccountInfo) msg.obj;
                    AndroidToastUtil.showToastDebug("登录成功");
                    // Appending "" turns the uid into a string. This case relies on the account
                    // info sent with code 0 being non-null.
                    AndroidMiTvAppLogin.this.sendUnityMessage("AndroidMiAppLogin", State.SUCCESS, miAccountInfo.getUid() + "");
                    break;
                case -102:
                default:
                    AndroidToastUtil.showToastDebug("登录失败");
                    AndroidMiTvAppLogin.this.sendUnityMessage("AndroidMiAppLogin", State.FAIL, "");
                    break;
                case -18006:
                    AndroidToastUtil.showToastDebug("正在执行，不要重复操作");
                    AndroidMiTvAppLogin.this.sendUnityMessage("AndroidMiAppLogin", State.EXECUTED, "");
                    break;
            }
        }
    };

    /**
     * 小米平台登录
     * <p>
     * 登入成功 ： code:0
     * 登入失败 ： code:-102
     */
    public void requestMiLogin() {
        // Returns at once, and the outcome arrives later through finishLoginProcess.
        MiCommplatform.getInstance().miLogin(UnityPlayer.currentActivity, this);
    }

    /**
     * SDK 登录流程结束的回调
     *
     * @param code          SDK 登录状态
     * @param miAccountInfo 登录信息
     */
    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        // The code is packed as msg.what and the account info as msg.obj. Unity messages are
        // therefore always sent from the main thread, whatever thread the SDK calls back on.
        handler.sendMessage(handler.obtainMessage(code, miAccountInfo));
    }
}
