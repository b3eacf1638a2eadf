/*
 * Holds the category tree that Gson reads from the reply. Only the two inner classes are
 * Parcelable; each writes its fields to a Parcel and reads them back through its CREATOR, so a
 * category list can travel in a Bundle. The outer status and msg wrapper is not Parcelable.
 */
package com.vellator.fanshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Gson model of v1/public/shop/coupon/shopTypeList: status "1" on success and, in msg, the top
 * categories, each with a title and its sub-categories (title and picture). The entries are
 * Parcelable because the category pages receive the list in their arguments.
 */
public class ShopTypeListBean {

    private String status;
    private List<MsgBean> msg;

    public String getStatus() {
        return status;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    /**
     * A top category's Parcel form is its title followed by its typed list of sub-categories.
     */
    public static class MsgBean implements Parcelable {

        private String title;
        private List<ChildrenBean> children;

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Must read in the order writeToParcel writes: title first, then the list. Swapping either
         * side mixes up the fields. A null children list is written as a marker, and
         * createTypedArrayList turns it back into null rather than an empty list.
         */
        protected MsgBean(Parcel in) {
            title = in.readString();
            children = in.createTypedArrayList(ChildrenBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(children);
        }

        @Override
        public int describeContents() {
            // Zero: the parcel holds only strings and nested parcelables, with no file
            // descriptors.
            return 0;
        }

        public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
            @Override
            public MsgBean createFromParcel(Parcel in) {
                return new MsgBean(in);
            }

            @Override
            public MsgBean[] newArray(int size) {
                return new MsgBean[size];
            }
        };

        /**
         * A sub-category's Parcel form is two strings, title then pic, and the constructor reads
         * them back in that same order.
         */
        public static class ChildrenBean implements Parcelable {

            private String title;
            private String pic;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            /**
             * Must mirror writeToParcel exactly, title before pic.
             */
            protected ChildrenBean(Parcel in) {
                title = in.readString();
                pic = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(pic);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel in) {
                    return new ChildrenBean(in);
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    return new ChildrenBean[size];
                }
            };
        }
    }
}
