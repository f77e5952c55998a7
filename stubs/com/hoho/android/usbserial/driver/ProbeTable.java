// Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served by no registry here): only the members the project calls, over Android's USB API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/** Which driver serves which vendor and product id. */
public class ProbeTable {
    private final Map<String, Class<? extends UsbSerialDriver>> drivers = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        drivers.put(key(vendorId, productId), driverClass);
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(UsbDevice device) {
        return drivers.get(key(device.getVendorId(), device.getProductId()));
    }

    // Ids are 16 bits; callers may hand them in as (sign-extended) shorts.
    private static String key(int vendorId, int productId) {
        return (vendorId & 0xFFFF) + ":" + (productId & 0xFFFF);
    }
}
