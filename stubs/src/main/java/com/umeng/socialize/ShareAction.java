// Stands in for ShareAction of the Umeng share SDK, which shares through the WeChat or QQ app or
// shows a share board: no such app is here and no board is shown. open() picks the platform that
// the system property stub.share.board names (WEIXIN, WEIXIN_CIRCLE, QQ, SMS) for the board's
// ShareBoardlistener; without it nothing is picked and the UMShareListener hears onCancel. share()
// reports onResult when the platform's app counts as installed (UMShareAPI.isInstall:
// stub.<platform>.installed), otherwise onCancel. Results come later on the main thread, as the SDK's do.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platforms the share board would offer. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    /** Hears the platform picked on the share board (the one stub.share.board names). */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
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

    /** Shares to the platform: a result when its app counts as installed, otherwise cancelled. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        report(platform != null && UMShareAPI.get(activity).isInstall(activity, platform));
    }

    /** Opens the share board: the board's listener hears the platform that stub.share.board names; otherwise a callback hears cancel. */
    public void open() {
        String picked = System.getProperty("stub.share.board");
        if (boardListener == null || picked == null || picked.isEmpty()) {
            report(false);
            return;
        }
        final ShareBoardlistener listener = boardListener;
        final SHARE_MEDIA media = SHARE_MEDIA.valueOf(picked);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onclick(new SnsPlatform(), media);
            }
        });
    }

    private void report(final boolean shared) {
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shared) {
                    listener.onResult(media);
                } else {
                    listener.onCancel(media);
                }
            }
        });
    }
}
