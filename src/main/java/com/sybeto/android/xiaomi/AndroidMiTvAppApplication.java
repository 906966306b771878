/*
 * Sets up the Xiaomi game center SDK when the process starts: onCreate fills a MiAppInfo with the
 * app ID and key, keeps it in the static appInfo and passes it to MiCommplatform.Init.
 */
package com.sybeto.android.xiaomi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * 类描述 ： 小米TV平台 Application
 */

public class AndroidMiTvAppApplication extends Application {
    public static MiAppInfo appInfo;

    /**
     * 小米TV初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");//上架应用的小米ID
        appInfo.setAppKey("YOUR_MI_APP_KEY");//上架应用的小米Key
        MiCommplatform.Init(this, appInfo);
    }
}
