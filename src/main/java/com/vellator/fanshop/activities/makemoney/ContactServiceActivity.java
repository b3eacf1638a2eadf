/*
 * Shows a contact screen filled from one GET to "v1/public/agent/kf". The "mp" field is an image
 * URL shown in ivCode, "kf" is a service number that can be copied, and "weixin" is the user's own
 * id, which can be edited and sent to "v1/agent/update/weixin". A worker thread downloads the same
 * image URL into mBitmap so the save button can write it to the gallery, first asking for storage
 * permission on API 23 and later. The copy and save controls switch to a finished state and stop
 * taking clicks until delayed runnables on the shared handler restore them after 3000 ms.
 */
package com.vellator.fanshop.activities.makemoney;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ImggeUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick handles the image-save button, the copy
 * text and the save text, chosen by view id.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ContactServiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCode;
    private String codeUrl;
    /**
     * Written by the download runnable on a worker thread and read on the main thread when saving.
     * It stays null until the download ends, and is set back to null on an I/O error or when
     * memory runs out.
     */
    private Bitmap mBitmap;
    private EditText tvUserWeiXin;
    private TextView tvPublicCode;
    private TextView tvSave;
    private TextView tvCopy;
    /**
     * Created while the activity is constructed, so it posts to the main looper and the delayed
     * reset runnables touch views on the UI thread.
     */
    private Handler handler = new Handler();
    private String serviceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contace_service);
        initToolBar(getString(R.string.contact_service));
        header.setBackgroundColor(getResources().getColor(R.color.background));
        ivCode = findViewById(R.id.iv_code);
        tvUserWeiXin = findViewById(R.id.tv_user_weixin_code);
        tvSave = findViewById(R.id.tv_user_weixin_save);
        tvPublicCode = findViewById(R.id.tv_weixin_code);
        Button btSaveCodePhone = findViewById(R.id.btn_save_phone);
        tvCopy = findViewById(R.id.tv_copy);
        btSaveCodePhone.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        getData();
        tvUserWeiXin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                if (!TextUtils.isEmpty(input)) {
                    boolean flag = StringUtil.isContainChinese(input);
                    if (flag) {
                        String filterStr = StringUtil.filterChinese(input);
                        // Calling setText from afterTextChanged fires this watcher again; the
                        // second pass finds nothing to filter, so the loop ends after one extra
                        // call.
                        tvUserWeiXin.setText(filterStr);
                    }
                }
            }
        });
    }

    /**
     * 获取后台数据
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        HttpRequestUtil.get(this, "v1/public/agent/kf", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    // optString returns an empty string for a missing key, so the isEmpty checks
                    // below treat an absent field like a blank one.
                    codeUrl = jsonObject.optString("mp");
                    serviceNumber = jsonObject.optString("kf");
                    String weiXinNumber = jsonObject.optString("weixin");
                    if (!TextUtils.isEmpty(codeUrl)) {
                        // The loader only puts the image on screen. The thread started next
                        // fetches the same URL again to keep a Bitmap for saving, and it must
                        // start after codeUrl is set because the runnable reads that field.
                        ImageLoader.getInstance().displayImage(ContactServiceActivity.this, codeUrl, ivCode, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
                        new Thread(runnable).start();
                    }
                    if (!TextUtils.isEmpty(serviceNumber)) {
                        tvPublicCode.setText(serviceNumber);
                    } else {
                        tvPublicCode.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(weiXinNumber)) {
                        tvUserWeiXin.setText(weiXinNumber);
                    }
                } else {
                    tvPublicCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e(msg);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
            }
        });
    }

    /**
     * 提交微信号
     */
    private void commitWeiXin(String weiXinNumber) {
        HashMap<String, String> map = new HashMap<>();
        // The loading dialog is shown before the request, and each of the three callbacks closes
        // it.
        showLoadingDialog();
        map.put("weixin", weiXinNumber);
        HttpRequestUtil.get(this, "v1/agent/update/weixin", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                closeLoadingDialog();
                tvSave.setBackgroundResource(R.drawable.shape_save_phone);
                tvSave.setText("保存成功");
                tvSave.setClickable(false);
                // Until saveRunnable runs 3000 ms later, the save text ignores taps, so the same
                // id cannot be submitted twice in quick succession.
                handler.postDelayed(saveRunnable, 3000);
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                ShowToast.show(msg);
                LogUtil.e(msg);
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
                LogUtil.e(ex.getMessage());
            }
        });
    }

    /**
     * Only one permission is listed, so index 0 of the grant results in onRequestPermissionsResult
     * refers to it.
     */
    private static final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int MY_PERMISSION_REQUEST_CODE = 111;

    /**
     * 检查是否有储存权限
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns true as soon as one permission is not granted, so true means a request is
        // needed; every permission granted or an empty array gives false.
        boolean needRequest = false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequest = true;
                    break;
                }
            }
        return needRequest;
    }

    /**
     * 储存权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If mBitmap is still null because the download has not finished or has failed, a grant
        // ends without saving anything.
        if (requestCode == MY_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mBitmap != null) {
            ImggeUtil.saveImageToGallery(this, mBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_phone:
                // Before API 23 storage permission is granted at install time, so the check is
                // skipped and the image is saved directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissionAllGranted(permission)) {
                        // The request is asynchronous, so the save waits for the user's answer in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, permission, MY_PERMISSION_REQUEST_CODE);
                        break;
                    }
                }
                // Reached when no request is needed; a bitmap that is still null makes the tap do
                // nothing.
                if (mBitmap != null) {
                    ImggeUtil.saveImageToGallery(this, mBitmap);
                }
                break;
            case R.id.tv_copy:
                if (!TextUtils.isEmpty(serviceNumber)) {
                    // getSystemService may return null, hence the guard before the clip is set.
                    ClipboardManager cManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cData = ClipData.newPlainText("text", serviceNumber);
                    if (cManager != null) {
                        cManager.setPrimaryClip(cData);
                        tvCopy.setBackgroundResource(R.drawable.shape_save_phone);
                        tvCopy.setText("复制成功");
                        tvCopy.setClickable(false);
                        handler.postDelayed(copyRunnable, 3000);
                        ShowToast.show("复制成功");
                    }
                }
                break;
            case R.id.tv_user_weixin_save:
                String weixinNumber = tvUserWeiXin.getText().toString();
                if (!TextUtils.isEmpty(weixinNumber)) {
                    commitWeiXin(weixinNumber);
                } else {
                    ShowToast.show("请填写您的微信号");
                }
                break;
        }
    }

    private Runnable copyRunnable = new Runnable() {
        @Override
        public void run() {
            tvCopy.setClickable(true);
            tvCopy.setBackgroundResource(R.drawable.shape_right_code);
            tvCopy.setText("复制");
        }
    };

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            tvSave.setClickable(true);
            tvSave.setBackgroundResource(R.drawable.shape_right_code);
            tvSave.setText("保存");
        }
    };

    /**
     * 加载二维码
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //定义一个URL对象
            try {
                // Runs on the worker thread started in getData. A malformed URL throws
                // MalformedURLException, which is an IOException, so it lands in the second catch.
                URL myFileUrl = new URL(codeUrl);
                //打开HttpURLConnection连接
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                //连接
                conn.connect();
                //获取输入流对象
                InputStream is = conn.getInputStream();
                //将图片转换为Bitmap
                mBitmap = BitmapFactory.decodeStream(is);
                // BitmapFactory.decodeStream returns null for data it cannot decode, which leaves
                // mBitmap null just as the failure paths below do.
                is.close();
            } catch (OutOfMemoryError e) {
                // An image too large for memory also ends here, so a later save attempt does
                // nothing.
                e.printStackTrace();
                mBitmap = null;
            } catch (IOException e) {
                e.printStackTrace();
                mBitmap = null;
            }
        }
    };
}
