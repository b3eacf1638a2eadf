/*
 * Serializable model for one search category row: its name, a type that picks the row layout, and
 * either a direct storeList or a list of subcategories, each with its own storeList. The two
 * StoreListInfo classes hold the same six fields but are distinct types. SearchItemAdapter1 takes
 * the top-level one and SearchItemAdapter2 takes the one nested in SubCategoryInfo.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import java.io.Serializable;
import java.util.List;

public class SearchDataInfo implements Serializable {

    private static final long serialVersionUID = 8095682270353447329L;
    public static final int SINGLE_LAYOUT1 = 1;
    public static final int SINGLE_LAYOUT2 = 2;

    public int categoryId;
    public String name;
    public int parentId;
    /**
     * MultipleItemAdapter compares this against SINGLE_LAYOUT1 and SINGLE_LAYOUT2 to choose the
     * row layout; toString does not print it.
     */
    public int type;
    /**
     * Read by ItemProvider1, which treats null and empty alike.
     */
    public List<StoreListInfo> storeList;
    /**
     * Read by ItemProvider2 and TabItemAdapter, where each entry's position becomes its tab's tag.
     */
    public List<SubCategoryInfo> subCategory;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * SearchDataInfo, and serializing it also writes that enclosing object.
     */
    public class StoreListInfo implements Serializable{
        public int categoryId;
        public String picUrl;
        public String subTitle;
        public String title;
        public int type;
        public String url;

        @Override
        public String toString() {
            return "StoreListInfo{" +
                    "categoryId=" + categoryId +
                    ", picUrl='" + picUrl + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "SearchDataInfo{" +
                "categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", storeList=" + storeList +
                ", subCategory=" + subCategory +
                '}';
    }

    public class SubCategoryInfo implements Serializable{

        public int categoryId;
        public String name;
        public int parentId;
        public List<StoreListInfo> storeList;

        @Override
        public String toString() {
            return "SubCategoryInfo{" +
                    "categoryId=" + categoryId +
                    ", name='" + name + '\'' +
                    ", parentId=" + parentId +
                    ", storeList=" + storeList +
                    '}';
        }

        public class StoreListInfo implements Serializable{
            public int categoryId;
            public String picUrl;
            public String subTitle;
            public String title;
            public int type;
            public String url;

            @Override
            public String toString() {
                return "StoreListInfo{" +
                        "categoryId=" + categoryId +
                        ", picUrl='" + picUrl + '\'' +
                        ", subTitle='" + subTitle + '\'' +
                        ", title='" + title + '\'' +
                        ", type=" + type +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
