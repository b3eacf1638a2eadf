/*
 * Binds each circle post in a feed list: author name and avatar, post text, posting time, share
 * count, a nested comments list and the post's pictures. The mode given to the constructor decides
 * the layout. Mode 1 shows the pictures in a NineAdapter grid together with earnings, a buy
 * button, a detail link and comments. Any other mode shows them in a two-column SuCaiAdapter grid
 * and hides those extras. Share taps go to the SellShareBack callback and then report a share task
 * to the server, while long presses on the post text go to the copy listener. Nested adapters and
 * layout managers are recreated on every bind, so each bind replaces the nested lists' contents.
 */
package com.vellator.fanshop.activities.banmadiandian.circle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerAdapter;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerHolder;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.callback.RecycleViewCopyListener;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.utils.DateUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.RoundImageView;
import com.vellator.fanshop.views.SpacesItemDecoration;
import com.vellator.fanshop.views.ninephotoView.NinePhotoView;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @desc 素材
 */
public class SellAdapter extends BaseRecyclerAdapter<SellEntity> {

    /**
     * 1 selects the goods layout and anything else the material layout; the value is also passed
     * back to the share callback.
     */
    private int mFromType;
    private SellShareBack sellShareBack;
    /**
     * Reassigned on each material-mode bind; only the most recently created manager is kept here.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * A single decoration instance shared by every material grid, giving 5dp spacing across two
     * columns. Reusing one instance lets it be removed by identity before it is added again.
     */
    private SpacesItemDecoration itemDecoration;
    /**
     * Receives long presses on the post text, together with the raw content and the row position.
     */
    private RecycleViewCopyListener copyListener;

    public SellAdapter(Context context, List<SellEntity> data, int mFromType, SellShareBack sellShareBack, RecycleViewCopyListener copyListener) {
        super(context, R.layout.item_sell2, data);
        this.mFromType = mFromType;
        this.sellShareBack = sellShareBack;
        this.copyListener = copyListener;
        this.itemDecoration = new SpacesItemDecoration(2, DisplayUtil.dp2px(5), false);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final SellEntity item, final int position) {
        // A null or empty name is shown as an empty string.
        holder.setText(R.id.tv_sell_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        RoundImageView headRoundIv = holder.getView(R.id.riv_head);
        ImageLoader.getInstance().displayImage(mContext, item.getHeadPic(), headRoundIv, R.mipmap.ic_launcher);
        // Html.fromHtml parses the markup, and concatenating with an empty string turns the result
        // into plain text, so tags are dropped and any styling is lost.
        holder.setText(R.id.tv_sell_content, "" + Html.fromHtml(item.getContent()));
        RecyclerView rlvSuCai = holder.getView(R.id.rlv_sucai);
        NinePhotoView mNineGoodsView = holder.getView(R.id.nine_photo);

        // getDate5 parses the creation time to test for today. A post from today shows the
        // getDate4 form under sell_send_time_today; older posts show the getDate5 form under
        // sell_send_time.
        boolean isToday = DateUtil.IsToday(ToolDate.getDate5(item.getCreateTime()));
        if (isToday) {
            holder.setText(R.id.tv_sell_time, mContext.getString(R.string.sell_send_time_today, "" + ToolDate.getDate4(item.getCreateTime())));
        } else {
            holder.setText(R.id.tv_sell_time, mContext.getString(R.string.sell_send_time, "" + ToolDate.getDate5(Long.valueOf(item.getCreateTime()))));
        }
        RecyclerView recyclerView = holder.getView(R.id.rv_sell_comments);
        // The comments list is reset before its adapter is swapped, so a recycled row gets a fresh
        // layout manager and divider.
        setRecyclerParam(recyclerView, mContext);
        recyclerView.setAdapter(new CommentsAdapter(mContext, item.getComment()));

        // The share count is set here for both modes; mode 1 overwrites it below with the earnings
        // text.
        holder.setText(R.id.tv_sell_collection_count, String.valueOf(item.getShareCount()));

        if (mFromType == 1) {
            rlvSuCai.setVisibility(View.GONE);
            mNineGoodsView.setVisibility(View.VISIBLE);
            // With no pictures the grid is hidden instead of being given an empty adapter.
            if(item.getPics() !=null && item.getPics().size()>0){
                NineAdapter nineAdapter = new NineAdapter(mContext, mFromType, item.getPics());
                mNineGoodsView.setAdapter(nineAdapter);
                // Called after setAdapter so the grid refreshes with this post's pictures.
                nineAdapter.notifyChanged();
            } else {
                mNineGoodsView.setVisibility(View.GONE);
            }

            // The same view then shows the earnings, the text 赚￥ followed by the back point, in
            // place of the share count.
            holder.setText(R.id.tv_sell_collection_count, "赚￥" + item.getBackPoint());

            holder.setVisible(R.id.ll_sell_buy, true);
            recyclerView.setVisibility(View.VISIBLE);

            holder.setVisible(R.id.tv_sell_look_detail, true);
        } else {

            rlvSuCai.setVisibility(View.VISIBLE);
            mNineGoodsView.setVisibility(View.GONE);
            // The shared decoration is removed before it is added back; otherwise every rebind of
            // a recycled row would add another copy and the spacing would grow.
            if (rlvSuCai.getItemDecorationCount() > 0) {
                rlvSuCai.removeItemDecoration(itemDecoration);
            }

            // A new GridLayoutManager is created on each bind, since a layout manager cannot be
            // attached to two RecyclerViews at once.
            mLayoutManager = new GridLayoutManager(mContext, 2);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            mLayoutManager.setAutoMeasureEnabled(true);
            rlvSuCai.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // outer list.
            rlvSuCai.setHasFixedSize(true);
            rlvSuCai.setNestedScrollingEnabled(false);
            rlvSuCai.addItemDecoration(itemDecoration);

            // Unlike mode 1, there is no empty check here; SuCaiAdapter receives item.getPics() as
            // it is.
            SuCaiAdapter suCaiAdapter = new SuCaiAdapter(mContext, item.getPics());
            rlvSuCai.setAdapter(suCaiAdapter);
            suCaiAdapter.notifyDataSetChanged();


            holder.setVisible(R.id.ll_sell_buy, false);
            recyclerView.setVisibility(View.GONE);

            holder.setVisible(R.id.tv_sell_look_detail, false);

            holder.setText(R.id.tv_sell_collection_count, String.valueOf(item.getShareCount()));
        }

        // Buy and look-detail both open goods detail with the post's shop id as a String and its
        // item id; buy also logs a circle_buy analytics event first.
        holder.setOnClickListener(R.id.ll_sell_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "circle_buy");
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", item.getShopId() + "");
                intent.putExtra("itemId", item.getItemId());
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.ll_sell_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing, and the server report is skipped as
                // well.
                if (sellShareBack != null) {
                    sellShareBack.share(item, mFromType);
                    // Reports a share with task type 2 after the callback has run.
                    share(2);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_sell_look_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", item.getShopId() + "");
                intent.putExtra("itemId", item.getItemId());
                mContext.startActivity(intent);
            }
        });

