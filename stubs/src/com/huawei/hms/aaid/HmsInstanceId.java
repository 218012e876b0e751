/*
 * Stand-in for Huawei's push sign-in service (HMS Push, com.huawei.hms.aaid.HmsInstanceId), which
 * needs Huawei's services on a device: the members the app calls. It hands out no token.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** No push service here: there is no token. */
    public String getToken(String appId, String scope) throws ApiException {
        // Gives the same fixed value at once and never throws, while HMS asks its push service for
        // a token and can throw ApiException.
        return "";
    }
}
