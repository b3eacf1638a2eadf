// Replaces ImageLoader of code.realya.imageloader (the original project's image-loading module, not
// available): loads images by URL into ImageViews through Glide 4.9 (GlideApp), with placeholder and
// error images, rounded corners, and a bitmap handed to a listener.
package code.realya.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import code.realya.imageloader.listener.IGetBitmapListener;
import code.realya.imageloader.tranform.GlideRoundedCornersTransform;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }

    /** An image of the app's own resources. */
    public void displayImage(Context context, @DrawableRes int resourceId, ImageView imageView) {
        GlideApp.with(context).load(resourceId).into(imageView);
    }

    /** placeholder shows while loading and when the load fails. */
    public void displayImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        displayImage(context, url, imageView, placeholder, placeholder);
    }

    public void displayImage(Context context, String url, ImageView imageView,
                             @DrawableRes int placeholder, @DrawableRes int error) {
        GlideApp.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** Cropped to the view from the centre, corners rounded by radius dp. */
    public void displayRoundImage(Context context, String url, ImageView imageView,
                                  @DrawableRes int placeholder, int radius) {
        GlideApp.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new GlideRoundedCornersTransform(radius, GlideRoundedCornersTransform.CornerType.ALL))
                .into(imageView);
    }

    /**
     * Loads the image at url as a bitmap (from Glide's caches when it is there) and hands it to the
     * listener on the main thread; a failed load hands over null.
     */
    public void getBitmapFromCache(Context context, String url, final IGetBitmapListener listener) {
        GlideApp.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onBitmap(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
