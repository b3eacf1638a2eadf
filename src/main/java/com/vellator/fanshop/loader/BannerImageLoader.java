/*
 * Banner image loader that loads each path with Glide and shows a default banner image while
 * loading and on error. displayImage first calls isValidContextForGlide, so nothing is loaded for
 * a null context or for an activity that is finishing or destroyed.
 */
package com.vellator.fanshop.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import code.realya.imageloader.GlideApp;

import com.bumptech.glide.request.RequestOptions;
import com.vellator.fanshop.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        if (isValidContextForGlide(context)) {
            // The path goes through String.valueOf, so any object is loaded by its text form.
            // thumbnail(0.4f) shows a copy at 40% size first.
            GlideApp.with(context)
                    .load(String.valueOf(path))
                    .thumbnail(0.4f)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_banner_img)
                            .error(R.mipmap.default_banner_img))
                    .into(imageView);
        }
    }

    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older versions rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return false;
                }
            }
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
