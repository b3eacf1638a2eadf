package com.vellator.fanshop.activities.banmadiandian.circle;

import java.io.Serializable;
import java.util.List;

/**
 * One circle (素材) post, read by Gson: the poster, the HTML text, when it was posted
 * (milliseconds), its pictures and comments, how often it was shared, and the goods it promotes
 * with the commission earned on it.
 */
public class SellEntity implements Serializable {

    private String name;
    private String headPic;
    private String content;
    private long createTime;
    private List<PicsBean> pics;
    private List<SellComment> comment;
    private int shareCount;
    private String backPoint;
    private long shopId;
    private String itemId;

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public List<SellComment> getComment() {
        return comment;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getBackPoint() {
        return backPoint;
    }

    public long getShopId() {
        return shopId;
    }

    public String getItemId() {
        return itemId;
    }
}
