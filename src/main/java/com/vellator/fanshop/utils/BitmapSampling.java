package com.vellator.fanshop.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.constant.URLPath;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.DownImageListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Pictures: picking, shooting and cropping the avatar; reading a picked or cropped picture; and
 * the share images of the activities ("morning", "yao"), kept on external storage.
 * <p>
 * Share images: the server names the current share image set in the start config (preference
 * "share_qr", the version). getShareQR asks the server (v1/public/down/share/qr/src) where the
 * image of an activity is and notes the address; getImageURI downloads it once per version into
 * SDPATH/share_qr/ and notes the file's path in the preference "share_active" + activity, which
 * the share screens read; checkQR tells whether that file is there for the current version.
 */
public class BitmapSampling {

    private static final String SHARE_DIR = "share_qr";
    private static final String IMAGE_DIR = "images";

    // ---- share images

    /**
     * Whether the share image of the activity is saved for the current version and noted in
     * "share_active" + from.
     */
    public static boolean checkQR(Context context, String from) {
        String version = TaoApplication.getDefaultSpString("share_qr");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String path = TaoApplication.getDefaultSpString("share_active" + from);
        File file = shareFile(from, version);
        return file.getAbsolutePath().equals(path) && file.exists();
    }

    /**
     * Asks the server where the share image of the activity is and notes its address
     * ("share_qr_src" + from); then calls the listener (on the main thread), which fetches it
     * through getImageURI. A failed request calls nothing.
     */
    public static void getShareQR(Context context, final String from, final DownImageListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", from);
        HttpRequestUtil.get(context, URLPath.SHARE_QR_SRC, params, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                if (!(object instanceof JSONObject)) {
                    return;
                }
                String url = ((JSONObject) object).optString("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                TaoApplication.setSpString("share_qr_src" + from, url);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("share qr of " + from + ": " + msg);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e("share qr of " + from + ": " + ex);
            }
        });
    }

    /**
     * The saved share image of the activity for the version, downloaded first if it isn't saved
     * yet (so call it off the main thread). Notes the file's path in "share_active" + from.
     *
     * @return the file's Uri, or null when there is no version, no known address or the download
     * failed
     */
    public static Uri getImageURI(Context context, String version, String from) throws IOException {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        File file = shareFile(from, version);
        if (!file.exists()) {
            String url = TaoApplication.getDefaultSpString("share_qr_src" + from);
            if (TextUtils.isEmpty(url) || !download(url, file)) {
                return null;
            }
        }
        TaoApplication.setSpString("share_active" + from, file.getAbsolutePath());
        return Uri.fromFile(file);
    }

    private static File shareFile(String from, String version) {
        return new File(Constants.SDPATH + SHARE_DIR, from + "_" + MD52.GetMD5Code(version) + ".png");
    }

    /**
     * Downloads the picture at the address into SDPATH/images/name (blocking: call it off the main
     * thread).
     *
     * @return the file, or null when the download failed
     */
    public static File downImage(String imageUrl, String name) throws IOException {
        File file = new File(Constants.SDPATH + IMAGE_DIR, name);
        return download(imageUrl, file) ? file : null;
    }

    /** Writes the body of a successful GET to the file (through a temporary file). */
    private static boolean download(String address, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        File part = new File(dir, target.getName() + ".part");
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(target);
        } finally {
            conn.disconnect();
            part.delete();
        }
    }

    // ---- avatar: pick, shoot, crop, read

    /** Opens the gallery to pick a picture; the result comes back under requestCode. */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera, which writes the photo to imageUri (a FileProvider Uri from Android 7 on);
     * the result comes back under requestCode.
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system crop screen on the picture at uri with the given aspect ratio, writing a
     * JPEG of outputX × outputY pixels to outputUri; the result comes back under requestCode.
     */
    public static void cropImageUri(Activity activity, Uri uri, Uri outputUri, int aspectX, int aspectY,
                                    int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picture at the Uri, or null when it can't be read. Large pictures are decoded at a
     * power-of-two reduction so that neither side exceeds 1080 pixels.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (bounds.outWidth / sample > 1080 || bounds.outHeight / sample > 1080) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path of a picked picture: a file Uri's path, or the path the media store (or the
     * documents provider of external storage, media or downloads) gives for a content Uri.
     *
     * @return the path, or null when the Uri names no file
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                long id;
                try {
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id);
                return queryDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
