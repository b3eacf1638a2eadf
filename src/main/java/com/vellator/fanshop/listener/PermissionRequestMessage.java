/*
 * Wraps an AndPermission request and turns its result into a two-method PermissionCallback.
 * Callers build it with a context and a callback, then call request with permission names. The
 * library reports back through onSucceed or onFailed, which forward to onSuccessful or onFailure
 * only when the request code matches and a callback was given.
 */
package com.vellator.fanshop.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class PermissionRequestMessage implements PermissionListener {

    /**
     * One fixed code is used for every request made here, so results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 100;
    private Context mContext;
    private PermissionCallback mCallback;

    public PermissionRequestMessage(Context context, PermissionCallback callback) {
        // Keeps the application context instead of the one passed in, so this object holds no
        // reference to an activity.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /**
     * Results arrive later on this object's onSucceed or onFailed, not as a return value.
     */
    public void request(String... permissions) {
        AndPermission.with(mContext)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(permissions)
                .callback(this)
                .start();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // 权限申请成功回调。

        // 这里的requestCode就是申请时设置的requestCode。
        // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && mCallback != null) {
            mCallback.onSuccessful();
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // 权限申请失败回调。
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && mCallback != null) {
            mCallback.onFailure();
        }
    }

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }
}
