// Stands in for ShareAction of the Umeng share SDK, which shares through the WeChat or QQ app or
// shows a share board: no such app is here and no board is shown. share() and open() report the
// share as cancelled to the UMShareListener (later, on the main thread, as the SDK does), so the
// board's platform callback is never called.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /** The platforms the share board would offer. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    /** Would hear the platform picked on the share board; the board never opens here. */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** Shares to the platform: reported as cancelled. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        reportCancel();
    }

    /** Opens the share board: nothing opens; a callback hears cancel. */
    public void open() {
        reportCancel();
    }

    private void reportCancel() {
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(media);
            }
        });
    }
}
