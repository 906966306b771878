/*
 * Stand-in for the Xiaomi statistics SDK (an analytics server, not rebuilt).
 * Each event is recorded to android.util.Log with the tag "MiStat". Recording a page before
 * initialize, or ending a page that was never started, throws IllegalStateException.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MiStatInterface {
    private static final String TAG = "MiStat";

    private static boolean initialized;
    private static String currentPage;

    /**
     * Context and appKey go unused here, unlike the real SDK; only the flag that page recording
     * checks is set.
     */
    public static void initialize(Context context, String appId, String appKey, String channel) {
        initialized = true;
        record("initialize", appId + " " + channel);
    }

    /**
     * Only logs; unlike the real SDK, no upload policy is kept and nothing is uploaded.
     */
    public static void setUploadPolicy(int policy, long interval) {
        record("uploadPolicy", policy + " " + interval);
    }

    public static void recordPageStart(Context context, String pageName) {
        checkInitialized();
        currentPage = pageName;
        record("pageStart", pageName);
    }

    public static void recordPageEnd() {
        checkInitialized();
        if (currentPage == null) {
            throw new IllegalStateException("recordPageEnd without recordPageStart");
        }
        record("pageEnd", currentPage);
        currentPage = null;
    }

    public static void recordCountEvent(String category, String key) {
        recordCountEvent(category, key, null);
    }

    public static void recordCountEvent(String category, String key, Map<String, String> params) {
        record("count", category + " " + key + (params == null ? "" : " " + params));
    }

    public static void recordCalculateEvent(String category, String key, long value) {
        recordCalculateEvent(category, key, value, null);
    }

    public static void recordCalculateEvent(String category, String key, long value, Map<String, String> params) {
        record("calculate", category + " " + key + " " + value + (params == null ? "" : " " + params));
    }

    public static void recordStringPropertyEvent(String category, String key, String value) {
        record("property", category + " " + key + "=" + value);
    }

    public static void recordNumericPropertyEvent(String category, String key, long value) {
        record("property", category + " " + key + "=" + value);
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("MiStatInterface is not initialized");
        }
    }

    private static void record(String type, String event) {
        Log.i(TAG, type + ": " + event);
    }
}
