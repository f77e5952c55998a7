/*
 * One Gson instance shared by all callers; Gson is thread-safe, so sharing needs no locking.
 */
package com.telderix.ares.utils;

import com.google.gson.Gson;

/**
 * JS bridge 共用的 Gson。
 */
public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
