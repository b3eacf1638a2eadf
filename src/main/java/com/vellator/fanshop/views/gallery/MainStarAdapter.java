/*
 * Pages through a list of MemberInterests, inflating one card per item with its title, subtitle
 * and vertical picture. Tapping a card reads the stored member level. Level above 0 opens the
 * item's URL in WebViewActivity. Anyone else gets one lazily created MemberVipDialog. Each page
 * view doubles as its own key, which isViewFromObject and destroyItem rely on.
 */
package com.vellator.fanshop.views.gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.widgets.MemberVipDialog;
import com.vellator.fanshop.entities.MemberInterests;
import com.flyco.animation.ZoomEnter.ZoomInEnter;

import java.util.List;

public class MainStarAdapter extends PagerAdapter {

    private List<MemberInterests> mDatas;
    private Context mContext;
    private CustomViewPager mViewPager;
    /**
     * Reassigned on every instantiateItem, so after paging these point to the most recently
     * created page, not necessarily the visible one.
     */
    private ImageView mImageView;
    private ImageView mIvCover;
    private TextView mTvName,mTvLeve;
    private int mOriginSize;
    /**
     * Created on the first non-member tap and reused for later taps on any page.
     */
    private MemberVipDialog mMarketDialog;

    public MainStarAdapter(List<MemberInterests> ImageId, Context context, CustomViewPager viewPager,int size) {
        this.mDatas = ImageId;
        this.mContext = context;
        this.mViewPager = viewPager;
        this.mOriginSize = size;
    }

    @Override
    public int getCount() {
        // The list is read live, so changes need notifyDataSetChanged before the pager sees them.
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root itself, so identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Not attached here because the view is added to the container explicitly below.
        View root = LayoutInflater.from(mContext).inflate(R.layout.star_item_layout, container, false);
        final LinearLayout rootView = (LinearLayout) root.findViewById(R.id.start_root);
        mImageView = (ImageView) root.findViewById(R.id.iv_star_item);
        mIvCover = (ImageView) root.findViewById(R.id.iv_cover);
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mTvLeve = (TextView) root.findViewById(R.id.tv_level);
        MemberInterests info =  mDatas.get(position);
        // Empty or null titles show as empty text.
        mTvName.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        mTvLeve.setText(TextUtils.isEmpty(info.getSubTitle()) ? "" : info.getSubTitle());
        ImageLoader.getInstance().displayImage(mContext,
                info.getVerticalPicUrl(),
                mImageView,R.mipmap.default_img);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at tap time by the captured position, so it reflects the list as it is
                // then.
                final String url = mDatas.get(position).getUrl();
                String spLevel = TaoApplication.getDefaultSpString("level");
                if(TextUtils.isEmpty(spLevel)){
                    // A missing level counts as 0, meaning not a member; a non-numeric stored
                    // value makes parseInt throw NumberFormatException.
                    spLevel = "0";
                }
                int level = Integer.parseInt(spLevel);
                if(level > 0){
                    //已是会员，直接打开链接
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(mContext,WebViewActivity.class);
                        intent.putExtra("webUrl",url);
                        mContext.startActivity(intent);
                    }
                }else{
                    if(mMarketDialog == null){
                        mMarketDialog = new MemberVipDialog(mContext);
                    }

                    mMarketDialog.onCreateView();
                    mMarketDialog.setUiBeforShow();
                    mMarketDialog.showAnim(new ZoomInEnter());
                    mMarketDialog.setCanceledOnTouchOutside(false);
                    mMarketDialog.setCancelable(false);
                    // Keeps a repeated tap from showing the dialog again while it is already up.
                    if(!mMarketDialog.isShowing()){
                        mMarketDialog.show();
                    }
                }
            }
        });
        // The page must be in the container before it is returned as the key.
        container.addView(root);

        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because the key object is the page view itself.
        container.removeView((View) object);
    }

}
