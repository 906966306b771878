package com.sybeto.android.xiaomi;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Map;

public class AndroidMiTvAppStatistics extends AndroidInterfaceBridge {

    /**
     * This overload uses fixed id and key values, and the other takes them from the caller. Both
     * set the same upload policy right after initialize.
     */
    public void initializeMiStat(String meta) {
        MiStatInterface.initialize(UnityPlayer.currentActivity, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", meta);  //最后一个参数为渠道号
        MiStatInterface.setUploadPolicy(0, 0L);  //设置发送策略
    }

    public void initializeMiStat(String appId, String appKey, String meta) {
        MiStatInterface.initialize(UnityPlayer.currentActivity, appId, appKey, meta);  //meta渠道
        MiStatInterface.setUploadPolicy(0, 0L);  //设置发送策略
    }

    /**
     * 记录使用者页面访问的情况。在需要监控的页面的"onResume()"中加调用此函数。
     *
     * @param pageId 需要监控的页面类。
     */
    public void recordPageStart(String pageId) {
        // Only IllegalStateException is caught and printed. Any other exception from the SDK
        // reaches the caller.
        try {
            MiStatInterface.recordPageStart(UnityPlayer.currentActivity, pageId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录使用者页面访问的情况。在需要监控的页面的"onPause()"中加调用此函数。
     */
    public void recordPageEnd() {
        // Pair this with recordPageStart. It handles exceptions the same way, swallowing only
        // IllegalStateException.
        try {
            MiStatInterface.recordPageEnd();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one toast per key. The values are never read.
     */
    public void testMap(Map<String, String> map) {
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            AndroidToastUtil.showToast(stringStringEntry.getKey(), AndroidToastUtil.Duration.LENGTH_SHORT);
        }
    }

    /**
     * 计数事件的场景，例如多次进入某个页面的数量。
     *
     * @param category 为统计事件指定的事件类别，建议将同一个应用内的同一类的事件设为同一个category。
     *                 例如：类别设置为 "UserAction"，这类事件包括：
     *                 "Login", "Logout", "Purchase"……等等
     * @param event    表示统计事件名称，一种类别的事件可能有多种名称，以便统计。
     *                 例如：事件名设置为"Purchase"，这类事件包括：
     *                 "PurchaseBook", "PurchaseDVD", "PurchaseSoftware"……等等
     */
    public void recordCountEvent(String category, String event) {
        // Arguments go to the SDK unchanged, and no null or empty checks are made here.
        MiStatInterface.recordCountEvent(category, event);
    }

    /**
     * 计数事件的场景，例如多次进入某个页面的数量。
     *
     * @param category   为统计事件指定的事件类别，建议将同一个应用内的同一类的事件设为同一个category。
     *                   例如：类别设置为 "UserAction"，这类事件包括：
     *                   "Login", "Logout", "Purchase"……等等
     * @param event      表示统计事件名称，一种类别的事件可能有多种名称，以便统计。
     *                   例如：事件名设置为"Purchase"，这类事件包括：
     *                   "PurchaseBook", "PurchaseDVD", "PurchaseSoftware"……等等
     * @param attributes 属性kv图。
     */
    public void recordCountEvent(final String category, final String event,
                                 final Map<String, String> attributes) {
        // The attributes map is handed over as given, with no copy or validation made here.
        MiStatInterface.recordCountEvent(category, event, attributes);
    }

    /**
     * 计算事件的场景，例如每件商品的销售金额
     *
     * @param category 为统计事件指定的事件类别，建议将同一个应用内的同一类的事件设为同一个category。
     *                 例如：类别设置为 "UserAction"，这类事件包括：
     *                 "Login", "Logout", "Purchase"……等等
     * @param event    表示统计事件名称，一种类别的事件可能有多种名称，以便统计。
     *                 例如：事件名设置为"Purchase"，这类事件包括：
     *                 "PurchaseBook", "PurchaseDVD", "PurchaseSoftware"……等等
     * @param number   计算事件的属性只能是一个数值
     */
    public void recordCalculateEvent(String category, String event,
                                     long number) {
        // number is a long, so fractional amounts cannot be passed without scaling by the caller.
        MiStatInterface.recordCalculateEvent(category, event, number);
    }

    /**
     * 计算事件的场景，例如每件商品的销售金额
     *
     * @param category   为统计事件指定的事件类别，建议将同一个应用内的同一类的事件设为同一个category。
     *                   例如：类别设置为 "UserAction"，这类事件包括：
     *                   "Login", "Logout", "Purchase"……等等
     * @param event      表示统计事件名称，一种类别的事件可能有多种名称，以便统计。
     *                   例如：事件名设置为"Purchase"，这类事件包括：
     *                   "PurchaseBook", "PurchaseDVD", "PurchaseSoftware"……等等
     * @param number     计算事件的属性只能是一个数值
     * @param attributes 属性kv图。
     */
    public void recordCalculateEvent(final String category, final String event,
                                     final long number,
                                     final Map<String, String> attributes) {
        MiStatInterface.recordCalculateEvent(category, event, number, attributes);
    }

    /**
     * 新增属性统计计数唯一字符串字段
     */
    public void recordStringPropertyEvent(final String event, final String key, final String val) {
        // event, key and val are passed through without checks.
        MiStatInterface.recordStringPropertyEvent(event, key, val);
    }

    /**
     * 新增属性统计计数唯一数值字段
     */
    public void recordNumericPropertyEvent(final String event, final String key, final long val) {
        MiStatInterface.recordNumericPropertyEvent(event, key, val);
    }
}
