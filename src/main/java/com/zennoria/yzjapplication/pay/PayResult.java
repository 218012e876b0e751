/*
 * Splits the raw string on semicolons and takes the text between the resultStatus={ prefix and
 * that part's last closing brace. The status stays null when the raw string is empty or has no
 * such part. parse must run before getResultStatus.
 */
package com.zennoria.yzjapplication.pay;

import android.text.TextUtils;

/**
 * Alipay's raw pay result, "resultStatus={9000};memo={...};result={...}": parse() reads the
 * status out of it.
 */
public class PayResult {
    private static final String STATUS = "resultStatus={";
    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int end = part.lastIndexOf('}');
            // For example, "resultStatus={9000}" gives "9000". The length check skips a part whose
            // last closing brace comes before the prefix ends, and when several parts match, the
            // last one wins.
            if (part.startsWith(STATUS) && end >= STATUS.length()) {
                resultStatus = part.substring(STATUS.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
