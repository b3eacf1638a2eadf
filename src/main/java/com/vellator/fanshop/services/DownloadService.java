/*
 * Downloads an APK into an "lrs" folder on external storage and opens the system installer when
 * the file is complete. onStartCommand reads the URL, the name and the display flags, then either
 * reuses a finished file or starts updateRunnable on a new thread. That thread resumes a partial
 * ".apk.tmp" through downloadUpdateFile and renames it once it is complete. The worker never
 * touches the UI itself: it posts codes to updateHandler, which updates the notification and sends
 * the broadcasts that drive the splash progress dialog. NowLength, updateTotalSize and isCencel
 * are shared between the start path and the worker thread.
 */
package com.vellator.fanshop.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.vellator.fanshop.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新，下载apk
 */

public class DownloadService extends Service {
    /**
     * Message codes the worker posts to updateHandler; 100 (show the dialog) and 102 (close the
     * dialog) are used as literals alongside them.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_CENCEL = 2;
    private static final int DOWNLOADING = 3;
    private Notification.Builder builder;
    private String DownUrl;
    private String ApkName;
    private File updateDir = null;
    private File updateFile = null;
    boolean isShowNotification;
    boolean isShowProDialog;
    boolean isDeleteExist;
    private NotificationManager updateNotificationManager = null;
    public boolean isCencel = false;
    /**
     * Bytes already present in the partial .tmp file, which is where a resumed download starts; it
     * is reset to 0 on each start.
     */
    private long NowLength;
    private File file;
    /**
     * Full size of the APK in bytes, taken from the response headers or, for an existing file,
     * from its length; completion is judged by comparing the file length against it.
     */
    int updateTotalSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The cancel flag is cleared on every start, so a cancel from an earlier run does not
            // stop the new download.
            isCencel = false;
            DownUrl = intent.getStringExtra("DownUrl");
            ApkName = intent.getStringExtra("ApkName");
            isShowNotification = intent.getBooleanExtra("isNotification", false);
            isShowProDialog = intent.getBooleanExtra("isShowProDialog", false);
            isDeleteExist = intent.getBooleanExtra("isDeleteExist", false);
            updateDir = new File(Environment.getExternalStorageDirectory(), "lrs");
            // The partial download and the finished APK are kept as separate files, so an
            // interrupted run leaves only the .tmp file, which the next run can resume.
            updateFile = new File(updateDir.getPath(), ApkName + ".apk.tmp");
            file = new File(updateDir.getPath(), ApkName + ".apk");

