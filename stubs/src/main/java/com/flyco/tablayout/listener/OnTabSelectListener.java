// Replaces listener.OnTabSelectListener of com.flyco.tablayout (H07000223/FlycoTabLayout, not served):
// told when a tab is clicked, either a new one or the one already selected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
