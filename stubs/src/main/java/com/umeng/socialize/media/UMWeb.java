// Stands in for UMWeb of the Umeng share SDK: a link card to share (URL, title, description and
// picture). It is never sent anywhere here.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