            if (isShowNotification) {
                updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // From Android O on, a notification must be posted to a channel, so one is created
                // with low importance to keep progress updates silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    updateNotificationManager.createNotificationChannel(new NotificationChannel("download", ApkName, NotificationManager.IMPORTANCE_LOW));
                    builder = new Notification.Builder(this, "download");
                } else {
                    builder = new Notification.Builder(this);
                }
                builder.setContentText("下载进度:0%");
                builder.setContentTitle(ApkName);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setTicker("开始下载");
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                Notification updateNotification = builder.build();
                updateNotificationManager.notify(0, updateNotification);
            }

            NowLength = 0;
            // An already finished APK is either deleted and downloaded again, or installed
            // directly: its length becomes updateTotalSize, so the length check in
            // DOWNLOAD_COMPLETE passes at once.
            if (file.exists()) {
                if (isDeleteExist) {
                    file.delete();
                    new Thread(new updateRunnable()).start();
                } else {
                    updateTotalSize = getFileLength(file);
                    updateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                }
                return super.onStartCommand(intent, flags, startId);
            }
            new Thread(new updateRunnable()).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * A no-argument Handler is bound to the looper of the thread that creates it; the service is
     * created on the main thread, so every case here runs there even though the worker posts from
     * a background thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:// 完成
                    // A length mismatch deletes the APK instead of installing it; in every outcome
                    // the splash screen is sent "updateapp" with isCantouch true to re-enable
                    // touch.
                    if (getFileLength(file) == updateTotalSize) {
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 24){
                            Uri apkUri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        }else {
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        }
                        startActivity(intent);
                        if (isShowNotification) {
                            builder.setContentText("下载完成。");
                            builder.setDefaults(Notification.DEFAULT_SOUND);
                            // The same installer intent is attached to the notification, so
                            // tapping it opens the installer again.
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            Notification updateNotification = builder.build();
                            updateNotificationManager.notify(0, updateNotification);
                        }
                    } else {
                        file.delete();
                        String s = "安装包‘" + ApkName + "’下载出错，请重新下载";
                    }
                    Intent updateappintent = new Intent("updateapp");
                    updateappintent.putExtra("isCantouch", true);
                    sendBroadcast(updateappintent);
                    break;
                case DOWNLOAD_FAIL:// 失败
                    if (isShowNotification) {
                        builder.setContentText("下载失败：" + msg.obj.toString());
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        Notification updateNotification = builder.build();
                        updateNotificationManager.notify(0, updateNotification);
                    }
                    // Only the final .apk is removed here; the .tmp file stays, so the next start
                    // resumes from its length.
                    file.delete();
                    Intent updateappintent1 = new Intent("updateapp");
                    updateappintent1.putExtra("isCantouch", true);
                    sendBroadcast(updateappintent1);
                    break;
                case DOWNLOAD_CENCEL://取消
                    if (isShowNotification) {
                        builder.setContentText("下载被取消");
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        Notification updateNotification = builder.build();
                        updateNotificationManager.notify(0, updateNotification);
                    }
                    Intent updateappintent2 = new Intent("updateapp");
                    updateappintent2.putExtra("isCantouch", true);
                    sendBroadcast(updateappintent2);
                    break;
                case DOWNLOADING:// 下载中
                    if (isShowProDialog) {
                        // arg1 carries the byte count, not the percentage (that is in arg2),
                        // matching the dialog whose maximum is the total size in bytes.
                        int prograss = msg.arg1;
                        Intent update_dialog_intent = new Intent("update_dialog");
                        update_dialog_intent.putExtra("prograss", prograss);
                        sendBroadcast(update_dialog_intent);
                    }
                    break;
                case 100:// 启动提示
                    if (isShowProDialog) {
                        Intent sintent = new Intent("show_dialog");
                        sintent.putExtra("updateTotalSize", updateTotalSize);
                        sintent.putExtra("title", "正在下载" + ApkName);
                        sendBroadcast(sintent);
                    }
                    break;
                case 102:// 完成后关闭对话框
                    if (isShowProDialog) {
                        Intent update_dialog_intent = new Intent("cancel_dialog");
                        sendBroadcast(update_dialog_intent);
                    }
                    break;
            }
        };
    };

    // 获取文件大小
    private int getFileLength(File file) {
        // Returns what FileInputStream.available reports on a freshly opened stream, which is the
        // file's length for a local file; any exception, such as a missing file, yields 0.
        int length = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            length = fis.available();
            fis.close();
        } catch (Exception ex) {

        }
        return length;
    }

    /**
     * 下载安装文件
     */
    class updateRunnable implements Runnable {
        /**
         * The message is obtained when the runnable is constructed and reused for the single
         * result it sends; its code defaults to DOWNLOAD_COMPLETE.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                } else {
                    // An existing .tmp file marks a partial download, so its length becomes the
                    // resume offset.
                    NowLength = getFileLength(updateFile);
                }
                long downSize = downloadUpdateFile(DownUrl, updateFile);
                if (downSize > 0) {
                    // A result of 1 means nothing was left to fetch, so completion is signalled
                    // without renaming; any larger count moves the .tmp file into place as the
                    // final .apk.
                    if (downSize == 1) {
                        updateHandler.sendMessage(message);
                    } else {
                        updateFile.renameTo(file);
                        updateHandler.sendMessage(message);
                    }
                } else {
                    // Any other non-positive result, including -1 from an error caught inside
                    // downloadUpdateFile, is reported as "网络异常".
                    if (downSize == -2) {// 取消
                        message.what = DOWNLOAD_CENCEL;
                        updateHandler.sendMessage(message);
                    } else {
                        // 失败
                        message.what = DOWNLOAD_FAIL;
                        message.obj = "网络异常";
                        updateHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                if (e.getMessage() != null) {
                    message.obj = e.getMessage();
                } else {
                    message.obj = "网络异常";
                }// 下载失败
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * 下载文件（支持断点续传）
     * 返回已下载的字节数；1 表示无需下载，-1 表示失败，-2 表示取消
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // Starts at 1 so that a return without a transfer is never mistaken for a failure (-1) or
        // a cancel (-2).
        long totalSize = 1;
        int updateProgress = 0;
        HttpURLConnection httpConnection = null;
        RandomAccessFile rndfos = null;
        InputStream is = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            // A resume needs the server to advertise byte ranges and to answer with Content-Range;
            // if either is missing, the .tmp file is truncated and the download restarts from 0,
            // with the total taken from Content-Length.
            if (NowLength > 0) {
                // The range goes with the first request too, so its answer carries Content-Range.
                httpConnection.setRequestProperty("Range", "bytes=" + NowLength + "-");
                // Reading a header sends the request, so this connection already carries the Range
                // header set above.
                String responseType = httpConnection
                        .getHeaderField("Accept-Ranges");
                if (!"bytes".equals(responseType)) {// 不支持断点续传
                    NowLength = 0;
                    updateFile.delete();
                    updateFile.createNewFile();
                    updateTotalSize = Integer.parseInt(httpConnection
                            .getHeaderField("Content-Length"));
                } else {
                    String httpRange = httpConnection
                            .getHeaderField("Content-Range");
                    if (httpRange == null) {
                        NowLength = 0;
                        updateFile.delete();
                        updateFile.createNewFile();
                        updateTotalSize = Integer.parseInt(httpConnection
                                .getHeaderField("Content-Length"));
                    } else {
                        // The total size follows the last slash, e.g. "bytes 1000-4999/5000" gives
                        // 5000.
                        int index = httpRange.lastIndexOf("/");
                        if (index > 0) {
                            updateTotalSize = Integer.parseInt(httpRange
                                    .substring(index + 1));
                        }
                        httpConnection.disconnect();
                        // The first connection has already been used to read the headers, so a
                        // fresh one is opened for the transfer and gets its Range header below.
                        httpConnection = (HttpURLConnection) url.openConnection();
                    }
                }
            } else {
                updateTotalSize = Integer.parseInt(httpConnection
                        .getHeaderField("Content-Length"));
            }
            httpConnection.setConnectTimeout(30 * 1000);
            httpConnection.setReadTimeout(30 * 1000);

            // A missing Content-Length makes parseInt throw, and the catch returns -1; a zero or
            // negative size returns -1 here.
            if (updateTotalSize <= 0) {
                return -1;
            }
            if (isShowProDialog) {// 发送信息提示
                updateHandler.sendEmptyMessage(100);
            }

            if (NowLength > 0) {
                httpConnection.setRequestProperty("Range", "bytes=" + NowLength + "-");
            }
            // A partial file that already holds the whole size skips the transfer and returns 1.
            if (NowLength < updateTotalSize) {
                if (httpConnection.getResponseCode() == 404) {
                    // The 404 exception is caught below, so the caller sees -1 rather than the
                    // exception.
                    throw new Exception("fail!");
                }
                // "rwd" writes file content to the device on every write, and the seek makes new
                // bytes continue after the data already on disk.
                rndfos = new RandomAccessFile(saveFile, "rwd");
                rndfos.seek(NowLength);// 跳过已下载的字节
                totalSize = NowLength;
                is = httpConnection.getInputStream();
                byte[] buffer = new byte[1024 * 64];
                int readsize = 0;
                while ((readsize = is.read(buffer)) > 0) {
                    if (isCencel == true) {
                        // Returning here still runs the finally block, which closes the streams
                        // and closes the dialog.
                        return -2;
                    }
                    rndfos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // Progress counts resumed bytes as well, e.g. 2500000 of 5000000 bytes gives
                    // 50.
                    updateProgress = (int) (100.0 * totalSize / updateTotalSize);
                    if (isShowNotification) {
                        builder.setContentText("下载进度:" + updateProgress + "%");
                        Notification updateNotification = builder.build();
                        updateNotificationManager.notify(0, updateNotification);
                    }
                    Message msg = new Message();
                    msg.what = DOWNLOADING;
                    msg.arg2 = updateProgress;
                    msg.arg1 = (int) totalSize;
                    updateHandler.sendMessage(msg);
                }
            } else {
                return 1;
            }
        } catch (Exception ex) {
            return -1;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (rndfos != null) {
                rndfos.close();
            }
            // Runs on every exit path, including early returns and errors, so the progress dialog
            // is always told to close.
            updateHandler.sendEmptyMessage(102);// 关闭进度条
        }

        return totalSize;
    }

}
