package com.vellator.fanshop.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures where the phone's gallery shows them.
 */
public class ImggeUtil {

    /**
     * Writes the bitmap as a JPEG into the public Pictures folder, tells the media scanner about
     * it and toasts the outcome.
     *
     * @return the file, or null when it could not be written (no storage, no permission)
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.makeText(context, "保存失败").show();
            return null;
        }
        File file = new File(dir, "fanshop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.makeText(context, "保存失败").show();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.makeText(context, "图片已保存到相册").show();
        return file;
    }
}
