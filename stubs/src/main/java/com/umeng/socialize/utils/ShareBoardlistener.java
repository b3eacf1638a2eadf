// Stands in for ShareBoardlistener of the Umeng share SDK: hears the platform picked on the share
// board of ShareAction.open() (here the one the setting stub.share.board names).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
