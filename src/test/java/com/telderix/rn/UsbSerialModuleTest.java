/*
 * Robolectric tests for the plug-in's USB serial native module, driven the way JavaScript would
 * drive it: scan, then connect by hexadecimal vendor and product ids, then alive, send, printer
 * commands and disconnect. device() builds the devices and puts them into Robolectric's UsbManager
 * shadow. DeviceUsbManager refuses to open a device without permission and remembers the last
 * connection it opened, so written() and writeIncomingData always act on the most recently
 * connected port. Calls that return a value resolve a callback, which the helpers read right after
 * the call. Device data and attach or detach broadcasts reach the host as events, recorded in
 * events and polled by awaitEvent.
 */
package com.telderix.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbSerialModuleTest.DeviceUsbManager.class)
public class UsbSerialModuleTest {

    /** As on a device, openDevice gives no connection without permission; keeps the last one it gave. */
    @Implements(UsbManager.class)
    public static class DeviceUsbManager extends ShadowUsbManager {
        /**
         * Static so tests can reach the connection without the shadow instance. startModule clears
         * it before each test, because otherwise it would carry over from the last test.
         */
        static UsbDeviceConnection opened;

        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            // The connection is recorded only when permission exists. So after a refused connect
            // the field keeps its earlier value, which is null if nothing has been opened in this
            // test.
            return hasPermission(device) ? opened = super.openDevice(device) : null;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    /**
     * Each entry is an event name and its map. The list is guarded by synchronizing on it, because
     * awaitEvent polls it while events may be added from another thread.
     */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Vendor 0x0416 and product 0x5011, which the tests pass to the module as the strings "0416"
     * and "5011".
     */
    private final UsbDevice printer = device("/dev/bus/usb/001/002", 0x0416, 0x5011);
    private UsbSerialModule module;

    /**
     * Builds a device with one configuration holding one vendor-specific interface, with bulk IN
     * endpoint 0x81 and bulk OUT endpoint 0x02. That is the pair a CommonUsbSerialDriver port
     * looks for. The IN endpoint's 8-byte packet size caps each of its reads at 8 bytes.
     */
    private static UsbDevice device(String name, int vendorId, int productId) {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 8, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /**
     * Clears the static connection, then registers an event emitter on the host context that
     * records every emitted event. The module is created only after that, so it finds the emitter.
     */
    @Before
    public void startModule() {
        DeviceUsbManager.opened = null;
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> {
                    synchronized (events) {
                        events.add(new Object[]{name, ((WritableMap) data).toHashMap()});
                    }
                });
        // The USB module is expected to be the first native module the package creates.
        module = (UsbSerialModule) new TelderixReactPackage().createNativeModules(reactContext).get(0);
        assertEquals("UsbSerialModule", module.getName());
    }

    /**
     * Uses fixed line settings: 9600 baud, 8 data bits, 1 stop bit and parity 0. It returns the
     * value field of the resolved map, or null if the module did not resolve before connect
     * returned.
     */
    private Object connect(String vendorId, String productId) {
        Object[] value = new Object[1];
        module.connect(vendorId, productId, 9600, 8, 1, 0, result -> value[0] = ((WritableMap) result).toHashMap().get("value"));
        return value[0];
    }

    /**
     * Like connect, this reads the value field synchronously, always for the printer's ids.
     */
    private Object alive() {
        Object[] value = new Object[1];
        module.alive("0416", "5011", result -> value[0] = ((WritableMap) result).toHashMap().get("value"));
        return value[0];
    }

    /** What the port wrote to the device: exactly length bytes. */
    private static byte[] written(int length) throws Exception {
        byte[] bytes = new byte[length];
        // readFully throws EOFException if the stream ends before length bytes. Each call
        // continues where the previous one stopped, so successive calls read successive writes in
        // order.
        new DataInputStream(shadowOf(DeviceUsbManager.opened).getOutgoingDataStream()).readFully(bytes);
        return bytes;
    }

    /**
     * Makes up to 500 rounds of idling the main looper and sleeping 10 ms, which is about five
     * seconds. It returns the first recorded event with that name and never removes it, so waiting
     * twice for the same name gives the same event.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> awaitEvent(String name) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (Object[] event : events) {
                    if (event[0].equals(name)) {
                        return (Map<String, Object>) event[1];
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event " + name);
    }

    /**
     * The body expected in attach, detach and data events: the device's ids as the same
     * hexadecimal strings used to connect.
     */
    private static Map<String, Object> ids(String vendorId, String productId) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("vendorId", vendorId);
        ids.put("productId", productId);
        return ids;
    }

