/*
 * Draws a radar chart straight onto the canvas in onDraw, layer by layer: grid rings and spokes,
 * then the clamped data polygon filled and outlined, then the axis labels, then the centre text.
 * The setters only store their values and draw() triggers the repaint, so callers set all the
 * lists before calling draw(). The number of axes is the shorter of the value and name lists. The
 * original-value list may be shorter than that, and then gives empty labels. One Path and one Rect
 * are reset and reused across the passes.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per entry of the point lists, the first pointing straight up and the rest
 * clockwise at equal angles. Each point value (0 to 1) marks how far along its axis the filled
 * polygon reaches; the axis end shows the point name with its original value under it. Two lines
 * of text sit in the middle. Set the data, then call draw().
 */
public class GraphicsPolygonView extends View {

    /** Grid rings drawn behind the data, at 1/4, 2/4, 3/4 and 4/4 of the radius. */
    private static final int RINGS = 4;

    /**
     * The lists are kept as given, not copied, so later changes the caller makes to them show up
     * at the next redraw.
     */
    private List<Float> mPointValue = new ArrayList<>();
    private List<String> mOriginalValue = new ArrayList<>();
    private List<String> mPointName = new ArrayList<>();
    private String mCenterValue = "";
    private String mCenterValue2 = "";

    /**
     * The paints are set up once in the constructor, where stroke widths and text sizes are dp and
     * sp values turned into pixels by density and scaledDensity.
     */
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mTextBounds = new Rect();

    public GraphicsPolygonView(Context context) {
        this(context, null);
    }

    public GraphicsPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphicsPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;

        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(density);
        mGridPaint.setColor(0xFFE5E5E5);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0x66FF3753);

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1.5f * density);
        mStrokePaint.setColor(0xFFFF3753);

        mNamePaint.setTextSize(13 * scaled);
        mNamePaint.setColor(0xFF333333);
        mNamePaint.setTextAlign(Paint.Align.CENTER);

        mValuePaint.setTextSize(12 * scaled);
        mValuePaint.setColor(0xFF999999);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mCenterPaint.setTextSize(20 * scaled);
        mCenterPaint.setColor(0xFFFF3753);
        mCenterPaint.setFakeBoldText(true);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);

        mCenterPaint2.setTextSize(12 * scaled);
        mCenterPaint2.setColor(0xFF666666);
        mCenterPaint2.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * None of the setters invalidates the view; new data appears only after draw() or some other
     * redraw.
     */
    public void setPointValue(List<Float> pointValue) {
        mPointValue = pointValue != null ? pointValue : new ArrayList<Float>();
    }

    public void setOriginalValue(List<String> originalValue) {
        mOriginalValue = originalValue != null ? originalValue : new ArrayList<String>();
    }

    public void setPointName(List<String> pointName) {
        mPointName = pointName != null ? pointName : new ArrayList<String>();
    }

    public void setCenterValue(String centerValue) {
        mCenterValue = centerValue != null ? centerValue : "";
    }

    public void setCenterValue2(String centerValue2) {
        mCenterValue2 = centerValue2 != null ? centerValue2 : "";
    }

    /**
     * Redraws the chart with the data set so far.
     */
    public void draw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lists of different lengths are cut to the shorter one. Fewer than three axes draw
        // nothing at all, not even the centre text.
        int count = Math.min(mPointValue.size(), mPointName.size());
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Room around the polygon for two lines of label text.
        float labelSpace = mNamePaint.getTextSize() + mValuePaint.getTextSize() + 8 * getResources().getDisplayMetrics().density;
        // Width allows 1.6 label spaces per side and height one; with a label space of 50 px in a
        // 600 by 500 view, the radius is min(300 - 80, 250 - 50) = 200.
        float radius = Math.min(getWidth() / 2f - labelSpace * 1.6f, getHeight() / 2f - labelSpace);
        // A view too small for the labels draws nothing, rather than a polygon with a negative
        // radius.
        if (radius <= 0) {
            return;
        }
        // Angle between neighbouring axes, in radians; five axes give 72 degrees each.
        double step = 2 * Math.PI / count;

        // Grid rings and axes.
        for (int ring = 1; ring <= RINGS; ring++) {
            float r = radius * ring / RINGS;
            mPath.reset();
            for (int i = 0; i < count; i++) {
                // Sine for x and minus cosine for y put angle 0 straight up and turn growing
                // angles clockwise, because the screen's y axis points down.
                float x = cx + (float) (r * Math.sin(step * i));
                float y = cy - (float) (r * Math.cos(step * i));
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            canvas.drawPath(mPath, mGridPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.sin(step * i)),
                    cy - (float) (radius * Math.cos(step * i)), mGridPaint);
        }

        // Data polygon; values are clamped to the chart.
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Float v = mPointValue.get(i);
            // Null counts as 0 and values are clamped to 0..1, so 1.4 reaches the axis end and a
            // negative value stays at the centre.
            float value = v == null ? 0f : Math.max(0f, Math.min(1f, v));
            float x = cx + (float) (radius * value * Math.sin(step * i));
            float y = cy - (float) (radius * value * Math.cos(step * i));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        // The same path is filled and then stroked, so the outline lies on top of the translucent
        // fill.
        canvas.drawPath(mPath, mFillPaint);
        canvas.drawPath(mPath, mStrokePaint);

        // Axis labels: name, then the original value under it.
        float labelRadius = radius + labelSpace / 2f + 4 * getResources().getDisplayMetrics().density;
        // Each label is anchored at labelRadius along its axis, beyond the outer ring.
        for (int i = 0; i < count; i++) {
            double sin = Math.sin(step * i);
            double cos = Math.cos(step * i);
            float x = cx + (float) (labelRadius * sin);
            float y = cy - (float) (labelRadius * cos);
            // Labels beside the chart move out by half their width so they don't cross the grid.
            String name = mPointName.get(i) != null ? mPointName.get(i) : "";
            float halfWidth = mNamePaint.measureText(name) / 2f;
            // Side labels move out by up to half their width, while labels at the top and bottom,
            // where sin is 0, stay centred on their axis.
            x += (float) (halfWidth * sin);
            // A missing or null original value prints as an empty string.
            String value = i < mOriginalValue.size() && mOriginalValue.get(i) != null ? mOriginalValue.get(i) : "";
            // The name sits just above the anchor and the value one value-text height below it, so
            // the pair straddles the anchor point.
            float nameBaseline = y - 2;
            float valueBaseline = y + mValuePaint.getTextSize();
            canvas.drawText(name, x, nameBaseline, mNamePaint);
            canvas.drawText(value, x, valueBaseline, mValuePaint);
        }

        // Centre text, the two lines centred together.
        mCenterPaint.getTextBounds("0", 0, 1, mTextBounds);
        // The height of a digit's glyph bounds is used rather than the text size, so the block
        // centres on the ink that is actually drawn.
        float h1 = mTextBounds.height();
        float gap = 4 * getResources().getDisplayMetrics().density;
        float total = h1 + gap + mCenterPaint2.getTextSize();
        // Top of the two-line block. The first baseline is one glyph height below it, and the
        // second is a gap plus the small text size further down.
        float top = cy - total / 2f;
        canvas.drawText(mCenterValue, cx, top + h1, mCenterPaint);
        canvas.drawText(mCenterValue2, cx, top + h1 + gap + mCenterPaint2.getTextSize(), mCenterPaint2);
    }
}
