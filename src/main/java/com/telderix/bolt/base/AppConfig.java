/*
 * Process-wide static state: getSessionId returns null until setSessionId is first called, and
 * every caller sees the same value.
 */
package com.telderix.bolt.base;

/**
 * 应用的会话信息。登录时写入 session id，这里只保存最后一次写入的值。
 */
public class AppConfig {
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppConfig.sessionId = sessionId;
    }
}
