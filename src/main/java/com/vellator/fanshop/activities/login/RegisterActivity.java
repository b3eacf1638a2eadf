/*
 * Registers a new account from a phone number, an SMS code, a password and an optional invite
 * code. Watchers on three fields keep cached copies that only change the register button's colour.
 * The click handler re-reads the fields, checks the code against a stored codeKey, hashes the
 * password and posts a signed request with device details. A success passes the response to the
 * inherited handlerLogin. Other clicks request a phone code, paste the clipboard into the invite
 * field, or open the user agreement in WebViewActivity.
 */
package com.vellator.fanshop.activities.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.fanshop.utils.DrawableUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;

import java.util.HashMap;

public class RegisterActivity extends AuthorizeActivity implements View.OnClickListener {
    EditText et_phone, et_inviteCode, et_phoneCode, et_pass;
    TextView textReg, textProtocal;
    /**
     * codeKey is declared here, so it hides the inherited field of the same name that
     * FindPassActivity uses; register reads and writes this one. Only the watchers write phone,
     * phoneCode and pass, and only checkEmpty reads them.
     */
    String phone, phoneCode, pass, codeKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolBar("注册");
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_inviteCode = (EditText) findViewById(R.id.et_inviteCode);
        et_phoneCode = (EditText) findViewById(R.id.et_phoneCode);
        et_pass = (EditText) findViewById(R.id.et_pass);
        textReg = (TextView) findViewById(R.id.textReg);
        textProtocal = (TextView) findViewById(R.id.textProtocal);
        textProtocal.setOnClickListener(this);
        textReg.setOnClickListener(this);
        // textPaste is kept only as a local; it is needed just for its click listener.
        TextView textPaste = (TextView) findViewById(R.id.textPaste);
        textPaste.setOnClickListener(this);
        // textGetPhoneCode is inherited rather than declared in this class.
        textGetPhoneCode = (TextView) findViewById(R.id.textGetPhoneCode);
        textGetPhoneCode.setOnClickListener(this);
        initListener();
    }


    /**
     * Phone and password must both be non-empty. The invite code is optional and is sent as
     * refererCode even when empty.
     */
    private void register() {
        tel = et_phone.getText().toString();
        password = et_pass.getText().toString();

        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(password)) {
            String inviteCode = et_inviteCode.getText().toString();
            String code = et_phoneCode.getText().toString();
            codeKey = TaoApplication.getDefaultSpString("codeKey");
            // Code and stored codeKey must be both present or both absent. Code "1234" with no
            // codeKey gives a code-error toast, and a codeKey with an empty code asks for the
            // code. Both empty lets the request go out with empty values.
            if (!TextUtils.isEmpty(code) && TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码错误");
                return;
            }
            if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码不能为空");
                return;
            }
            // Stays disabled until a callback runs, so repeated taps cannot send duplicate
            // registrations.
            textReg.setEnabled(false);
            // Saves the MD5 of the typed password before password is replaced by that digest
            // below.
            TaoApplication.setSpString("passwordCansee", MD52.GetMD5Code(password));
            TaoApplication.setSpInt("regType", 0);
            String timestamp = Long.toString(System.currentTimeMillis());
            // sign is the MD5 of the millisecond timestamp followed by a fixed suffix; for ts
            // "1000" it is MD5("1000vellator"). Both ts and sign are sent.
            String sign = MD52.GetMD5Code(timestamp + "vellator");
            // From here password holds the digest, so the request and the copy saved in onSuc both
            // use the hash.
            password = MD52.GetMD5Code(password);
            HashMap<String, String> params = new HashMap<>();
            params.put("imei", DevicesUtils.getImei(this));
            params.put("imsi", DevicesUtils.getImsi(this));
            params.put("phoneModel", DevicesUtils.getPhoneModel(this));
            params.put("androidId", DevicesUtils.getAndroidId(this));
            params.put("ts", timestamp);
            params.put("sign", sign);
            params.put("net", DevicesUtils.getWifiSsid(this));
            // The stored referer value is sent twice, as referer and as qudao.
            params.put("referer", TaoApplication.getDefaultSpString("referer"));
            // regType, os and sex are fixed strings; regType matches the 0 saved in preferences
            // above.
            params.put("regType", "0");
            params.put("version", Tool.getVersionName(this));
            params.put("os", "0");
            params.put("qudao", TaoApplication.getDefaultSpString("referer"));
            params.put("headPic", TaoApplication.getDefaultSpString("headPic"));
            params.put("sex", "1");

            params.put("tel", tel);
            params.put("password", password);
            params.put("code", code);
            params.put("codeKey", codeKey);
            params.put("refererCode", inviteCode);
            // On success the phone and hashed password are saved before handlerLogin processes the
            // response with two fixed flags.
            HttpRequestUtil.post(this, "v1/public/users/login/tel/reg", params, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    textReg.setEnabled(true);
                    TaoApplication.setSpString("phoneNum", tel);
                    TaoApplication.setSpString("password", password);
                    handlerLogin(object, true, false);
                }

                @Override
                public void onFail(int code, String msg) {
                    textReg.setEnabled(true);
                    ShowToast.show(msg);

                }

                @Override
                public void onError(Throwable ex) {
                    // Only re-enables the button; transport errors show no message here.
                    textReg.setEnabled(true);
                }
            });
        } else {
            ShowToast.show("手机号密码不能为空");
        }

    }


    @Override
    protected void authoriseSuc() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textGetPhoneCode:
                // A code request needs only the phone number; the other fields are checked later
                // in register.
                tel = et_phone.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ShowToast.show("手机号不能为空");
                    return;
                }
                getPhoneCode();

                break;

            case R.id.textReg:
                register();
                break;
            case R.id.textPaste:
                // If the clipboard holds no primary clip, the tap does nothing. If its first item
                // has no text, a toast asks the user to copy the code. Otherwise that text
                // replaces the invite field.
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (mClipboardManager.hasPrimaryClip()) {
                    ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
                    if (item != null && item.getText() != null) {
                        String clipConent = item.getText().toString();
                        et_inviteCode.setText(clipConent);
                    } else {
                        ShowToast.show(getString(R.string.text_please_copyCode));
                    }
                }
                break;
            case R.id.textProtocal:
                // Opens the agreement page in WebViewActivity, passing its address and title as
                // the webUrl and title extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://web.shop.example/service.html");
                intent.putExtra("title", "斑马点点用户协议");
                startActivity(intent);
                break;
        }

    }

    /**
     * Each watcher copies its field into phone, phoneCode or pass and then restyles the button;
     * the invite field has no watcher.
     */
    private void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
                checkEmpty();
            }
        });
        et_phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneCode = editable.toString();
                checkEmpty();
            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pass = editable.toString();
                checkEmpty();
            }
        });
    }

    /**
     * Gray background while any of the three cached values is empty or still null, and main colour
     * once all have content. The button stays clickable either way, and the invite code plays no
     * part.
     */
    private void checkEmpty() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(pass)) {
            textReg.setBackgroundDrawable(DrawableUtil.getStateListDrawable(this, getResources().getColor(R.color.color_c8c8c8), getResources().getColor(R.color.color_c8c8c8), 5f, 0, 0));
        } else {
            textReg.setBackgroundDrawable(DrawableUtil.getStateListDrawable(this, getResources().getColor(R.color.main_color), getResources().getColor(R.color.main_color), 5f, 0, 0));
        }
    }
}
