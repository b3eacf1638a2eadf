/*
 * Two lists share one page and are switched by the tab texts without reloading. loadData fetches
 * the message types and the first page of posts, and onResume refreshes the types once they have
 * loaded. The circle list pages on its own, asking for the next page at the bottom while loading
 * and hasMore allow it. Sharing a post copies its text and opens CircleShareDialog. The dialog's
 * save action stores the pictures one at a time through a chain of callbacks, and its other action
 * opens WeChat.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.circle.PicsBean;
import com.vellator.fanshop.activities.banmadiandian.circle.SellAdapter;
import com.vellator.fanshop.activities.banmadiandian.circle.SellEntity;
import com.vellator.fanshop.activities.banmadiandian.circle.SellShareBack;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.callback.RecycleViewCopyListener;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.utils.ImggeUtil;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.views.dialog.CircleShareDialog;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The message tab of the main screen. Tab 0: the kinds of messages, with their unread counts, each
 * opening its list; tab 1: the circle, posts of goods to share (pictures saved for a WeChat
 * moment, text copied), loading more at the end.
 */
public class MessageOrCircleFragment extends BasePageFragment implements SellShareBack, RecycleViewCopyListener {

    private TextView tvTabMsg;
    private TextView tvTabCircle;
    private RecyclerView rvMsg;
    private RecyclerView rvCircle;
    /**
     * Backing list of msgAdapter, held by reference and replaced in place by loadMsgTypes.
     */
    private final List<MsgInfo> msgTypes = new ArrayList<>();
    /**
     * Backing list of sellAdapter: page 1 replaces its contents and later pages append.
     */
    private final List<SellEntity> posts = new ArrayList<>();
    private BaseQuickAdapter<MsgInfo, BaseViewHolder> msgAdapter;
    private SellAdapter sellAdapter;
    /**
     * Last page whose answer held posts. An empty or failed next page leaves it unchanged.
     */
    private int page = 1;
    /**
     * Set by loadPosts and cleared in onFinish, so the scroll listener never stacks requests.
     */
    private boolean loading;
    /**
     * Cleared when a page returns no posts. Scrolling then loads nothing until a page 1 load
     * returns posts.
     */
    private boolean hasMore = true;
    /**
     * Kept in a field so the dialog callback and savePics can reach the dialog that share builds.
     */
    private CircleShareDialog shareDialog;

