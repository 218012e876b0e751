/*
 * Stand-in for HMS's ApiException, the error HmsInstanceId.getToken declares.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
