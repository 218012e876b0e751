package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing, not served by any registry). No payment is
 * made: pay() answers that the user left unpaid ("resultStatus={6001}"). Only a test's own call
 * to answerWith may set another answer.
 */
public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";
    private static volatile String answer = UNPAID;
    private static volatile String lastOrderInfo;

    /**
     * The activity is ignored here, while the Alipay SDK uses it to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK would, then gives the raw result string. */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return answer;
    }

    /** For tests: the raw result the next pay() calls give (null = unpaid again). */
    public static void answerWith(String rawResult) {
        answer = rawResult == null ? UNPAID : rawResult;
    }

    /** For tests: the order string the last pay() was given. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
