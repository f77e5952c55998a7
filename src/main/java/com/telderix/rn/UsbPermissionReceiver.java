/*
 * Handles the reply to a USB permission request: only a grant reaches the Callback, with the
 * device from the intent. A denial calls nothing, so the requester is never told of it.
 */
package com.telderix.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * usb权限申请的结果：用户同意时回调该设备
 */
public class UsbPermissionReceiver extends BroadcastReceiver {
    private final Callback callback;

    public UsbPermissionReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false and counts as a denial.
        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            callback.onCallback(intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));
        }
    }

    public interface Callback {
        void onCallback(UsbDevice device);
    }
}
