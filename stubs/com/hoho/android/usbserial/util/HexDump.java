// Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served by no registry here): only the members the project calls, over Android's USB API.
package com.hoho.android.usbserial.util;

public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Four hex digits, as USB vendor and product ids are written. */
    public static String toHexString(short value) {
        return toHexString(new byte[]{(byte) (value >> 8), (byte) value});
    }

    public static String toHexString(byte[] array) {
        StringBuilder result = new StringBuilder(array.length * 2);
        for (byte b : array) {
            result.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return result.toString();
    }

    /** Sixteen bytes a line, each line led by its offset. */
    public static String dumpHexString(byte[] array) {
        StringBuilder result = new StringBuilder();
        for (int offset = 0; offset < array.length; offset += 16) {
            byte[] line = java.util.Arrays.copyOfRange(array, offset, Math.min(offset + 16, array.length));
            result.append(String.format("0x%08X ", offset)).append(toHexString(line)).append('\n');
        }
        return result.toString();
    }
}
