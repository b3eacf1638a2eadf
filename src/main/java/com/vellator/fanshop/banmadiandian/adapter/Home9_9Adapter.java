/*
 * Builds the home screen's banner rows, one per ShopBannerBean, in item_home_goods. Each row gets
 * a title and subtitle, position-based styling, and a horizontal nested list of the banner's
 * shopList drawn by Home9_9ItemAdapter. A tap on any nested goods item goes to LoginActivity when
 * no token is stored. Otherwise the outer row position picks the screen: row 0 logs home_9_9 and
 * opens SpecialGoodsActivity, and row 1 logs home_bangdan and opens RankActivity.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.home.ranking.RankActivity;
import com.vellator.fanshop.nineofnine.SpecialGoodsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Home9_9Adapter extends BaseQuickAdapter<Home9_9Info.ShopBannerBean, BaseViewHolder> {
    public Home9_9Adapter(List<Home9_9Info.ShopBannerBean> mList) {
        super(R.layout.item_home_goods, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Home9_9Info.ShopBannerBean item) {
        TextView mTextView1 = helper.getView(R.id.tv_title);

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_title2, item.subTitle);

        // Styling depends on the layout position. Row 0 gets an orange gradient title and the
        // divider line, and row 1 gets a red-pink gradient. Later rows show no gradient,
        // background or divider.
        mTextView1.getPaint().setShader(null);
        mTextView1.setBackground(null);
        helper.setVisible(R.id.line, false);
        switch (helper.getLayoutPosition()) {
            case 0:
                // The gradient runs vertically from y=0 to the text size, so it spans one line of
                // text; CLAMP holds the end colour below that.
                LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, mTextView1.getPaint().getTextSize()
                        , Color.parseColor("#FFFF8D44"), Color.parseColor("#FFFF4600"), Shader.TileMode.CLAMP);
                mTextView1.getPaint().setShader(mLinearGradient);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_home);
                mTextView1.setBackground(drawable);

                helper.setVisible(R.id.line, true);
                break;

            case 1:
                LinearGradient mLinearGradient1 = new LinearGradient(0, 0, 0, mTextView1.getPaint().getTextSize()
                        , Color.parseColor("#FFFF464C"), Color.parseColor("#FFFF2C9D"), Shader.TileMode.CLAMP);
                mTextView1.getPaint().setShader(mLinearGradient1);

                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.shape_home2);
                mTextView1.setBackground(drawable2);

                break;
            default:
                break;
        }

        RecyclerView mRecyclerView = helper.getView(R.id.rv_list);
        // A fresh layout manager and child adapter are created on every bind, so the nested list
        // always reflects this item's shopList.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        Home9_9ItemAdapter mHome9_9ItemAdapter = new Home9_9ItemAdapter(item.shopList);
        mRecyclerView.setAdapter(mHome9_9ItemAdapter);

        // The clicked child position is ignored, so every goods item in a row opens the same
        // screen for that row.
        mHome9_9ItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty or absent token counts as logged out, so the user goes to login and no
                // analytics event fires.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The outer position is read when the click happens, not when the row was
                    // bound, so it follows the holder's current place in the list.
                    switch (helper.getLayoutPosition()) {
                        case 0:
                            MobclickAgent.onEvent(mContext, "home_9_9");
                            mContext.startActivity(new Intent(mContext, SpecialGoodsActivity.class));
                            break;
                        case 1:
                            MobclickAgent.onEvent(mContext, "home_bangdan");
                            mContext.startActivity(new Intent(mContext, RankActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
