/*
 * Error codes reported to the page, each pairing a code with a message; DEFAULT_ERROR's -1 differs
 * from the 0 that successful replies carry.
 */
package com.telderix.ares.biz.bean;

public enum ErrorCode {
    DEFAULT_ERROR(-1, "调用失败");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
