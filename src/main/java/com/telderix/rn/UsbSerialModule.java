/*
 * Exposes USB serial devices to React Native JavaScript. scan registers an attach/detach receiver,
 * closes every open port and probes for serial ports. connect opens a matching port, asking the
 * user for permission when needed, and starts a SerialInputOutputManager on the shared executor.
 * send, sendCMD and the print helpers write bytes through that manager. Devices are identified by
 * hex strings of their vendor and product ids, and managers are stored under the key
 * "vendor:product". Incoming data, attaches and detaches reach JavaScript as device events.
 * connect searches only the ports found by the most recent scan, so scan must run first.
 */
package com.telderix.rn;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hoho.android.usbserial.driver.CommonUsbSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.HexDump;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.telderix.hardwarekit.sunmi.printer.BytesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbSerialModule extends ReactContextBaseJavaModule {
    private static String EVENT_KEY_USB_ATTACHED = "usb.attached";
    private static String EVENT_KEY_USB_DETACHED = "usb.detached";
    /**
     * Runs each port's SerialInputOutputManager loop; the cached pool creates a thread for every
     * manager submitted while the others are busy.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Ports found by the most recent scan. connect searches only this list.
     */
    private List<UsbSerialPort> availableDrivers = new ArrayList<>();
    /**
     * Ports that are currently open. alive reads this list, and both close methods remove entries
     * from it.
     */
    private List<UsbSerialPort> connectDrivers = new ArrayList<>();
    /**
     * Keys take the form "vendorHex:productHex" as built in startIoManager; write and
     * stopIoManager match them ignoring case.
     */
    private Map<String, SerialInputOutputManager> serialInputOutputManagers = new HashMap<>();
    /**
     * Registered again on every scan. On detach it reports the device and closes its open port; on
     * attach it only reports the device.
     */
    private USBBroadcastReceiver usbBroadcastReceiver = new USBBroadcastReceiver(new USBBroadcastReceiver.Callback() {
        @Override
        public void detached(UsbDevice device) {
            if (device != null) {
                String vendorId = HexDump.toHexString((short) device.getVendorId());
                String productId = HexDump.toHexString((short) device.getProductId());
                WritableMap result = Arguments.createMap();
                result.putString("vendorId", vendorId);
                result.putString("productId", productId);
                // After the event is emitted, the matching open port is closed, so later writes no
                // longer find its manager.
                event(EVENT_KEY_USB_DETACHED, result);
                //设备拔出，自动取消绑定
                close(vendorId, productId);
            }
        }

        @Override
        public void attached(UsbDevice device) {
            if (device != null) {
                String vendorId = HexDump.toHexString((short) device.getVendorId());
                String productId = HexDump.toHexString((short) device.getProductId());
                WritableMap result = Arguments.createMap();
                result.putString("vendorId", vendorId);
                result.putString("productId", productId);
                event(EVENT_KEY_USB_ATTACHED, result);

            }
        }
    });

    public UsbSerialModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void scan() {
        // Resets the module's state: registers the receiver again, closes every open port and
        // empties the scanned list before probing.
        registerUsbBroadcast();
        close();
        availableDrivers.clear();
        final UsbManager usbManager = (UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE);
        // The first pass finds devices that the default probe table already recognises.
        ProbeTable probeTable = UsbSerialProber.getDefaultProbeTable();
        UsbSerialProber prober = new UsbSerialProber(probeTable);
        List<UsbSerialDriver> drivers = prober.findAllDrivers(usbManager);
        for (final UsbSerialDriver driver : drivers) {
            final List<UsbSerialPort> ports = driver.getPorts();
            Log.d(getClass().getSimpleName(), String.format("+ %s: %s port", driver, ports.size()));
            availableDrivers.addAll(ports);
        }
        //枚举连接上来的设备
        Collection<UsbDevice> devices = usbManager.getDeviceList().values();
        // Each attached device that no scanned port belongs to is added to the same table as a
        // CommonUsbSerialDriver. The second probe below can then return it.
        for (UsbDevice device : devices) {
            if (!isExist(device)) {
                probeTable.addProduct((short) device.getVendorId(), (short) device.getProductId(), CommonUsbSerialDriver.class);
            }
        }
        prober = new UsbSerialProber(probeTable);
        drivers = prober.findAllDrivers(usbManager);
        for (final UsbSerialDriver driver : drivers) {
            final List<UsbSerialPort> ports = driver.getPorts();
            Log.d(getClass().getSimpleName(), String.format("+ %s: %s port", driver, ports.size()));
            availableDrivers.addAll(ports);
        }
    }

    /**
     * Returns true when any scanned port's driver belongs to this device, compared with
     * UsbDevice.equals.
     */
    private boolean isExist(UsbDevice device) {
        boolean flag = false;
        for (UsbSerialPort p : availableDrivers) {
            UsbDevice ud = p.getDriver().getDevice();
            if (device.equals(ud)) {
                flag = true;
            }
        }
        return flag;
    }

    @ReactMethod
    public synchronized void connect(final String vendorId, final String productId, final Integer baudRate, final Integer dataBits, final Integer stopBits, final Integer parity, Promise promise) {
        // Resolves {value: true} only when a matching port opens right away. On the permission
        // path it resolves false at once, and the receiver callback opens the port later. With no
        // scanned ports the loop never runs, so the map has no value key at all.
        final WritableMap result = Arguments.createMap();
        final UsbManager usbManager = (UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE);
        try {
            for (final UsbSerialPort p : availableDrivers) {
                final UsbSerialDriver driver = p.getDriver();
                final UsbDevice device = driver.getDevice();
                final String vendor = HexDump.toHexString((short) device.getVendorId());
                final String product = HexDump.toHexString((short) device.getProductId());
                // The incoming ids are compared, ignoring case, with hex strings built from the
                // device.
                if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {
                    UsbDeviceConnection connection = usbManager.openDevice(device);
                    // A null result from openDevice means the app does not have permission for the
                    // device yet.
                    if (connection == null) { //未获取权限
                        // Once permission is granted, the callback opens the port, sets its
                        // parameters, registers it through add and starts its manager. An
                        // IOException here is only printed, so JavaScript can learn the result
                        // only by calling alive.
                        BroadcastReceiver usbReceiver = new UsbPermissionReceiver(new UsbPermissionReceiver.Callback() {
                            @Override
                            public void onCallback(UsbDevice device) {
                                if (device != null) {
                                    UsbDeviceConnection connection = usbManager.openDevice(device);
                                    try {
                                        p.open(connection);
                                        p.setParameters(baudRate, dataBits, stopBits, parity);
                                        Log.d(getClass().getSimpleName(), String.format("Receiver Vendor %s Product %s", vendor, product));
                                        add(p); //添加连接集合
                                        startIoManager(p); //开始启动事件驱动模型
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        IntentFilter filter = new IntentFilter("com.android.telderix.serial.USB_PERMISSION");
                        getReactApplicationContext().registerReceiver(usbReceiver, filter);
                        // The permission result is broadcast with the same action the receiver
                        // above was registered for.
                        usbManager.requestPermission(device, PendingIntent.getBroadcast(getReactApplicationContext(), 0, new Intent("com.android.telderix.serial.USB_PERMISSION"), 0));
                        result.putBoolean("value", false);
                    } else {
                        Log.d(getClass().getSimpleName(), String.format("Vendor %s Product %s", vendor, product));
                        p.open(connection);
                        // On this path the port is added to connectDrivers before its parameters
                        // are set. If setParameters throws, the catch block closes it again
                        // through close(vendorId, productId).
                        connectDrivers.add(p);
                        p.setParameters(baudRate, dataBits, stopBits, parity);
                        startIoManager(p); //开始启动事件驱动模型
                        result.putBoolean("value", true);
                    }
                    // Stops at the first port whose ids match.
                    break;
                } else {
                    result.putBoolean("value", false);
                }
            }
        } catch (Exception e) {
            // Any failure closes the open port with these ids and resolves false rather than
            // rejecting the promise.
            close(vendorId, productId);
            result.putBoolean("value", false);
            Log.e(getClass().getSimpleName(), "Error setting up device: " + e.getMessage(), e);
        }
        promise.resolve(result);
    }

    @ReactMethod
    public synchronized void alive(String vendorId, String productId, Promise promise) {
        // Reports whether an open port has these ids. A device still waiting for permission counts
        // as not alive.
        final WritableMap result = Arguments.createMap();
        boolean flag = false;
        for (UsbSerialPort p : connectDrivers) {
            String vendor = HexDump.toHexString((short) p.getDriver().getDevice().getVendorId());
            String product = HexDump.toHexString((short) p.getDriver().getDevice().getProductId());
            if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {
                flag = true;
                break;
            }
        }
        result.putBoolean("value", flag);
        promise.resolve(result);
    }

    @ReactMethod
    public void disconnect(String vendorId, String productId) {
        // Errors are logged and never reach JavaScript.
        try {
            close(vendorId, productId);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "disconnect: " + e.getMessage(), e);
        }
    }

    @ReactMethod
    public void send(final String vendorId, final String productId, final String msg) throws UnsupportedEncodingException {
        // Encodes msg as GBK. If no manager exists under the key, write finds no entry and the
        // bytes are dropped without any error.
        String key = vendorId + ":" + productId;
        Log.i(getClass().getSimpleName(), "send ..");
        write(key, msg.getBytes("GBK"));
    }

    /**
     * 把字节原样写到指定设备
     */
    private synchronized void write(String key, byte[] bytes) {
        // Queues the bytes with writeAsync on every manager whose key matches ignoring case; if
        // none matches, nothing is written.
        for (Map.Entry<String, SerialInputOutputManager> entry : serialInputOutputManagers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                entry.getValue().writeAsync(bytes);
            }
        }
    }

    @ReactMethod
    public void sendCMD(final String vendorId, final String productId, final String msg) {
        // msg is a list of decimal values separated by commas, and each value is cast to a byte.
        // For example "10,20,300" gives the bytes 10, 20 and 44, because 300 wraps to 300-256. A
        // value with a space or a non-numeric character throws NumberFormatException.
        String[] values = msg.split(",");
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) Integer.parseInt(values[i]);
        }
        write(vendorId + ":" + productId, bytes);
    }

    @ReactMethod
    public void printLeft(final String vendorId, final String productId) throws UnsupportedEncodingException {
        // Turns three fixed bytes into a string as GBK and passes it to send, which encodes it as
        // GBK again. Values below 128 come out as the same bytes.
        send(vendorId, productId, new String(new byte[]{27, 97, 0}, "GBK"));
    }

    @ReactMethod
    public void printCenter(final String vendorId, final String productId) throws UnsupportedEncodingException {
        send(vendorId, productId, new String(new byte[]{27, 97, 1}, "GBK"));
    }

    @ReactMethod
    public void printRight(final String vendorId, final String productId) throws UnsupportedEncodingException {
        send(vendorId, productId, new String(new byte[]{27, 97, 2}, "GBK"));
    }

    @Override
    public String getName() {
        return "UsbSerialModule";
    }

    /**
     * 注册usb广播
     */
    private void registerUsbBroadcast() {
        // Unregistering first keeps repeated scans from registering the receiver twice. The
        // exception thrown when it was never registered is ignored, and the finally block
        // registers it in every case.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        try {
            getReactApplicationContext().unregisterReceiver(usbBroadcastReceiver);
        } catch (Exception e) {
        } finally {
            getReactApplicationContext().registerReceiver(usbBroadcastReceiver, filter);
        }
    }

    /**
     * 把usb设备添加到连接集合中
     */
    private synchronized void add(final UsbSerialPort p) {
        // This check prevents a second entry when the permission callback runs more than once for
        // the same port.
        if (!connectDrivers.contains(p)) {
            connectDrivers.add(p);
        }
    }

    /**
     * 关闭指定的设备
     */
    private synchronized void close(final String vendorId, final String productId) {
        // Closes only the first open port that matches and then returns. If p.close throws, the
        // manager has already been stopped but iter.remove is skipped, so the port stays in
        // connectDrivers.
        try {
            for (Iterator<UsbSerialPort> iter = connectDrivers.iterator(); iter.hasNext(); ) {
                UsbSerialPort p = iter.next();
                String vendor = HexDump.toHexString((short) p.getDriver().getDevice().getVendorId());
                String product = HexDump.toHexString((short) p.getDriver().getDevice().getProductId());
                if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {
                    stopIoManager(vendor, product);
                    p.close();
                    iter.remove();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭所有连接的设备
     */
    private synchronized void close() {
        // Stops each port's manager and closes the port, and an IOException from one port does not
        // stop the others. The finally block empties the list even if something else throws.
        try {
            for (UsbSerialPort p : connectDrivers) {
                String vendor = HexDump.toHexString((short) p.getDriver().getDevice().getVendorId());
                String product = HexDump.toHexString((short) p.getDriver().getDevice().getProductId());
                stopIoManager(vendor, product);
                try {
                    p.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            connectDrivers.clear();
        }
    }

    /**
     * 停止事件驱动
     */
    private void stopIoManager(final String vendorId, final String productId) {
        // Called only from the synchronized close methods, which already hold the lock. It stops
        // the first manager whose key matches ignoring case, then removes the entry by the exact
        // key.
        String key = vendorId + ":" + productId;
        Log.i(getClass().getSimpleName(), "Stopping io manager ..");
        for (Map.Entry<String, SerialInputOutputManager> entry : serialInputOutputManagers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                entry.getValue().stop();
                break;
            }
        }
        serialInputOutputManagers.remove(key);
    }

    /**
     * 开启事件驱动
     */
    private synchronized void startIoManager(final UsbSerialPort p) {
        // The listener passes the bytes it receives, with the ids captured here, to
        // updateReceivedData. Submitting the manager to mExecutor starts its read loop on a pool
        // thread.
        if (p != null) {
            Log.i(getClass().getSimpleName(), "Starting io manager ..");
            final String vendor = HexDump.toHexString((short) p.getDriver().getDevice().getVendorId());
            final String product = HexDump.toHexString((short) p.getDriver().getDevice().getProductId());
            final SerialInputOutputManager serialIoManager = new SerialInputOutputManager(p, new SerialOutListener(vendor, product, new SerialOutListener.Callback() {
                @Override
                public void onCallback(String vendorId, String productId, byte[] data) {
                    updateReceivedData(vendorId, productId, data);
                }
            }));
            serialInputOutputManagers.put(vendor + ":" + product, serialIoManager); //放入集合里
            mExecutor.submit(serialIoManager);
        }
    }

    private void updateReceivedData(final String vendorId, final String productId, byte[] data) {
        // Emits the "out" event with the data as a hex string plus the device ids; the full hex
        // dump goes only to the log.
        final WritableMap result = Arguments.createMap();
        final String message = "Read " + data.length + " bytes: \n" + HexDump.dumpHexString(data) + "\n\n";
        Log.d(getClass().getSimpleName(), message);
        result.putString("value", HexDump.toHexString(data));
        result.putString("vendorId", vendorId);
        result.putString("productId", productId);
        event("out", result);
    }

    @ReactMethod
    public void qrcode(final String vendorId, final String productId, final String text) {
        // First sends the same three bytes as printCenter, then writes the raw QR bytes that
        // BytesUtil builds for text at size 360. A null result is written as an empty array.
        try {
            byte[] bytes = BytesUtil.getZXingQRCode(text, 360);
            send(vendorId, productId, new String(new byte[]{27, 97, 1}, "UTF-8"));
            if (bytes == null) {
                bytes = new byte[]{};
            }
            write(vendorId + ":" + productId, bytes);
        } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
        }
    }

    /**
     * 回调信息
     */
    private void event(String eventName, @Nullable WritableMap params) {
        // Replaces null params with an empty map and emits the event through
        // RCTDeviceEventEmitter.
        if (getReactApplicationContext() != null) {
            if (params == null) {
                params = Arguments.createMap();
            }
            Log.d(getClass().getSimpleName(), "event -> name: " + eventName + " writableMap: " + params.toString());
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }
}
