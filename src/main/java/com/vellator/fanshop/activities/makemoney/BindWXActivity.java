/*
 * Binds WeChat for withdrawals. The user enters a withdrawal code, a phone number and an SMS code
 * obtained through the inherited getPhoneCode. A QR image taken from the loader's cache is shown
 * and can be saved to the gallery. Submitting validates the fields and calls "v1/weixin/bind". A
 * returned wxOpenid is stored in preferences and, once the dialog is confirmed, in the cached
 * "mineInfo" user before ExtractActivity opens. A keyboard listener grows a spacer view and
 * scrolls so the inputs stay above the keyboard.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;
import code.realya.imageloader.listener.IGetBitmapListener;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.login.AuthorizeActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.KeyboardChangeListener;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.vellator.okgo.utils.OkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * tel, codeKey, textGetPhoneCode, mKeyboardChangeListener and mHandler are not declared here and
 * come from AuthorizeActivity.
 */
public class BindWXActivity extends AuthorizeActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    ScrollView scroll_view;
    EditText et_code;
    ImageView imgCode;
    String gongzhonghao;
    /**
     * Set only when the cache returns a bitmap; saving is skipped while it is null.
     */
    Bitmap bit_ercode = null;
    TextView textSavePic;
    /**
     * Spacer below the form, sized in onKeyboardChange so the scroll view can scroll the inputs
     * above the keyboard.
     */
    View viewHidden;
    private EditText et_phone;
    private EditText et_phoneCode;

    private String phone;
    private String code_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        // The listener is attached after setContentView, and its callbacks arrive in
        // onKeyboardChange.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
        initToolBar("绑定提现");
        gongzhonghao = TaoApplication.getDefaultSpString("mpName");
        // When the preference is missing or empty, a fixed default account name is used instead.
        if (TextUtils.isEmpty(gongzhonghao)) {
            gongzhonghao = "taoquanb";
        }
        initView();
    }

    @Override
    protected void authoriseSuc() {

    }

    private void initView() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phoneCode =(EditText)findViewById(R.id.et_phoneCode);

        textGetPhoneCode = (TextView) findViewById(R.id.textGetPhoneCode);
        textGetPhoneCode.setOnClickListener(this);

        TextView text_post = (TextView) findViewById(R.id.text_post);
        text_post.setOnClickListener(this);

        textSavePic = (TextView) findViewById(R.id.textSavePic);
        textSavePic.setOnClickListener(this);

        imgCode = (ImageView) findViewById(R.id.imgCode);
        String codeUrl = TaoApplication.getDefaultSpString("aboutCodeUrl");
        // Reads only from the loader's cache. If the image was never loaded (for example, the
        // about screen was not opened first), the view stays blank and saving does nothing.
        ImageLoader.getInstance().getBitmapFromCache(this, codeUrl, new IGetBitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    bit_ercode = bitmap;
                    imgCode.setImageBitmap(bitmap);
                }
            }
        });

        viewHidden = findViewById(R.id.viewHidden);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textGetPhoneCode:
                // The number goes into the inherited tel field, which bindWX later sends, before
                // getPhoneCode runs.
                tel = et_phone.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ShowToast.show("手机号不能为空");
                } else {
                    getPhoneCode();
                }
                break;
            case R.id.textSavePic:
                if (bit_ercode != null) {
                    saveBitmap();
                }
                break;
            case R.id.text_post://确认提交
                String phone = et_phone.getText().toString();
                String phoneCode = et_phoneCode.getText().toString();
                String publicCode = et_code.getText().toString();
                // The checks run in order: withdrawal code, phone present, phone exactly 11
                // characters, SMS code present, SMS code exactly 4 characters. A 10-digit number
                // stops at the format toast.
                if (TextUtils.isEmpty(publicCode)) {
                    ToastUtil.makeText(this, "提现码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (phone.length() != 11) {
                    ToastUtils.showShort("手机号格式不正确");
                } else if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtil.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (phoneCode.length() != 4) {
                    ToastUtil.makeText(this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // phoneCode is already non-empty here, so the request is sent only when an
                    // earlier code request has stored a codeKey.
                    codeKey = TaoApplication.getDefaultSpString("codeKey");
                    if (!TextUtils.isEmpty(phoneCode) && TextUtils.isEmpty(codeKey)) {
                        ShowToast.show("验证码错误");
                    } else if (TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(codeKey)) {
                        ShowToast.show("验证码不能为空");
                    } else if (!TextUtils.isEmpty(publicCode)) {
                        bindWX(publicCode, phoneCode, codeKey);
                    }
                }
                break;
        }
    }

    private void saveBitmap() {
        String fileName = null;
        // The file always goes to DCIM/Camera on external storage under one fixed name, so each
        // save overwrites the previous file.
        String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = null;
        try {
            file = new File(dir, "taoquanba.jpg");
            fileName = file.toString();
            file.getParentFile().mkdirs();
            FileOutputStream outStream = new FileOutputStream(fileName);
            if (outStream != null) {
                // JPEG at quality 100, written from the cached bitmap.
                bit_ercode.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            outStream.close();
        } catch (Exception e) {
            ShowToast.show("二维码保存失败");
            return;
        }
        // MediaStore gets its own copy of the bitmap; the returned address is only logged and may
        // be null.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bit_ercode, fileName, "description");

        //刷新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast makes the file written above visible in the gallery.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);
        ShowToast.show("二维码保存成功");
        LogUtil.e(url);
    }

    /**
     * Sends the withdrawal code, os "0", the inherited tel, the SMS code and codeKey, plus the
     * saved token when one exists.
     */
    private void bindWX(String publicCode, String codeSms, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("os", "0");
        map.put("code", publicCode);
        map.put("tel", tel);
        map.put("codeSms", codeSms);
        map.put("codeKey", codeKey);
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        HttpRequestUtil.get(this, "v1/weixin/bind", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Only a response carrying a non-empty wxOpenid leads to the success dialog; any
                // other success response is silently ignored.
                if (object != null) {
                    JSONObject jsonObject = (JSONObject) object;
                    final String openId = jsonObject.optString("wxOpenid");
                    if (!TextUtils.isEmpty(openId)) {
                        OkLogger.e("BindWxActivity -==wxOpenid == " + openId);
                        TaoApplication.setSpString("wxOpenId", openId);
                        SureDialog sureDialog = new SureDialog(BindWXActivity.this, "", "绑定微信成功", "", new SureDialog.GotoLoginCallBack() {
                            @Override
                            public void onSubmit() {
                                // Updates the cached user so other screens see the bound openId.
                                // This assumes a "mineInfo" object was stored earlier.
                                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                                userInfo.setWxOpenId(openId);
                                TaoApplication.setObject("mineInfo", userInfo);
                                // The withdrawal screen opens, and this one finishes, only after
                                // the user confirms the dialog.
                                Intent intent = new Intent(BindWXActivity.this, ExtractActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        sureDialog.show();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.makeText(BindWXActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    @Override
    public void onKeyboardChange(boolean isShow, final int keyboardHeight) {
        LogUtil.e("onKeyboardChange() called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // When the keyboard hides, the spacer collapses and the form scrolls back to the top.
        if (!isShow) {
            viewHidden.setVisibility(View.GONE);
            scroll_view.smoothScrollTo(0, 0);
        } else {
            // Spacer height is the keyboard height plus 150dp; a 800px keyboard at density 3 gives
            // 800 + 450 = 1250px.
            final int height = keyboardHeight + DisplayUtil.dp2px(150);
            viewHidden.setVisibility(View.VISIBLE);
            viewHidden.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // The 200ms delay lets the new spacer height apply before scrolling, otherwise the
            // scroll view may not yet be tall enough to reach that offset.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll_view.smoothScrollTo(0, height);
                }
            }, 200);
        }
    }
}
