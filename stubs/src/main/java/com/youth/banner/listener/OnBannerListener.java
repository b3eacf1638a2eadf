// Replaces OnBannerListener of com.youth.banner: told which page of the Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
