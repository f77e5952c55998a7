// Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served by no registry here): only the members the project calls, over Android's USB API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
