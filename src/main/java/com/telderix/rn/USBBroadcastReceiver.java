/*
 * Turns USB attach and detach broadcasts into calls on the Callback given at construction, and
 * ignores any other action. It only hears the broadcasts its registration filter lets through.
 */
package com.telderix.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * usb设备插入、拔出的广播
 */
public class USBBroadcastReceiver extends BroadcastReceiver {
    private final Callback callback;

    public USBBroadcastReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action is checked; for other actions it is simply unused, and it is null
        // when the intent has no device extra.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // The constant sits on the left, so an intent without an action gives false instead of
        // throwing.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            callback.attached(device);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            callback.detached(device);
        }
    }

    public interface Callback {
        void detached(UsbDevice device);

        void attached(UsbDevice device);
    }
}
