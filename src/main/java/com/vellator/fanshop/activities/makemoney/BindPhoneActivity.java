/*
 * Binds a phone number and password to an account that arrived through a third-party login,
 * identified by the "openId" extra. Without that extra the screen closes at once. The user
 * requests an SMS code through the inherited getPhoneCode and then types phone, code and password.
 * Text watchers recolour the submit button as the three fields fill. On submit, bindPhone
 * validates the input, hashes the password with MD5 and calls "v1/users/update/bind/tel". On
 * success it stores the credentials, hands the response to handlerLogin, calls gotoExchange and
 * finishes.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.login.AuthorizeActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DrawableUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * tel, password, codeKey and textGetPhoneCode are not declared here, so they come from
 * AuthorizeActivity, whose getPhoneCode and handlerLogin this screen also calls.
 */
public class BindPhoneActivity extends AuthorizeActivity implements View.OnClickListener {
    EditText et_phone;
    EditText et_phoneCode;
    EditText et_pass;
    TextView textLogin;
    String openId, unionId;
    /**
     * These mirror the three inputs only to drive checkEmpty's button colour; bindPhone reads the
     * EditTexts directly instead.
     */
    String phone, phoneCode, pass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openId = getIntent().getStringExtra("openId");
        // A missing or empty openId ends the screen before any layout is set, so nothing below
        // runs.
        if (Tool.isEmpty(openId)) {
            finish();
        } else {
            unionId = getIntent().getStringExtra("unionId");
            setContentView(R.layout.activity_bindphone);
            initToolBar("绑定手机号");
            initView();
        }
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phoneCode = (EditText) findViewById(R.id.et_phoneCode);
        et_pass = (EditText) findViewById(R.id.et_pass);
        textLogin = (TextView) findViewById(R.id.textLogin);
        textLogin.setOnClickListener(this);

        // Stored in the inherited field rather than a local, so the parent class can reach it.
        textGetPhoneCode = (TextView) findViewById(R.id.textGetPhoneCode);
        textGetPhoneCode.setOnClickListener(this);

        initListener();
    }

    /**
     * Reads phone and password into the inherited fields, checks them and the SMS code against the
     * stored codeKey, then submits the bind request.
     */
    private void bindPhone() {
        tel = et_phone.getText().toString();
        password = et_pass.getText().toString();
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(password)) {
            ShowToast.show("手机号密码不能为空");
        } else {
            String code = et_phoneCode.getText().toString();
            codeKey = TaoApplication.getDefaultSpString("codeKey");
            // A code without a stored codeKey and a stored codeKey without a code are both
            // rejected. When both are empty, the request still goes out with empty values. For
            // example, code "1234" with no codeKey gives the error toast.
            if (!TextUtils.isEmpty(code) && TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码错误");
            } else if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码不能为空");
            } else {
                // Disabling the button blocks duplicate submits while the request is in flight.
                // Each of the three callbacks re-enables it.
                textLogin.setEnabled(false);
                // The MD5 of the plain password is saved before the request, so it is stored even
                // if the bind then fails.
                TaoApplication.setSpString("passwordCansee", MD52.GetMD5Code(password));
                TaoApplication.setSpInt("regType", 0);
                String timestamp = Long.toString(System.currentTimeMillis());
                String okey = timestamp + "vellator";
                MD52.GetMD5Code(okey);
                // From here the inherited password field holds the hash, which is sent to the
                // server and saved on success.
                password = MD52.GetMD5Code(password);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tel", tel);
                map.put("password", password);
                map.put("code", code);
                map.put("codeKey", codeKey);
                LogUtil.e("bindPhone tel:" + tel);
                HttpRequestUtil.get(this, "v1/users/update/bind/tel", map, new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        textLogin.setEnabled(true);
                        // The phone number and hashed password are persisted only after the server
                        // accepts the bind.
                        TaoApplication.setSpString("phoneNum", tel);
                        TaoApplication.setSpString("password", password);
                        ToastUtil.makeText(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();

                        // Login handling runs on the response before gotoExchange and finish, so
                        // the session is set up before this screen closes.
                        handlerLogin(object, true, true);
                        gotoExchange();
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ShowToast.show(msg);
                        textLogin.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        textLogin.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Left empty: this screen takes no action on the parent's authorisation hook.
     */
    @Override
    protected void authoriseSuc() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textGetPhoneCode:
                // The number is written into the inherited tel field before getPhoneCode runs.
                tel = et_phone.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ShowToast.show("手机号不能为空");
                    // Returning here has the same effect as the break below; an empty number just
                    // shows a toast.
                    return;
                } else {
                    getPhoneCode();
                }
                break;
            case R.id.textLogin:
                bindPhone();
                break;
        }
    }

    /**
     * Only afterTextChanged does work: each watcher copies its field's text and re-evaluates the
     * button colour.
     */
    private void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
                checkEmpty();
            }
        });

        et_phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneCode = editable.toString();
                checkEmpty();
            }
        });


        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pass = editable.toString();
                checkEmpty();
            }

        });
    }

    /**
     * Grey when any of phone, code or password is empty, main colour otherwise. This is visual
     * only: the button stays clickable and bindPhone does its own validation.
     */
    private void checkEmpty() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(pass)) {
            textLogin.setBackgroundDrawable(DrawableUtil.getStateListDrawable(BindPhoneActivity.this, getResources().getColor(R.color.color_c8c8c8),
                    getResources().getColor(R.color.color_c8c8c8), 5, 0, 0));
        } else {
            textLogin.setBackgroundDrawable(DrawableUtil.getStateListDrawable(BindPhoneActivity.this, getResources().getColor(R.color.main_color),
                    getResources().getColor(R.color.main_color), 5, 0, 0));
        }
    }
}
