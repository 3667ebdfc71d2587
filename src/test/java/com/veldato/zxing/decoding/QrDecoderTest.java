package com.veldato.zxing.decoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/**
 * The scanner reads a class's code from a picture or a camera frame and tells a lesson's sign-in
 * code from a class's code.
 */
public class QrDecoderTest {

    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    /** The code as a picture's ARGB pixels. */
    private static int[] argb(BitMatrix m) {
        int[] px = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                px[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return px;
    }

    @Test
    public void aClassCodeInACameraFrameIsReadAsTheUserSeesIt() throws Exception {
        // A landscape 480x320 NV21 frame whose luminance holds the code turned a quarter, as the
        // sensor of a phone held upright delivers it.
        BitMatrix m = qr("K2016X07", 240);
        int w = 480, h = 320;
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // portrait pixel (px, py) = (h - 1 - y, x), offset so the code sits in the middle
                int px = h - 1 - y - (h - 240) / 2;
                int py = x - (w - 240) / 2;
                if (px >= 0 && py >= 0 && px < 240 && py < 240) {
                    frame[y * w + x] = m.get(px, py) ? 0 : (byte) 0xFF;
                }
            }
        }
        SignCode code = SignCode.parse(QrDecoder.decodeYuv(frame, w, h));
        assertFalse(code.isSignIn());
        assertEquals("K2016X07", code.classId);
    }

    @Test
    public void otherCodesAndBlankPicturesAreNotSignIns() throws Exception {
        assertNull(SignCode.parse("https://www.example.com/article/12"));
        assertNull(SignCode.parse("?signid=88231"));
        assertNull(SignCode.parse("一个普通的二维码"));
        int[] white = new int[200 * 200];
        java.util.Arrays.fill(white, 0xFFFFFFFF);
        assertNull(QrDecoder.decodeArgb(white, 200, 200));
    }
}
