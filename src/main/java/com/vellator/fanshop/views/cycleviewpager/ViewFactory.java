package com.vellator.fanshop.views.cycleviewpager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellator.fanshop.R;

/**
 * Builds the page views of a CycleViewPager.
 */
public class ViewFactory {

    /**
     * A full-size, centre-cropped image loading url, with the banner placeholder until it
     * arrives.
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.default_banner_img)
                        .error(R.mipmap.default_banner_img))
                .into(imageView);
        return imageView;
    }
}
