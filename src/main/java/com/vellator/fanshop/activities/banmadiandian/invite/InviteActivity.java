package com.vellator.fanshop.activities.banmadiandian.invite;

import android.app.Activity;

import com.vellator.fanshop.activities.banmadiandian.sign.MessageEvent;
import com.vellator.fanshop.activities.makemoney.DailiInviteActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Invite screen: the invite posters of DailiInviteActivity. Opened with the extra "fanpai" (from
 * the flip-card sign-in), a successful share grants one more flip: it posts "再次翻牌", the label
 * that makes FanPaiDialog's button do the share sign-in, and closes.
 */
public class InviteActivity extends DailiInviteActivity {

    @Override
    public void doShare(Activity activity, File file, SHARE_MEDIA share_media) {
        if (getIntent().getStringExtra("fanpai") == null) {
            super.doShare(activity, file, share_media);
            return;
        }
        doShare(activity, file, share_media, new OnShareSuc() {
            @Override
            public void shareSuc(SHARE_MEDIA platform) {
                EventBus.getDefault().post(new MessageEvent("再次翻牌"));
                finish();
            }
        });
    }
}
