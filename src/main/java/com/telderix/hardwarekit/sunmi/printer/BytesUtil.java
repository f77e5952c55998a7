/*
 * Turns text into a QR code and packs it as one ESC/POS raster image command. ZXing builds the bit
 * matrix, then each dark module sets one bit in a row-major buffer, one bit per dot, behind an
 * 8-byte header.
 */
package com.telderix.hardwarekit.sunmi.printer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 打印机指令工具
 */
public class BytesUtil {

    /**
     * 文字的二维码，size 像素见方，转成 ESC/POS 光栅位图指令 GS v 0。生成失败时返回 null。
     */
    public static byte[] getZXingQRCode(String text, int size) {
        BitMatrix matrix;
        try {
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes. Width and height are read
            // back from the matrix below rather than assumed to equal size.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Rows are padded to whole bytes: width 200 gives 25 bytes, and width 201 gives 26, with 7
        // unused bits left zero.
        int bytesPerRow = (width + 7) / 8;
        // 8 header bytes plus the image, so 200 by 200 needs 8 + 25 * 200 = 5008 bytes; a new
        // array starts zeroed, so only dark bits need setting.
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Row width in bytes, low byte then high byte; 263 bytes per row would give 7 and 1.
        data[4] = (byte) bytesPerRow;
        data[5] = (byte) (bytesPerRow >> 8);
        // Height in dots, in the same low-then-high order.
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Bit 7 is the leftmost dot of each byte, so x = 10 lands in byte 1 of the row
                    // with mask 0x80 >> 2 = 0x20.
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
