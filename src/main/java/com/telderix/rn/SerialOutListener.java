/*
 * Adapts the usb-serial library's I/O listener. Each chunk read from the port is forwarded with
 * the vendor and product ids fixed at construction, so one Callback can tell several devices
 * apart. A run error is only logged; the callback is not told the reader stopped.
 */
package com.telderix.rn;

import android.util.Log;

import com.hoho.android.usbserial.util.SerialInputOutputManager;

/**
 * 把串口读到的数据连同设备的 vendorId、productId 交给 Callback。
 */
public class SerialOutListener implements SerialInputOutputManager.Listener {
    private final String vendorId;
    private final String productId;
    private final Callback callback;

    public SerialOutListener(String vendorId, String productId, Callback callback) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onNewData(byte[] data) {
        // Called from the thread running the I/O manager, not the UI thread, so the callback must
        // switch threads before touching views.
        callback.onCallback(vendorId, productId, data);
    }

    @Override
    public void onRunError(Exception e) {
        Log.e(getClass().getSimpleName(), "Runner stopped: " + e.getMessage());
    }

    public interface Callback {
        void onCallback(String vendorId, String productId, byte[] data);
    }
}
