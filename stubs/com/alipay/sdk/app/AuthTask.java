/*
 * Stand-in for the Alipay SDK's AuthTask (a sign-in service, not rebuilt).
 * auth answers not signed in (resultStatus 6001) unless a test or run has set a signed-in user
 * with setSignedInUserId; then 9000 with user_id in the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    private static volatile String signedInUserId;

    public AuthTask(Activity activity) {
    }

    public static void setSignedInUserId(String userId) {
        signedInUserId = userId;
    }

    public String auth(String authInfo, boolean showLoading) {
        String userId = signedInUserId;
        if (userId == null) {
            return "resultStatus={6001};memo={not signed in};result={}";
        }
        return "resultStatus={9000};memo={};result={success=true&result_code=200&user_id=" + userId + "}";
    }
}
