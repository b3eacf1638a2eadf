package com.vellator.fanshop.constant;

import android.os.Environment;

import java.io.File;

/**
 * Keys of the outside services and the app's folders on external storage.
 * The service keys are placeholders: this build has no accounts with Umeng, WeChat, QQ or JD.
 */
public class Constants {

    // 友盟统计与推送
    public static final String UM_KEY = "stub-um-key";
    public static final String UM_PUSH = "stub-um-push-secret";

    // 微信登录/分享
    public static final String WX_ID = "stub-wx-id";
    public static final String WX_SECRET = "stub-wx-secret";

    // QQ登录/分享
    public static final String QQ_ID = "stub-qq-id";
    public static final String QQ_KEY = "stub-qq-key";

    // 京东开普勒
    public static final String JD_KEY = "stub-jd-key";
    public static final String JD_SECRET = "stub-jd-secret";

    /**
     * The app's folder on external storage, ending with a separator so that callers append
     * sub-paths directly: SDPATH + "my_head_pic/headPic.jpg".
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fanshop" + File.separator;

    /** Where the camera writes the photo taken for the avatar. */
    public static final File fileUri = new File(SDPATH + "photo.jpg");

    /** Where the crop activity writes the cropped avatar; read back after the crop. */
    public static final File fileCropUri = new File(SDPATH + "crop_photo.jpg");

    static {
        // The camera and the crop activity write into this folder but don't create it.
        new File(SDPATH).mkdirs();
    }
}
