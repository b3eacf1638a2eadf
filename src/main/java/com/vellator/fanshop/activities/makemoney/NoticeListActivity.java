/*
 * Shows the first page of notices. getNotices requests page 1 with the stored userId and token,
 * replaces mNotices with the answer and refreshes the BaseQuickAdapter built inline over that same
 * list. Tapping a row opens its jumpParam in CommonWebViewActivity only when jumpType is 1, and
 * other rows do nothing. An answer with no notices swaps in the empty-page layout.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.message.MsgTypeInfo;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of every type (v1/notice/list, page 1); a notice with jumpType 1 opens its jumpParam
 * in the common web view.
 */
public class NoticeListActivity extends BaseActivity {

    /**
     * Shared with mAdapter, so it is changed in place; the click listener looks items up in it by
     * position.
     */
    private final List<MsgTypeInfo> mNotices = new ArrayList<>();
    private BaseQuickAdapter<MsgTypeInfo, BaseViewHolder> mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToolBar("公告");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<MsgTypeInfo, BaseViewHolder>(R.layout.activity_message_detail, mNotices) {
            @Override
            protected void convert(BaseViewHolder helper, MsgTypeInfo item) {
                // createDate is formatted by ToolDate.getDate5, and title and content are shown as
                // received.
                helper.setText(R.id.tv_date, ToolDate.getDate5(item.createDate))
                        .setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_content, item.content);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgTypeInfo notice = mNotices.get(position);
                if (notice.jumpType == 1) {
                    IntentUtils.openActivity(NoticeListActivity.this, CommonWebViewActivity.class, "webUrl", notice.jumpParam);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getNotices();
    }

    private void getNotices() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // Only page 1 is ever requested, so later pages are not loaded.
        params.put("page", 1);
        // Built with this activity; only onSuccess is overridden, so failures are left to
        // DialogCallback.
        GenericNetWorkManager.get("v1/notice/list", params, this, new DialogCallback<BaseResponse<List<MsgTypeInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MsgTypeInfo>>> response) {
                // Cleared before adding so another call replaces the list instead of appending to
                // it.
                mNotices.clear();
                List<MsgTypeInfo> msg = response.body().msg;
                // A null msg is treated as an empty list.
                if (msg != null) {
                    mNotices.addAll(msg);
                }
                mAdapter.notifyDataSetChanged();
                // The empty view is set only when nothing came back, and the RecyclerView's parent
                // is given as the container it is inflated into.
                if (mNotices.isEmpty()) {
                    mAdapter.setEmptyView(R.layout.page__msg_empty, (ViewGroup) mRecyclerView.getParent());
                }
            }
        });
    }
}
