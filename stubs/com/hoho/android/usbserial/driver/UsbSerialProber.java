// Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served by no registry here): only the members the project calls, over Android's USB API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }

    /** This stand-in knows no chip by its ids: every device is added to a table by its caller. */
    public static ProbeTable getDefaultProbeTable() {
        // The library's default table already lists the vendor and product ids of the chip
        // families it supports, so those devices are found without being added.
        return new ProbeTable();
    }

    /** A driver for each attached device that the probe table names. */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            Class<? extends UsbSerialDriver> driverClass = probeTable.findDriver(device);
            if (driverClass != null) {
                try {
                    result.add(driverClass.getConstructor(UsbDevice.class).newInstance(device));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(driverClass + " cannot serve " + device.getDeviceName(), e);
                }
            }
        }
        return result;
    }
}
