package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public final class ImageUtil {

    /**
     * JPEG quality of compressed uploads.
     */
    private static final int COMPRESS_QUALITY = 60;

    private ImageUtil() {
    }

    /**
     * The photo at this path as a compressed JPEG stream.
     */
    public static InputStream bitmapToInputStream(String path) throws IOException {
        return bitmapToInputStream(path, true);
    }

    /**
     * The photo at this path, recompressed as JPEG when compress is true, else the file as it is.
     */
    public static InputStream bitmapToInputStream(String path, boolean compress) throws IOException {
        if (!compress) {
            return new FileInputStream(path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * dp to pixels on this screen.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
