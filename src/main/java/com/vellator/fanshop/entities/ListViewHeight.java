/*
 * Plain holder that pairs a ListView height with whether that ListView may scroll; it has no
 * behaviour beyond its accessors.
 */
package com.vellator.fanshop.entities;

public class ListViewHeight {
    // ListView的高度
    private int listViewHeight;
    // 这个ListView是否可滑动
    private boolean canScroll;

    /**
     * Leaves the height at 0 and canScroll false.
     */
    public ListViewHeight() {

    }

    public ListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
