/*
 * Sends debug and error logs under the one tag "ares" so they can be filtered together.
 */
package com.telderix.ares.utils;

import android.util.Log;

public class L {
    private static final String TAG = "ares";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
