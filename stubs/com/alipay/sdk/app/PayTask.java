/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt).
 * pay answers unpaid: resultStatus 6001 (the user cancelled), unless a test's own call to
 * setResultStatus chose another status. With 9000 the result is the order string given,
 * marked successful, as Alipay hands it back.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Only a test's own call sets the answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String result = status.equals("9000") ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }
}
