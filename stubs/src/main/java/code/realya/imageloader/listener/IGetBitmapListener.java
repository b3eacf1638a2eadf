// Part of the replacement for code.realya.imageloader: hears the bitmap that
// ImageLoader.getBitmapFromCache loaded, or null when it could not be loaded.
package code.realya.imageloader.listener;

import android.graphics.Bitmap;

public interface IGetBitmapListener {
    void onBitmap(Bitmap bitmap);
}
