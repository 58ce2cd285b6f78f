/*
 * Downsizes an image file before use. It first measures the image, then decodes it at a
 * power-of-two sample size and re-encodes it as a JPEG in the app cache. It falls back to the
 * input path when decoding or writing fails.
 */
package com.jy.patient.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jy.patient.android.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把图片缩小到长边不超过1280px、按JPEG质量80压缩，保存到应用缓存目录，返回新文件路径；图片读取失败时返回原路径
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: for a 4000x3000 image, 4000/1 and 4000/2 are above 1280, but 4000/4 = 1000 is
        // not. So inSampleSize becomes 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        FileOutputStream out = null;
        try {
            // createTempFile picks a unique name on each call, so earlier compressed files are not
            // overwritten.
            File file = File.createTempFile("compress_", ".jpg", MyApplication.getApp().getCacheDir());
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Recycling in finally frees the pixels on both the success and the failure path, so
            // the bitmap cannot be used after this method returns.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
