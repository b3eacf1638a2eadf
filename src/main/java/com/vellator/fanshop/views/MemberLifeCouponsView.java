/*
 * Lays out up to four life-coupon category logos as a vertical stack of rows, two images per row
 * with a 10dp gap, and reports taps through a click callback with the tapped index. The
 * constructor calls initView before any data exists, when it does nothing, so callers must call
 * setMaps and then initView themselves. Each initView call removes all children and rebuilds them.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.LifeCouponsCategory;
import com.vellator.fanshop.nineofnine.ExcGoldGridView;
import com.vellator.fanshop.utils.DisplayUtil;

import java.util.List;

public class MemberLifeCouponsView extends LinearLayout {

    List<LifeCouponsCategory> mLifeCouponsCategories;
    /**
     * Read only when an image is tapped, so it may be set before or after initView.
     */
    ExcGoldGridView.ClickCallBack mClickCallBack;

    public void setMaps(List<LifeCouponsCategory> banners) {
        // Stores the list only; nothing is rebuilt until initView runs again.
        this.mLifeCouponsCategories = banners;
    }

    public void setclickCallBack(ExcGoldGridView.ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    public MemberLifeCouponsView(Context context) {
        this(context, null);
    }

    public MemberLifeCouponsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLifeCouponsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        initView();
    }

    public void initView() {
        if (mLifeCouponsCategories != null) {
            int n = 0;
            this.removeAllViews();
            this.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(0));
            n = mLifeCouponsCategories.size();
            LinearLayout linearLayout = null;
            // Half the screen width left after the 10dp left and right padding and the 10dp gap
            // between the two images. For example, on a 1080-pixel screen where dp2px(30) is 90,
            // width is 495 and h is 168 × 495 / 340 = 244 after truncation.
            float width = (float) (getResources().getDisplayMetrics().widthPixels
                    - DisplayUtil.dp2px(30)) / 2;
            // two images per row, each keeping a 340:168 aspect ratio
            int h = (int) (168.0f * width / 340.0f);
            // Only the first four categories are used, which gives at most two rows.
            if (n > 4) {
                n = 4;
            }
            for (int i = 0; i < n; i++) {
                // Even indices open a new row with height h and a 10dp bottom margin. Odd indices
                // fetch that row back as the last child added.
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(getContext());
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, h);
                    params.bottomMargin = DisplayUtil.dp2px(10);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(HORIZONTAL);
                    addView(linearLayout);
                } else {
                    linearLayout = (LinearLayout) getChildAt(getChildCount() - 1);
                }
                if (i == n - 1 && n % 2 != 0) {
                    View viewSpace = new View(getContext());
                    viewSpace.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                    linearLayout.addView(viewSpace);
                } else {
                    LifeCouponsCategory lifeCoupons = mLifeCouponsCategories.get(i);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(getContext(), lifeCoupons.getCategoryLogo(),
                            imageView, R.mipmap.default_img);
                    imageView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                    linearLayout.addView(imageView);
                    // Copied into a final local so the anonymous listener can capture this image's
                    // index, which the callback receives as the position.
                    final int finalI = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mClickCallBack != null) {
                                mClickCallBack.setClickCallBack(v, finalI);
                            }
                        }
                    });
                    // Only the left image of a row gets the fixed 10dp Space after it. The images
                    // on both sides then share the remaining width equally through their weights
                    // of 1.
                    if (i % 2 == 0) {
                        Space space = new Space(getContext());
                        space.setLayoutParams(new LinearLayoutCompat.LayoutParams(DisplayUtil.dp2px(10), LayoutParams.MATCH_PARENT));
                        linearLayout.addView(space);
                    }
                }
            }
        }
    }

    public interface ClickCallBack {
        void setClickCallBack(View view, int position);
    }
}