    /**
     * defaultTab chooses the list shown first: 0 for messages, 1 for the circle.
     */
    public static MessageOrCircleFragment newInstance(int defaultTab) {
        MessageOrCircleFragment fragment = new MessageOrCircleFragment();
        Bundle args = new Bundle();
        args.putInt("defaultTab", defaultTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_message_circle;
    }

    @Override
    public void initView(View rootView) {
        tvTabMsg = rootView.findViewById(R.id.tv_tab_msg);
        tvTabCircle = rootView.findViewById(R.id.tv_tab_circle);
        rvMsg = rootView.findViewById(R.id.rv_msg);
        rvCircle = rootView.findViewById(R.id.rv_circle);
        // The fragment is the click listener, and onClick maps the circle tab's id to 1 and any
        // other id to 0.
        tvTabMsg.setOnClickListener(this);
        tvTabCircle.setOnClickListener(this);

        msgAdapter = new BaseQuickAdapter<MsgInfo, BaseViewHolder>(R.layout.item_msg_type, msgTypes) {
            @Override
            protected void convert(BaseViewHolder helper, MsgInfo item) {
                helper.setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_date, item.date > 0
                                ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.date)) : "")
                        .setText(R.id.tv_num, item.num > 99 ? "99+" : String.valueOf(item.num))
                        .setVisible(R.id.tv_num, item.num > 0);
                ImageLoader.getInstance().displayImage(mActivity, item.img, (ImageView) helper.getView(R.id.iv_img),
                        R.mipmap.ic_launcher);
            }
        };
        // The type id of the tapped row goes to MessageTypeListActivity as "type".
        msgAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(
                new Intent(mActivity, MessageTypeListActivity.class).putExtra("type", msgTypes.get(position).id)));
        rvMsg.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMsg.setAdapter(msgAdapter);
        // The empty view shows while msgTypes is empty, including before the first answer.
        msgAdapter.setEmptyView(R.layout.page__msg_empty, rvMsg);

        sellAdapter = new SellAdapter(mActivity, posts, 1, this, this);
        rvCircle.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCircle.setAdapter(sellAdapter);
        rvCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down with nothing left below. The flags stop
                // duplicate requests and requests after the last page.
                if (dy > 0 && !loading && hasMore && !recyclerView.canScrollVertically(1)) {
                    loadPosts(page + 1);
                }
            }
        });
        // Without arguments, the message tab is shown.
        selectTab(getArguments() == null ? 0 : getArguments().getInt("defaultTab"));
    }

    @Override
    protected void loadData() {
        loadMsgTypes();
        loadPosts(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a message list: its unread count has changed
        if (!isHidden() && !msgTypes.isEmpty()) {
            loadMsgTypes();
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId() == R.id.tv_tab_circle ? 1 : 0);
    }

    private void selectTab(int tab) {
        // Only colours and visibility change, so both lists keep their contents and scroll
        // positions.
        tvTabMsg.setTextColor(tab == 0 ? Color.parseColor("#FC4F38") : Color.parseColor("#333333"));
        tvTabCircle.setTextColor(tab == 1 ? Color.parseColor("#FC4F38") : Color.parseColor("#333333"));
        rvMsg.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        rvCircle.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    private HttpParams userParams() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        return params;
    }

    private void loadMsgTypes() {
        GenericNetWorkManager.get("v1/notice/type/list", userParams(), mActivity,
                new DialogCallback<BaseResponse<List<MsgInfo>>>(null) {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<MsgInfo>>> response) {
                        // Cleared only on success, so a failed refresh keeps the old counts.
                        msgTypes.clear();
                        if (response.body().msg != null) {
                            msgTypes.addAll(response.body().msg);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadPosts(final int toPage) {
        loading = true;
        HttpParams params = userParams();
        params.put("page", toPage);
        params.put("type", 1);
        GenericNetWorkManager.get("v1/public/shop/article/list", params, mActivity,
                new DialogCallback<BaseResponse<List<SellEntity>>>(toPage == 1 ? mActivity : null) {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<SellEntity>>> response) {
                        List<SellEntity> list = response.body().msg;
                        if (toPage == 1) {
                            posts.clear();
                        }
                        // A null or empty page ends paging, and on page 1 the list then stays
                        // cleared.
                        hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            posts.addAll(list);
                            page = toPage;
                        }
                        sellAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish clears loading whether the request succeeded or not.
                        super.onFinish();
                        loading = false;
                    }
                });
    }

    /** The post's pictures to save for a WeChat moment, its text copied to go with them. */
    @Override
    public void share(SellEntity data, int currentType) {
        // A post without pictures gives an empty list. The dialog still opens, and saving ends at
        // once with nothing saved.
        final List<PicsBean> pics = data.getPics() == null ? new ArrayList<PicsBean>() : data.getPics();
        // The text is copied before the dialog appears, so it is already on the clipboard to paste
        // alongside the pictures.
        copy(data.getContent());
        shareDialog = new CircleShareDialog(mActivity, pics, type -> {
            if (type == CircleShareDialog.TYPE_SAVE) {
                savePics(pics, 0, 0);
            } else {
                shareDialog.dismiss();
                // Null when the WeChat package is not installed, which the toast branch handles.
                Intent weChat = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (weChat == null) {
                    ToastUtil.makeText(mActivity, "请先安装微信").show();
                } else {
                    startActivity(weChat);
                }
            }
        });
        shareDialog.show();
    }

    /** Saves the pictures from index on, one after another, to the gallery. */
    private void savePics(final List<PicsBean> pics, final int index, final int saved) {
        // The chain ends after the last picture: setText is called if any picture was saved,
        // otherwise setProgressGone.
        if (index >= pics.size()) {
            if (saved > 0) {
                shareDialog.setText();
            } else {
                shareDialog.setProgressGone();
            }
            return;
        }
        // The next call runs inside the bitmap callback, so pictures are fetched and saved
        // strictly in order. Example: with 3 pictures where the second bitmap is null, the chain
        // ends with saved = 2 and setText is called.
        ImageLoader.getInstance().getBitmapFromCache(mActivity, pics.get(index).getImg(), bitmap -> savePics(pics,
                index + 1, saved + (bitmap != null && ImggeUtil.saveImageToGallery(mActivity, bitmap) != null ? 1 : 0)));
    }

    @Override
    public void callBackContent(View view, String content, int position) {
        copy(content);
        ToastUtil.makeText(mActivity, getString(R.string.sell_copy_suc)).show();
    }

    private void copy(String content) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && content != null) {
            // Html.fromHtml turns tags such as <br> into plain text before copying. Null content
            // or a missing clipboard copies nothing.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", Html.fromHtml(content).toString()));
        }
    }
}
