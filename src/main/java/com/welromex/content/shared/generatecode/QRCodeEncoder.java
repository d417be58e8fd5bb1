/*
 * Turns a text into a black-and-white bitmap through ZXing: the constructor fixes content, format
 * and requested size, and encodeAsBitmap encodes the text as UTF-8 and copies the resulting module
 * matrix into pixels.
 */
package com.welromex.content.shared.generatecode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a barcode (such as a QR code) of a text as a black-on-white bitmap of the given size.
 */
public class QRCodeEncoder {
    private final String mContents;
    private final BarcodeFormat mFormat;
    private final int mWidth;
    private final int mHeight;

    /**
     * @param data    the text to encode
     * @param bundle  extra fields for structured content types; plain text ("TEXT_TYPE") needs none
     * @param type    the content type; the data is encoded as it is
     * @param format  the BarcodeFormat's name, e.g. BarcodeFormat.QR_CODE.toString()
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int width, int height) {
        // Only data, format and size are kept; the bundle and type arguments are not read.
        mContents = data;
        // Enum valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat
        // constant.
        mFormat = BarcodeFormat.valueOf(format);
        mWidth = width;
        mHeight = height;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(mContents, mFormat, mWidth, mHeight, hints);
        // The bitmap takes the matrix's own size, which the writer chooses from the size asked
        // for.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major: each row of width pixels follows the previous one, matching the
                // stride given to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
