/*
 * Binds SellEntity posts into item_sell2 rows. Each row shows the author's name and avatar, HTML
 * content as text, an optional photo grid, a posting time, a share count and a nested comment
 * list. Every bind builds a fresh NineAdapter and CommentsAdapter for its row and reconfigures the
 * nested RecyclerView through setRecyclerParam. User actions go to different places. Share taps
 * reach SellShareBack together with mFromType. Long presses on content reach
 * RecycleViewCopyListener. The detail link opens GoodsDetailActivity. A comment's copy button
 * writes that comment's text, with <br> tags stripped, to the clipboard.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.circle.NineAdapter;
import com.vellator.fanshop.activities.banmadiandian.circle.SellComment;
import com.vellator.fanshop.activities.banmadiandian.circle.SellEntity;
import com.vellator.fanshop.activities.banmadiandian.circle.SellShareBack;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerAdapter;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerHolder;
import com.vellator.fanshop.banmadiandian.callback.RecycleViewCopyListener;
import com.vellator.fanshop.utils.DateUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.RoundImageView;
import com.vellator.fanshop.views.ninephotoView.NinePhotoView;

import java.util.List;

public class SellAdapter2 extends BaseRecyclerAdapter<SellEntity> {
    private SellShareBack sellShareBack;
    /**
     * Fixed at 1 and passed both to NineAdapter and to the share callback.
     */
    private int mFromType = 1;
    private RecycleViewCopyListener copyListener;
    /**
     * Reassigned on every convert call, so it refers to the comment adapter of the most recently
     * bound row.
     */
    CommentsAdapter commentsAdapter;

    public SellAdapter2(Context context, List<SellEntity> data, SellShareBack sellShareBack, RecycleViewCopyListener copyListener) {
        super(context, R.layout.item_sell2, data);
        this.sellShareBack = sellShareBack;
        this.copyListener = copyListener;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final SellEntity item, final int position) {
        // A null or empty name is shown as "".
        holder.setText(R.id.tv_sell_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        RoundImageView headRoundIv = holder.getView(R.id.riv_head);
        ImageLoader.getInstance().displayImage(mContext, item.getHeadPic(), headRoundIv, R.mipmap.default_head);
        // Html.fromHtml turns tags such as <br> into styled text. Concatenating with "" then
        // converts the result to a plain String, which drops the spans.
        holder.setText(R.id.tv_sell_content, "" + Html.fromHtml(item.getContent()));
        NinePhotoView mNineGoodsView = holder.getView(R.id.nine_photo);
        // Visibility is set in both branches because a recycled row may still hold the grid state
        // of an earlier post.
        if (item.getPics() != null && item.getPics().size() > 0) {
            NineAdapter nineAdapter = new NineAdapter(mContext, mFromType, item.getPics());
            mNineGoodsView.setAdapter(nineAdapter);
            nineAdapter.notifyChanged();
            mNineGoodsView.setVisibility(View.VISIBLE);
        } else {
            mNineGoodsView.setVisibility(View.GONE);
        }

        // Picks the time format. A post from today uses getDate4 in sell_send_time_today. Any
        // older post uses getDate5 in sell_send_time.
        boolean isToday = DateUtil.IsToday(ToolDate.getDate5(item.getCreateTime()));
        if (isToday) {
            holder.setText(R.id.tv_sell_time, mContext.getString(R.string.sell_send_time_today, "" + ToolDate.getDate4(item.getCreateTime())));
        } else {
            holder.setText(R.id.tv_sell_time, mContext.getString(R.string.sell_send_time, "" + ToolDate.getDate5(Long.valueOf(item.getCreateTime()))));
        }
        RecyclerView recyclerView = holder.getView(R.id.rv_sell_comments);
        // The nested list is reconfigured on every bind, not once per view holder.
        setRecyclerParam(recyclerView, mContext);
        commentsAdapter = new CommentsAdapter(mContext, item.getComment());
        recyclerView.setAdapter(commentsAdapter);
        holder.setText(R.id.tv_sell_collection_count, String.valueOf(item.getShareCount()));
        recyclerView.setVisibility(View.VISIBLE);
        // The detail link is shown for every post, whatever its data.
        holder.setVisible(R.id.tv_sell_look_detail, true);
        holder.setOnClickListener(R.id.ll_sell_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellShareBack != null) {
                    sellShareBack.share(item, mFromType);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_sell_look_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The shop id is sent as a String under "id", while the item id is passed
                // unchanged under "itemId".
                intent.putExtra("id", "" + item.getShopId());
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
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run after the callback.
                return false;
            }
        });
    }


    /**
     * An inner class, so the copy handler can call the outer filterShareContent.
     */
    public class CommentsAdapter extends BaseRecyclerAdapter<SellComment> {
        public CommentsAdapter(Context context, List<SellComment> data) {
            super(context, R.layout.item_comment, data);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final SellComment data, int position) {
            TextView textView = holder.getView(R.id.tv_comment_name);
            // Renders the commenter's name and " :" in one color, followed by the comment text in
            // another, as a single HTML string.
            textView.setText(Html.fromHtml("<font color=\"#5C6E93\">" + data.getName() + " :</font>" + "<font color=\"#3C3C44\">" + data.getContent() + "</font>"));
            holder.setOnClickListener(R.id.tv_comment_copy, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw comment content after filtering, not the text displayed in
                    // the row.
                    ClipData cData = ClipData.newPlainText("text", filterShareContent(data.getContent()));
                    if (cManager != null) {
                        cManager.setPrimaryClip(cData);
                    }
                    ToastUtils.showShort(mContext.getString(R.string.sell_copy_suc));
                }
            });
        }
    }

    /**
     * Removes decorations left by an earlier bind, then adds one divider, so each rebind of a
     * recycled row ends with a single divider. It also sets a vertical LinearLayoutManager, a
     * transparent background and a default item animator.
     */
    private void setRecyclerParam(RecyclerView recyclerView, Context context) {
        int size = recyclerView.getItemDecorationCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        // The divider is 2dp high and white.
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, 0, DisplayUtil.dp2px(2),
                context.getResources().getColor(R.color.white));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    // Strips HTML line breaks before the text is copied
    private String filterShareContent(String shareContent) {
        // For example, "a<br>b<br/>c" becomes "abc", and null or empty input returns "".
        return TextUtils.isEmpty(shareContent) ? "" : shareContent.replaceAll("<br>", "").replaceAll("<br/>", "");
    }
}
