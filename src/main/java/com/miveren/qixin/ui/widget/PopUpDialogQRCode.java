/*
 * Turns a text into a 480-pixel square QR code and shows it in a dialog that closes on an outside
 * touch. encode gets ZXing's bit matrix at that size, maps each module to a black or white pixel
 * and, given a logo, paints the logo over the centre.
 */
package com.miveren.qixin.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * A dialog with the QR code of a text, the logo in its middle.
 */
public class PopUpDialogQRCode extends Dialog {
    private static final int SIZE = 480;

    public PopUpDialogQRCode(Activity activity, String text, Bitmap logo) {
        super(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(encode(text, logo));
        setContentView(imageView);
        setCanceledOnTouchOutside(true);
    }

    static Bitmap encode(String text, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The high level keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major index: pixel x 3, y 2 lands at 2 * 480 + 3 = 963.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap built from an array is immutable, and the mutable copy is what lets the Canvas
        // below draw on it.
        Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            int side = SIZE / 5;
            // With SIZE 480 the logo fills a 96-pixel square from 192 to 288 on both axes; the
            // null source rect scales the whole logo into it.
            int start = (SIZE - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(start, start, start + side, start + side), null);
        }
        return bitmap;
    }
}
