// Replaces Segment of com.zhouyou.view.segmentedbar (zhou-you/SegmentedBarView, not served): one
// coloured range [minValue, maxValue] of a SegmentedBarView.
package com.zhouyou.view.segmentedbar;

public class Segment {

    private final float minValue;
    private final float maxValue;
    private final int color;

    public Segment(float minValue, float maxValue, int color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public int getColor() {
        return color;
    }
}
