/*
 * Scales ViewPager pages by their distance from the centre and keeps each page's iv_cover image
 * fully transparent. Every page must contain an iv_cover view, as MainStarAdapter's pages do, or
 * the alpha calls fail.
 */
package com.vellator.fanshop.views.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.vellator.fanshop.R;

/**
 * 轮播图效果
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {

    private Context mContext;

    public RotationPageTransformer() {

    }

    public void setContext(Context context){
        mContext = context;
    }

    private static final float MIN_SCALE = 0.85f; // 需要缩小的比例；
    private static final float MIN_ALPHA = 0.6f; // 最小的alpha值；


    @Override
    public void transformPage(View page, float position) {

        // Scale shrinks linearly with offset but never below 0.85: position 0.1 gives 0.9,
        // position 0.3 gives 0.85.
        float scale = Math.max(MIN_SCALE, 1-Math.abs(position));
        float alpha = Math.max(MIN_ALPHA, 1-Math.abs(position));
        ImageView top = (ImageView) page.findViewById(R.id.iv_cover);

        // Pages at least one width to the left get the minimum scale directly; for position 1 or
        // more the formula also yields 0.85.
        if (position <= -1){ // [-Infinity,-1]
            ///缩放
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            top.setAlpha(0f);
        }else if (position < 0) {
            top.setAlpha(0f);
            //缩放
            page.setScaleX(scale);
            page.setScaleY(scale);

        }else if (position >= 0 &&  position < 1) {
            top.setAlpha(0f);
            //缩放
            page.setScaleX(scale);
            page.setScaleY(scale);

        }else if (position >= 1) { // [1,+Infinity]
            top.setAlpha(0f);

            //缩放
            page.setScaleX(scale);
            page.setScaleY(scale);

        }
    }
}