        holder.setOnLongClickListener(R.id.tv_sell_content, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (copyListener != null) {
                    copyListener.callBackContent(v, item.getContent(), position);
                }
                // Returning false leaves the long press unconsumed, so the view can still handle
                // it itself.
                return false;
            }
        });
    }

    /**
     * Resets a comments RecyclerView that may belong to a recycled row. It drops decorations left
     * from an earlier bind, then sets a transparent background, a vertical LinearLayoutManager, a
     * 2dp white divider and the default item animator.
     */
    private void setRecyclerParam(RecyclerView recyclerView, Context activity) {
        int size = recyclerView.getItemDecorationCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        //RecyclerView的默认其布局方式就是该控件最常见的布局方式，如横向布局 纵向布局，以及拖拽滑动效果的实现也是交给布局管理器来完成。
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(activity, 0, DisplayUtil.dp2px(2), activity.getResources().getColor(R.color.white));

        //设置Item添加和移除的动画，RecyclerView为设计了，默认使用DefaultItemAnimator
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    //去掉换行符
    private String filterShareContent(String shareContent) {
        // Null or empty content becomes an empty string, so the copied text is never null.
        if (TextUtils.isEmpty(shareContent)) {
            return "";
        }
        // Only these exact lowercase forms are removed. For example, "a<br>b<br/>c" becomes "abc",
        // while "<br />" or "<BR>" stay in the text.
        shareContent = shareContent.replaceAll("<br>", "");
        shareContent = shareContent.replaceAll("<br/>", "");
        return shareContent;
    }

    /**
     * Non-static inner class so it can use the outer filterShareContent; each comment row shows
     * the name and content in two colors, plus a copy button.
     */
    public class CommentsAdapter extends BaseRecyclerAdapter<SellComment> {

        public CommentsAdapter(Context context, List<SellComment> data) {
            super(context, R.layout.item_comment, data);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final SellComment data, final int position) {

            TextView textView = holder.getView(R.id.tv_comment_name);
            // Name and content are wrapped in font tags and parsed together, so any markup inside
            // the comment content is interpreted as well.
            textView.setText(Html.fromHtml("<font color=\"#5C6E93\">" + data.getName() + " :</font>" + "<font color=\"#3C3C44\">" + data.getContent() + "</font>"));

            holder.setOnClickListener(R.id.tv_comment_copy, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取剪贴板管理器：
                    ClipboardManager cManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData cData = ClipData.newPlainText("text", filterShareContent(data.getContent()));
                    // 将ClipData内容放到系统剪贴板里。
                    if (cManager != null) {// 防止手机出现异常
                        cManager.setPrimaryClip(cData);
                    }
                    // This toast is shown even when the clipboard service is unavailable and
                    // nothing was copied.
                    ToastUtils.showShort(mContext.getString(R.string.sell_copy_suc));
                }
            });
        }
    }

    /**
     * Reports a share to the daily share task endpoint, using the user id and token stored in
     * default shared preferences. The success handler is empty, and errors fall through to
     * DialogCallback's own handling.
     */
    private void share(int taskType) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"), new boolean[0]);
        params.put("token", TaoApplication.getDefaultSpString("token"), new boolean[0]);
        params.put("taskType", taskType, new boolean[0]);
        GenericNetWorkManager.get("v1/public/activity/dayTask/share", params, null, new DialogCallback<BaseResponse<String>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {

            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
            }
        });
    }

}
