/*
 * Reads the picture list and the start index from the launching intent and feeds them to a
 * ViewPager. Its adapter builds one ImageView per page on demand and removes it when the pager
 * drops that page. A page-change listener keeps the n/total text in step, and the last line sets
 * that text once for the starting page.
 */
package com.vellator.fanshop.views.ninegrid.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.views.ninegrid.ImageInfo;

import java.util.List;

/**
 * Swipes through the big pictures of IMAGE_INFO (a list of ImageInfo), starting at CURRENT_ITEM;
 * a tap closes it.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // A missing extra leaves images null, and getCount then reports no pages.
        final List<ImageInfo> images = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        final TextView indicator = (TextView) findViewById(R.id.tv_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches each page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new view, and tapping it finishes the activity.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage(ImagePreviewActivity.this,
                        images.get(position).bigImageUrl, image, R.mipmap.default_img);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem, so the container holds only the pages the
                // pager keeps.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so position 2 of 5 images reads 3/5.
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        int current = getIntent().getIntExtra("CURRENT_ITEM", 0);
        pager.setCurrentItem(current);
        // onPageSelected reports only changes, so the starting page, page 0 in particular, needs
        // its text set here.
        indicator.setText((current + 1) + "/" + pager.getAdapter().getCount());
    }
}
