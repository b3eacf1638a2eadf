package com.vellator.fanshop.activities.banmadiandian.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Notices of one kind (system or activity), each row from the row layout the screen picks for
 * that kind. A row shows the notice's title, text and date; a row layout with a picture
 * (iv_img) shows the notice's picture, hidden when it has none.
 */
public class MessageTypeAdapter1 extends BaseQuickAdapter<MsgTypeInfo, BaseViewHolder> {

    public MessageTypeAdapter1(int layoutResId, List<MsgTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgTypeInfo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_date,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.createDate)));
        ImageView img = helper.getView(R.id.iv_img);
        if (img != null) {
            if (TextUtils.isEmpty(item.img)) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mContext, item.img, img);
            }
        }
    }
}