    @Test
    public void scanConnectAliveDisconnect() {
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        module.scan();
        // Unknown ids fail to connect and, as the null check shows, open nothing.
        assertEquals(false, connect("1234", "5678"));
        assertNull(DeviceUsbManager.opened);

        assertEquals(true, connect("0416", "5011"));
        assertEquals(true, alive());
        // After disconnect, the same ids no longer report alive.
        module.disconnect("0416", "5011");
        assertEquals(false, alive());
    }

    @Test
    public void permissionIsAskedForAndTheGrantOpensThePort() throws Exception {
        // Added without permission, so connect reports false and the port stays closed until the
        // grant broadcast below.
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, false);
        module.scan();
        assertEquals(false, connect("0416", "5011"));
        assertEquals(false, alive());

        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        // Permission is granted in the shadow first, because DeviceUsbManager opens nothing
        // without it. The broadcast then carries the device and the granted flag on the action the
        // module listens for.
        context.sendBroadcast(new Intent("com.android.telderix.serial.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Broadcast receivers run on the main looper, so it must be idled before alive can see the
        // opened port.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, alive());
        module.send("0416", "5011", "ok");
        // Text is written GBK-encoded, and "ok" becomes two bytes.
        assertArrayEquals("ok".getBytes("GBK"), written(2));
    }

    @Test
    public void sendAndPrinterCommandsWriteTheirBytes() throws Exception {
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        module.scan();
        connect("0416", "5011");

        // Four Chinese characters at two GBK bytes each, so eight bytes.
        byte[] text = "小票打印".getBytes("GBK");
        module.send("0416", "5011", "小票打印");
        assertArrayEquals(text, written(text.length));
        // The command is comma-separated decimal byte values; 255 and 128 become the signed bytes
        // -1 and -128.
        module.sendCMD("0416", "5011", "27,42,0,2,0,255,128");
        assertArrayEquals(new byte[]{27, 42, 0, 2, 0, (byte) 255, (byte) 128}, written(7));
        module.printLeft("0416", "5011");
        module.printCenter("0416", "5011");
        module.printRight("0416", "5011");
        // Each alignment command is ESC a n, with n being 0, 1 and 2 for left, center and right,
        // nine bytes in all.
        assertArrayEquals(new byte[]{27, 97, 0, 27, 97, 1, 27, 97, 2}, written(9));

        module.qrcode("0416", "5011", "https://telderix.example/订单/42");
        // A QR code goes out as ESC a 1 to center it, then the GS v 0 raster header with mode 0.
        // The width is 45 + 0×256 = 45 bytes, which is 360 dots, and the height is 104 + 1×256 =
        // 360 rows.
        assertArrayEquals(new byte[]{27, 97, 1, 0x1D, 0x76, 0x30, 0, 45, 0, 104, 1}, written(11));
        // The raster follows the header: 45 bytes per row for 360 rows, 16200 bytes.
        byte[] raster = written(45 * 360);
        int[] pixels = new int[360 * 360];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i is at row i/360 and column i%360. Its byte is row×45 + column/8, with the
            // bit counted from the most significant end. For i = 729, row 2 and column 9, that is
            // bit 0x40 of byte 91. Using i%8 for the bit works only because 360 is a multiple of
            // 8.
            boolean black = (raster[i / 360 * 45 + i % 360 / 8] & (0x80 >> (i % 8))) != 0;
            pixels[i] = black ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Decoding the rebuilt image with ZXing checks that the raster is a readable QR code of
        // the same text, without fixing its exact bits.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(360, 360, pixels)));
        assertEquals("https://telderix.example/订单/42", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void deviceDataAndAttachDetachReachTheHostAsEvents() throws Exception {
        // A second device with ids 0x1A86 and 0x7523, passed as "1A86" and "7523".
        UsbDevice scale = device("/dev/bus/usb/001/003", 0x1A86, 0x7523);
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        shadowOf(usbManager).addOrUpdateUsbDevice(scale, true);
        module.scan();
        connect("0416", "5011");
        // Connected last, so DeviceUsbManager.opened now holds the scale's connection and the data
        // written below reaches the scale.
        connect("1A86", "7523");

        // The second device is read while the first one waits for data.
        shadowOf(DeviceUsbManager.opened).writeIncomingData(new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0});
        // The expected event carries the device's ids plus value, the bytes as uppercase hex with
        // two digits each, so 0x9A gives "9A".
        Map<String, Object> expected = ids("1A86", "7523");
        expected.put("value", "123456789ABCDEF0");
        assertEquals(expected, awaitEvent("out"));

        // Attach and detach are plain system broadcasts carrying the device, and the module
        // reports only its ids.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, scale));
        assertEquals(ids("1A86", "7523"), awaitEvent("usb.attached"));

        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, printer));
        assertEquals(ids("0416", "5011"), awaitEvent("usb.detached"));
        // Detaching the printer also drops its port, so alive for its ids turns false.
        assertEquals(false, alive());
    }
}
