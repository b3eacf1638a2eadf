/*
 * Shows one category of notices, picked by the "type" intent extra and fetched from the
 * "v1/notice/list" endpoint. onCreate reads the type, then picks the toolbar title and row layout
 * from it. It then builds the RecyclerView and adapter over the shared mMsgTypeList and requests
 * the first page. The network callback clears that list and passes the response to setData, which
 * either appends and refreshes or shows an empty page. Only type 2 rows respond to taps, opening
 * jumpParam in one of two web views chosen by jumpType.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeListActivity extends BaseActivity {
    /**
     * Notice type from the intent. 1 selects one title and layout, and every other value selects
     * the other pair. Only 2 turns on tap navigation.
     */
    private int id;
    /**
     * Row layout handed to the adapter, so it must be set before initView runs.
     */
    private int layoutId;
    private MessageTypeAdapter1 mAdapter;
    private RecyclerView       mRecyclerView;
    /**
     * The adapter is built over this same list instance, so changing it in place and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<MsgTypeInfo>  mMsgTypeList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must run first because the title, layout and request all depend on id. A missing extra
        // leaves 0, which takes the else branch and is also sent as the request type.
        handlerIntent();
        if (id == 1) {
            initToolBar("系统消息");
            layoutId = R.layout.activity_message_detail;
        } else {
            initToolBar("活动消息");
            layoutId = R.layout.item_type_message_activity;
        }
        // initView has to run before the request so that mAdapter exists when the callback reaches
        // setData.
        initView();
        getMsgTypeList(id);
    }

    private void handlerIntent() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("type", 0);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageTypeAdapter1(layoutId, mMsgTypeList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows in any list other than type 2 ignore taps.
                if (id == 2 && mMsgTypeList.size() > 0 && mMsgTypeList != null) {
                    int    jumpType = mMsgTypeList.get(position).jumpType;
                    String jumpUrl  = mMsgTypeList.get(position).jumpParam;
                    // Both targets receive the URL as the "webUrl" extra. A jumpType other than 1
                    // or 2 does nothing.
                    if (jumpType == 1) {
                        IntentUtils.openActivity(MessageTypeListActivity.this, CommonWebViewActivity.class, "webUrl", jumpUrl);
                    } else if (jumpType == 2) {
                        Intent intent = new Intent(MessageTypeListActivity.this, AliSdkWebViewProxyActivity.class);
                        intent.putExtra("webUrl", jumpUrl);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * A null or empty result installs the empty-page layout inside the RecyclerView's parent
     * instead of touching the list.
     */
    private void setData(List<MsgTypeInfo> mList) {
        if (mList != null && mList.size() > 0) {
            mMsgTypeList.addAll(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setEmptyView(R.layout.page__msg_empty, (ViewGroup) mRecyclerView.getParent());
        }
    }

    private void getMsgTypeList(int type) {
        HttpParams params = new HttpParams();
        // The user id and token are read from default shared preferences under the keys "id" and
        // "token".
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // Only the first page is ever requested.
        params.put("page", 1);
        params.put("type", type);
        GenericNetWorkManager.get("v1/notice/list", params, this, new DialogCallback<BaseResponse<List<MsgTypeInfo>>>(MessageTypeListActivity.this) {
            @Override public void onSuccess(Response<BaseResponse<List<MsgTypeInfo>>> response) {
                OkLogger.e("------>" + response.body());
                // Clearing here makes a repeated response replace the rows rather than append to
                // them.
                mMsgTypeList.clear();
                setData(response.body().msg);
            }

            @Override public void onError(Response<BaseResponse<List<MsgTypeInfo>>> response) {
                // The base callback's error handling runs before the toast.
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }
}
