/*
 * Shows and edits the user's delivery address: on start it fetches the stored address and either
 * fills the form or shows an add prompt, and on save it validates the three fields and sends them
 * back. The two LinearLayouts act as alternate panels, one visible and the other gone once the
 * fetch returns or tv_add is tapped. Both requests send the userId and token read from default
 * shared preferences and use DialogCallback, and a successful save sets the "isSucc" preference
 * and closes the screen.
 */
package com.vellator.fanshop.activities.makemoney;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * description : 收货地址
 */
public class SetAddressAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mConsigneeName;
    private EditText mContactNumber;
    private EditText mDetaileAddress;
    private Button btn_save;
    /**
     * Form panel holding the three inputs; shown when an address exists or after tv_add is tapped.
     */
    private LinearLayout layout_address;
    /**
     * Prompt panel shown instead of the form when the fetch returns no address.
     */
    private LinearLayout layout_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add_or_edit);
        initToolBar("收货地址");
        btn_save =  findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        layout_address = findViewById(R.id.layout_address);
        layout_add_address = findViewById(R.id.layout_add_address);
        //收货人名称
        mConsigneeName =  findViewById(R.id.mConsigneeName);
        //手机号
        mContactNumber =  findViewById(R.id.mContactNumber);
        //详细地址
        mDetaileAddress = (EditText) findViewById(R.id.mDetaileAddress);

        // Runs last so that the callback writes into views and fields already bound above.
        getAddressRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                attemptAddress();
                break;
            case R.id.tv_add:
                // Reveals the empty form so a user with no saved address can fill it in; the save
                // button keeps whatever background the fetch chose.
                layout_address.setVisibility(View.VISIBLE);
                layout_add_address.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取用户地址
     */
    private void getAddressRequest() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/users/get/user/address", params, this, new DialogCallback<BaseResponse<AddressInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AddressInfo>> response) {
                OkLogger.e("------>"+response.body().msg);
                // The address travels in the msg field of BaseResponse; a null msg means no
                // address is stored and picks the add-prompt branch.
                AddressInfo mAddressInfo = response.body().msg;
                if (mAddressInfo != null ){
                    layout_address.setVisibility(View.VISIBLE);
                    layout_add_address.setVisibility(View.GONE);
                    mConsigneeName.setText(mAddressInfo.name);
                    // Puts the cursor after the loaded name so typing appends to it.
                    mConsigneeName.setSelection(mAddressInfo.name.length());
                    mContactNumber.setText(mAddressInfo.tel);
                    mDetaileAddress.setText(mAddressInfo.addr);

                    Drawable background = getResources().getDrawable(R.drawable.shape_btn_bg); //获取资源
                    btn_save.setBackground(background); //设置背景图片
                }else {
                    layout_address.setVisibility(View.GONE);
                    layout_add_address.setVisibility(View.VISIBLE);

                    Drawable background = getResources().getDrawable(R.drawable.shape_btn_bg2); //获取资源
                    btn_save.setBackground(background); //设置背景图片
                }

            }
            @Override
            public void onError(Response<BaseResponse<AddressInfo>> response) {
                super.onError(response);
                UniversalToast.makeText(SetAddressAddActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });
    }

    /**
     * Checks fields in a fixed order (name, phone present, phone format, address), toasting and
     * returning at the first failure, so at most one message appears per tap and the request is
     * sent only when all pass. Values are trimmed first, so input of only spaces counts as empty.
     */
    public void attemptAddress() {
        // 收货人姓名
        String nameConsignee = mConsigneeName.getText().toString().trim();
        if (TextUtils.isEmpty(nameConsignee)) {
            ToastUtils.showShort("收件人信息为空");
            return;
        }
        // 联系方式
        String ContactNumber = mContactNumber.getText().toString().trim();
        if (TextUtils.isEmpty(ContactNumber)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        } else if (!isMobile(ContactNumber)) {
            ToastUtils.showShort("手机号不正确");
            return;
        }
        //详细地址
        String Address = mDetaileAddress.getText().toString().trim();
        if (TextUtils.isEmpty(Address)){
            ToastUtils.showShort("详细地址不能为空");
            return;
        }

        setAddressRequest(nameConsignee,ContactNumber,Address);
    }

    /**
     * 设置用户地址
     */
    private void setAddressRequest(String name,String tel, String addr) {
        // Sends the trimmed values with the same userId and token pair as the fetch, through the
        // same GET helper.
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("name", name);
        params.put("tel", tel);
        params.put("addr", addr);
        GenericNetWorkManager.get("v1/users/update/bind/address", params, this, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                OkLogger.e("------>"+response.body().toString());
                try {
                    JSONObject object = new JSONObject(response.body());
                    // optInt yields 0 when status is absent, so only an explicit 1 counts as
                    // success; any other value, or a body that is not a JSON object, shows the
                    // failure toast and keeps the screen open.
                    int status = object.optInt("status");
                    if (status == 1){
                        ToastUtils.showLong("更新成功");
                        // Records the successful update in the "isSucc" preference before the
                        // screen closes.
                        TaoApplication.setSpBoolean("isSucc", true);
                        SetAddressAddActivity.this.finish();
                    }else {
                        ToastUtils.showLong("更新失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLong("更新失败");
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UniversalToast.makeText(SetAddressAddActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });
    }

    /**
     * Accepts a string only when it is exactly 11 characters long and starts with "1"; the other
     * characters are not inspected. For example "13800138000" passes, while "1380013800" (10
     * characters) and "23800138000" fail. A null argument would throw, but attemptAddress only
     * passes non-empty trimmed text.
     */
    public static boolean isMobile(String mobile) {
        if (mobile.length() >= 1 && mobile.startsWith("1") && mobile.length() == 11) {
            return true;
        }
        return false;
    }
}
