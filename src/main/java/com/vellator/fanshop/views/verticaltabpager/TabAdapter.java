package com.vellator.fanshop.views.verticaltabpager;

/**
 * Supplies the tabs of a VerticalTabLayout: count, and per tab its badge number (0 for none), icon
 * (null for none), title and background resource (0 for the layout's own).
 */
public interface TabAdapter {

    int getCount();

    int getBadge(int position);

    QTabView.TabIcon getIcon(int position);

    QTabView.TabTitle getTitle(int position);

    int getBackground(int position);
}
