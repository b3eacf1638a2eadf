/*
 * Binds each Order to a listview_item_order row: shop title, Taobao order id, creation date and a
 * rounded icon, then a status badge and an earnings line chosen by the numeric state code. For
 * states 2, 6 and 10 it also sets up the flip/share button (text_fenxiangfanpai) from paiState and
 * paiCount, and may override the badge when backPoint is 0. A separate award row shows three
 * reward values when the order has a pai award. Every bind first hides the optional views so a
 * recycled row never keeps another order's extras, and a click on the button is passed to the
 * adapter's item click listener.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Order;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DrawableUtil;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {

    /**
     * Every row uses the fixed layout listview_item_order.
     */
    public OrderAdapter(Context context, List<Order> datas) {
        super(context, R.layout.listview_item_order, datas);
    }

    /**
     * Called for each visible position; all view state is reset or overwritten here because the
     * holder may still carry a previous order's values.
     */
    @Override
    public void convert(final BaseRecyclerHolder holder, final Order order, final int position) {
        ImageView img_order = (ImageView) holder.getView(R.id.img_order);
        TextView txt_order_title = (TextView) holder.getView(R.id.txt_order_title);
        final TextView text_fenxiangfanpai = (TextView) holder.getView(R.id.text_fenxiangfanpai);
        final LinearLayout llAward = (LinearLayout) holder.getView(R.id.llAward);
        final TextView tvNianhua = (TextView) holder.getView(R.id.tvNianhua);
        final TextView tvCunkuan = (TextView) holder.getView(R.id.tvCunkuan);
        final TextView tvXianjin = (TextView) holder.getView(R.id.tvXianjin);
        TextView tv_order_type = (TextView) holder.getView(R.id.tv_order_type);
        TextView txt_order_id = (TextView) holder.getView(R.id.txt_order_id);
        TextView txt_creattime = (TextView) holder.getView(R.id.txt_creattime);
        TextView txt_order_earn = (TextView) holder.getView(R.id.txt_order_earn);
        txt_order_title.setText(order.getShopTitle());
        txt_order_id.setText(order.getTaobaoOrderId());
        // createDate is a numeric string; Long.valueOf throws NumberFormatException if it is null
        // or not a number.
        txt_creattime.setText(ToolDate.getDate5(Long.valueOf(order.getCreateDate())));

        ImageLoader.getInstance().displayRoundImage(mContext, order.getIcon(), img_order, R.mipmap.default_img, 4);

        // Hidden by default; only the state 2/6/10 branch can make it visible again.
        text_fenxiangfanpai.setVisibility(View.GONE);

        // A null or non-numeric state throws NumberFormatException here, before the badge is set.
        int state = Integer.parseInt(order.getState());
        switch (state) {
            case -2:
            case -1:
                tv_order_type.setText("订单失效");
                txt_order_earn.setText("订单关闭");
                tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFF999999, 0.0F, 0));
                break;
            case 2:
            case 6:
            case 10:
                // The in-progress label applies only to states 2 and 6 with backPoint exactly -1;
                // state 10 always gets the stored label, e.g. state 6 with backPoint -1 is in
                // progress, while state 10 with backPoint -1 is not.
                if (state == 2 && order.getBackPoint() == -1.0D || state == 6 && order.getBackPoint() == -1.0D) {
                    tv_order_type.setText("正在存入");
                } else {
                    tv_order_type.setText("已存入");
                }
                tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFF0ABE00, 0.0F, 0));
                // The button needs a non-empty Taobao order id and a backPoint other than -1, so
                // an order still being deposited never shows it.
                if (!TextUtils.isEmpty(order.getTaobaoOrderId()) && order.getBackPoint() != -1) {
                    text_fenxiangfanpai.setVisibility(View.VISIBLE);
                    switch (order.getPaiState()) {
                        case 0:
                            text_fenxiangfanpai.setBackgroundResource(R.mipmap.lingpzi);
                            text_fenxiangfanpai.setText("翻牌子");
                            break;
                        case 1:
                            // A paiCount of 0 shows the share variant; otherwise the count is
                            // appended, e.g. 3 gives "领牌子/3".
                            if (order.getPaiCount() == 0) {
                                text_fenxiangfanpai.setBackgroundResource(R.mipmap.fenxpaiz);
                                text_fenxiangfanpai.setText("分享翻牌");
                            } else {
                                text_fenxiangfanpai.setBackgroundResource(R.mipmap.lingpzi);
                                text_fenxiangfanpai.setText("领牌子/" + order.getPaiCount());
                            }
                            break;
                        case 10:
                            text_fenxiangfanpai.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    text_fenxiangfanpai.setVisibility(View.GONE);
                }

                // A backPoint of 0 replaces the badge text and green background set above with the
                // grey invalid style.
                if (order.getBackPoint() == 0) {
                    txt_order_earn.setText("本商品不支持存款");
                    tv_order_type.setText("存入无效");
                    tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFF999999, 0.0F, 0));
                } else {
                    // The literal comes first so a null payType simply fails the match instead of
                    // throwing.
                    if ("1".equals(order.getPayType()))
                    {
                        txt_order_earn.setText("佣金收益: ");
                        // The span covers the whole formatted number, 1.1x size and red, and is
                        // appended after the plain prefix so only the amount is styled.
                        SpannableString span = new SpannableString(DecimalFormatUtil.getInstanse().b(order.getBackPoint()));
                        span.setSpan(new RelativeSizeSpan(1.1f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_FA5A5A)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txt_order_earn.append(span);
                        txt_order_earn.append(" 元");
                    } else if (state == 2 && order.getBackPoint() == -1.0D || state == 6 && order.getBackPoint() == -1.0D) {
                        txt_order_earn.setText("正在存入中 ");
                    } else {
                        // Other pay types show the real paid amount (getRealPay) instead of
                        // backPoint.
                        txt_order_earn.setText("存款金额: ");
                        SpannableString span = new SpannableString(DecimalFormatUtil.getInstanse().b(order.getRealPay()));
                        span.setSpan(new RelativeSizeSpan(1.1f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_FA5A5A)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txt_order_earn.append(span);
                        txt_order_earn.append(" 元");
                    }
                }
                break;
            case 4:
            case 8:
                tv_order_type.setText("订单失效");
                txt_order_earn.setText("订单关闭");
                tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFF999999, 0.0F, 0));
                break;
            case 7:
                tv_order_type.setText("未付款");
                tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFFFF3753, 0.0F, 0));
                txt_order_earn.setText("订单未付款");
                break;
            default:
                tv_order_type.setText("普通");
                tv_order_type.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 5, 0xFF29ABE2, 0.0F, 0));
                txt_order_earn.setText("");
                break;
        }

        // Reset on every bind; shown only when the order has a Taobao id and isHasPaiAward is
        // true.
        llAward.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(order.getTaobaoOrderId()) && order.isHasPaiAward()) {
            llAward.setVisibility(View.VISIBLE);
            // A zero value is written as the literal "0"; any other value is concatenated as
            // returned, e.g. 5 gives "+5".
            tvNianhua.setText("+" + (order.getPaiAwardRate() == 0 ? "0" : order.getPaiAwardRate()));
            tvCunkuan.setText("+" + (order.getPaiAwardSave() == 0 ? "0" : order.getPaiAwardSave()));
            tvXianjin.setText("+" + (order.getPaiAwardAvailable() == 0 ? "0" : order.getPaiAwardAvailable()));
        }

        // A new listener is attached per bind so it captures this row's order and position; clicks
        // are dropped while no item click listener is set.
        text_fenxiangfanpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onClick(v,holder,order,position);
                }
            }
        });
    }

}
