// Stands in for UMImage of the Umeng share SDK: an image to share (a URL, a resource or a file). It is
// never sent anywhere here.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageResourceId) {
    }

    public UMImage(Context context, File imageFile) {
    }
}
