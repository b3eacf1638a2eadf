/*
 * Serializable holder for one share action, pairing an int resource id with a display name; it has
 * no logic beyond its getters and setters.
 */
package com.vellator.fanshop.activities.banmadiandian.circle;

import java.io.Serializable;

public class SellShareActionBean implements Serializable {

    private int actionResId;
    private String actionName;

    public int getActionResId() {
        return actionResId;
    }

    public void setActionResId(int actionResId) {
        this.actionResId = actionResId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
