package com.vellator.fanshop.entities;

/**
 * One picture of a goods' mobile description: its address, label and the size to show it at
 * (width of the screen; height corrected once the bitmap is known).
 */
public class Mobiledescinfo {

    private String content;
    private String label;
    private int picWidth;
    private int picHeight;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }
}
