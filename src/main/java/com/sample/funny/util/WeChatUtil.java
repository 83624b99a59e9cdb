/*
 * Encodes a bitmap as PNG bytes and, if asked, recycles the bitmap once it has been encoded.
 */
package com.sample.funny.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeChatUtil {
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress, because compress needs the pixels; the bitmap cannot
            // be drawn after this.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
