// Replaces SegmentedBarView of com.zhouyou.view.segmentedbar (zhou-you/SegmentedBarView, not served):
// a horizontal bar along the bottom drawn as its coloured segments, each as long as its range, with a
// rounded sign above the bar at the current value, pointing down at it and showing the value's text.
package com.zhouyou.view.segmentedbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SegmentedBarView extends View {

    private final List<Segment> segments = new ArrayList<>();
    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();

    private Float value;
    private String valueText;
    private int signWidth;
    private int signHeight;
    private final int barHeight;
    private final int arrowHeight;

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        signWidth = dp(45);
        signHeight = dp(25);
        barHeight = dp(8);
        arrowHeight = dp(5);
        signPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setSegments(List<Segment> segments) {
        this.segments.clear();
        this.segments.addAll(segments);
        requestLayout();
        invalidate();
    }

    /** The value marked by the sign, which shows it as text. */
    public void setValue(Float value) {
        setValue(value, value == null ? null : formatValue(value));
    }

    /** The sign sits at value but shows text instead of the value. */
    public void setValue(Float value, String text) {
        this.value = value;
        this.valueText = text;
        invalidate();
    }

    public void setValueSignColor(int color) {
        signPaint.setColor(color);
        invalidate();
    }

    /** Size of the sign in pixels. */
    public void setValueSignSize(int width, int height) {
        signWidth = width;
        signHeight = height;
        requestLayout();
        invalidate();
    }

    private static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = getPaddingTop() + signHeight + arrowHeight + dp(4) + barHeight + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segments.isEmpty()) {
            return;
        }
        float min = segments.get(0).getMinValue();
        float max = segments.get(segments.size() - 1).getMaxValue();
        float range = max - min;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Laid out from the bottom: the bar, then the sign's arrow and the sign above it.
        float barTop = getHeight() - getPaddingBottom() - barHeight;

        for (Segment segment : segments) {
            float start = range > 0 ? left + (segment.getMinValue() - min) / range * width : left;
            float end = range > 0 ? left + (segment.getMaxValue() - min) / range * width : left + width;
            segmentPaint.setColor(segment.getColor());
            canvas.drawRect(start, barTop, end, barTop + barHeight, segmentPaint);
        }

        if (value == null) {
            return;
        }
        float clamped = Math.max(min, Math.min(max, value));
        float x = range > 0 ? left + (clamped - min) / range * width : left;
        // The sign stays inside the view even at the ends of the bar.
        float signLeft = Math.max(0, Math.min(getWidth() - signWidth, x - signWidth / 2f));
        float signTop = barTop - dp(4) - arrowHeight - signHeight;
        rect.set(signLeft, signTop, signLeft + signWidth, signTop + signHeight);
        float corner = signHeight / 4f;
        canvas.drawRoundRect(rect, corner, corner, signPaint);
        arrow.reset();
        arrow.moveTo(x - arrowHeight, signTop + signHeight);
        arrow.lineTo(x + arrowHeight, signTop + signHeight);
        arrow.lineTo(x, signTop + signHeight + arrowHeight);
        arrow.close();
        canvas.drawPath(arrow, signPaint);
        if (valueText != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(valueText, rect.centerX(), baseline, textPaint);
        }
    }
}
