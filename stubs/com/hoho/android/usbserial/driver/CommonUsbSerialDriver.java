// Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served by no registry here): only the members the project calls, over Android's USB API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Serves any device with one port on the first interface that has a bulk IN and a bulk OUT
 * endpoint; line settings go out as a CDC ACM SET_LINE_CODING request.
 */
public class CommonUsbSerialDriver implements UsbSerialDriver {
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;
    private static final int SET_LINE_CODING = 0x20;

    private final UsbDevice device;
    private final UsbSerialPort port = new Port();

    public CommonUsbSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class Port implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface usbInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;

        @Override
        public UsbSerialDriver getDriver() {
            return CommonUsbSerialDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            for (int i = 0; i < device.getInterfaceCount() && usbInterface == null; i++) {
                UsbInterface candidate = device.getInterface(i);
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int j = 0; j < candidate.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = candidate.getEndpoint(j);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            in = endpoint;
                        } else {
                            out = endpoint;
                        }
                    }
                }
                if (in != null && out != null) {
                    usbInterface = candidate;
                    readEndpoint = in;
                    writeEndpoint = out;
                }
            }
            if (usbInterface == null) {
                throw new IOException("No bulk endpoints on " + device.getDeviceName());
            }
            if (!connection.claimInterface(usbInterface, true)) {
                usbInterface = null;
                throw new IOException("Could not claim interface of " + device.getDeviceName());
            }
            readRequest = new UsbRequest();
            readRequest.initialize(connection, readEndpoint);
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            readRequest.close();
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
            usbInterface = null;
        }

        /**
         * No values are checked here. The library's CDC ACM port throws IllegalArgumentException
         * for a baud rate of zero or less, or for data bits outside 5 to 8.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte stopBitsByte = (byte) (stopBits == 1 ? 0 : stopBits == 2 ? 2 : 1);
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopBitsByte, (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(USB_RT_ACM, SET_LINE_CODING, 0, usbInterface.getId(), lineCoding, lineCoding.length, 5000) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        /**
         * timeoutMillis is ignored here, so a read waits until the device sends a packet; the
         * library's ports honour a non-zero timeout and return 0 when it runs out.
         */
        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(dest);
            // One request reads at most a packet; it completes when the device has sent it.
            if (!readRequest.queue(buffer, Math.min(dest.length, readEndpoint.getMaxPacketSize()))
                    || connection.requestWait() != readRequest) {
                throw new IOException("Read from " + device.getDeviceName() + " failed");
            }
            return buffer.position();
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            if (connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis) < src.length) {
                throw new IOException("Write to " + device.getDeviceName() + " failed");
            }
        }
    }
}
