package com.vellator.fanshop.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads one file as a multipart/form-data POST (OkHttp) on a background thread, with the text
 * parameters as form fields, and reports to a listener (on that background thread): initUpload
 * with the file size, onUploadProcess with the bytes sent so far, and onUploadDone with a result
 * code and the response body or an error text.
 */
public class UploadUtil {

    /** The server answered 200; the message is the response body. */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /** The file to upload doesn't exist. */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** The server answered another status, or the connection failed. */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    private static UploadUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private OnUploadProcessListener listener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
    }

    /**
     * @param filePath   the file to send
     * @param fileKey    the form field name of the file
     * @param requestURL the address to POST to
     * @param params     further form fields (may be null)
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        final OnUploadProcessListener callback = listener;
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, fileKey, requestURL, params, callback);
            }
        }).start();
    }

    private void upload(File file, String fileKey, String requestURL, Map<String, String> params,
                        OnUploadProcessListener callback) {
        if (callback != null) {
            callback.initUpload((int) file.length());
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        body.addFormDataPart(fileKey, file.getName(), new FileProgressBody(file, callback));
        Request request = new Request.Builder().url(requestURL).post(body.build()).build();
        int code;
        String message;
        try {
            Response response = client.newCall(request).execute();
            try {
                message = response.body() == null ? "" : response.body().string();
                code = response.code() == 200 ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE;
                if (code != UPLOAD_SUCCESS_CODE) {
                    message = "上传失败：code=" + response.code();
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            code = UPLOAD_SERVER_ERROR_CODE;
            message = "上传失败：" + e.getMessage();
        }
        if (callback != null) {
            callback.onUploadDone(code, message);
        }
    }

    /** The file's bytes as a request body that reports how many have been written. */
    private static final class FileProgressBody extends RequestBody {
        private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
        private final File file;
        private final OnUploadProcessListener callback;

        FileProgressBody(File file, OnUploadProcessListener callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(file);
            try {
                long sent = 0;
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    sent += read;
                    if (callback != null) {
                        callback.onUploadProcess((int) sent);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
