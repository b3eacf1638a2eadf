/*
 * Resets an account password from a phone number, an SMS code and a new password. Typing in the
 * three fields updates cached strings that only restyle the confirm button. A click re-reads the
 * fields, checks the code against a stored codeKey, hashes the password and posts the request.
 * Code requests go through the inherited getPhoneCode after a non-empty phone check. On success
 * the phone and hashed password are saved, result code 2 is set and the screen closes.
 */
package com.vellator.fanshop.activities.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.fanshop.utils.DrawableUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

public class FindPassActivity extends AuthorizeActivity implements View.OnClickListener {

    EditText et_phone, et_phoneCode, et_pass;

    /**
     * Latest text of each field, written by the watchers in initListener and read only by
     * checkEmpty; findPass reads the EditTexts directly instead.
     */
    String phone, phoneCode, pass;
    TextView textLogin;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the bind-phone layout, so every view id looked up in initView must exist there;
        // the confirm button's label is overwritten in code.
        setContentView(R.layout.activity_bindphone);
        initToolBar("找回密码");
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phoneCode = (EditText) findViewById(R.id.et_phoneCode);
        et_pass = (EditText) findViewById(R.id.et_pass);
        textLogin = (TextView) findViewById(R.id.textLogin);
        textLogin.setOnClickListener(this);
        textLogin.setText("确 定");

        // textGetPhoneCode, like tel, password and codeKey in findPass, is inherited rather than
        // declared in this class.
        textGetPhoneCode = (TextView) findViewById(R.id.textGetPhoneCode);
        textGetPhoneCode.setOnClickListener(this);
        initListener();
    }

    /**
     * Empty override: nothing follows a successful authorisation on this screen.
     */
    @Override
    protected void authoriseSuc() {

    }

    private void findPass() {
        tel = et_phone.getText().toString();
        password = et_pass.getText().toString();
        // Phone and new password must both be non-empty before anything else is checked; otherwise
        // only a toast is shown.
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(password)) {
            String code = et_phoneCode.getText().toString();
            codeKey = TaoApplication.getDefaultSpString("codeKey");
            // Code and stored codeKey must be both present or both absent. A code with no codeKey
            // gives a code-error toast, and a codeKey with no code asks for the code. When both
            // are empty the request still goes out with empty values.
            if (!TextUtils.isEmpty(code) && TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码错误");
                return;
            }
            if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(codeKey)) {
                ShowToast.show("验证码不能为空");
                return;
            }
            // Stores the MD5 of the typed password before password itself is overwritten with that
            // same digest below.
            TaoApplication.setSpString("passwordCansee", MD52.GetMD5Code(password));
            // Stays disabled until one of the three callbacks runs, so repeated taps cannot send
            // duplicate requests.
            textLogin.setEnabled(false);
            TaoApplication.setSpInt("regType", 0);
            String timestamp = Long.toString(System.currentTimeMillis());
            MD52.GetMD5Code(timestamp + "vellator");
            // From here password holds the digest, so both the request and the copy saved in onSuc
            // use the hash, not the typed text.
            password = MD52.GetMD5Code(password);
            HashMap<String, String> params = new HashMap<>();
            params.put("imei", DevicesUtils.getImei(this));
            params.put("tel", tel);
            params.put("password", password);
            params.put("code", code);
            params.put("codeKey", codeKey);
            HttpRequestUtil.post(this, "v1/public/users/back/password", params, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    textLogin.setEnabled(true);
                    TaoApplication.setSpString("phoneNum", tel);
                    TaoApplication.setSpString("password", password);
                    // Reports result code 2 to the launching activity before closing.
                    setResult(2);
                    Toast.makeText(FindPassActivity.this, "找回密码成功，请重新登录", Toast.LENGTH_SHORT).show();
                    // Skips finish when the activity is already closing.
                    if (!isFinishing()) {
                        finish();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                    textLogin.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex) {
                    // Only re-enables the button; transport errors show no message here.
                    textLogin.setEnabled(true);
                }
            });
        } else {
            ShowToast.show("手机号密码不能为空");
        }
    }


    @Override
    public void onClick(View view) {
        // A code request needs only the phone number; the other fields are checked later in
        // findPass.
        switch (view.getId()) {
            case R.id.textGetPhoneCode:
                tel = et_phone.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ShowToast.show("手机号不能为空");
                    return;
                }
                getPhoneCode();
                break;
            case R.id.textLogin:
                findPass();
                break;
        }
    }

    /**
     * Each watcher copies its field into phone, phoneCode or pass and restyles the button; only
     * afterTextChanged does any work.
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
     * Purely visual: gray background with white text while any value is empty, and main colour
     * with dark text once all three have content. Before the first edit all three are null and
     * count as empty. The button stays clickable either way.
     */
    private void checkEmpty() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(pass)) {
            textLogin.setTextColor(ContextCompat.getColor(this, R.color.white));
            textLogin.setBackgroundDrawable(DrawableUtil.getStateListDrawable(this, getResources().getColor(R.color.gray_D8D8D8), getResources().getColor(R.color.gray_D8D8D8), 0f, 0, 0));
        } else {
            textLogin.setTextColor(ContextCompat.getColor(this, R.color.black_3F2000));
            textLogin.setBackgroundDrawable(DrawableUtil.getStateListDrawable(this, getResources().getColor(R.color.color_main), getResources().getColor(R.color.color_main), 0f, 0, 0));
        }
    }
}
