/*
 * Turns image pixels into barcode text with ZXing core. Both public methods check their buffer
 * size, wrap the pixels in a luminance source and pass it to decode. decode binarizes the image,
 * runs a fresh MultiFormatReader with the shared hints and maps every reader failure to null. The
 * YUV path tries a rotated copy first and the frame as given second.
 */
package com.veldato.zxing.decoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes QR codes (and the common 1-D codes) with ZXing core, from a camera preview frame (YUV,
 * as the camera delivers it) or from a picture's ARGB pixels. Each returns the code's text, or
 * null when the image holds none.
 */
public final class QrDecoder {

    /**
     * Filled once in the static block and only read afterwards; the same map goes to every decode.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.EAN_13, BarcodeFormat.CODE_39));
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes the reader search more thoroughly, at some cost in time per frame.
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    private QrDecoder() {
    }

    /**
     * A landscape YUV (NV21) preview frame of width x height, shown rotated to portrait: the frame
     * is turned a quarter before decoding, as the user sees it.
     */
    public static String decodeYuv(byte[] data, int width, int height) {
        // Only the luminance plane, the first width*height bytes, is read, so that is the minimum
        // length.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y: a clockwise quarter turn, so the
                // result is height wide and width tall. With width 4 and height 2, pixel (0,0)
                // lands at index 1, the top right.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The rotated buffer is passed with its dimensions swapped, uncropped and unmirrored.
        String text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        // A frame the user holds sideways still reads without the turn.
        return text != null ? text : decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    /** A picture's pixels (ARGB, row by row). */
    public static String decodeArgb(int[] pixels, int width, int height) {
        if (pixels == null || width <= 0 || height <= 0 || pixels.length < width * height) {
            return null;
        }
        // RGBLuminanceSource reduces each ARGB pixel to a grey level before binarizing.
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after success and failure alike.
            reader.reset();
        }
    }
}
