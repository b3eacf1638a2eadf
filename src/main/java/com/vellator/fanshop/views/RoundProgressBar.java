/*
 * Draws a circular gauge: a 266-degree background arc, a progress arc over it ending in a filled
 * knob, and a value text with a caption in the middle. Colors, sizes, max, initial progress,
 * style, caption and the isDaren switch come from styled attributes in the constructor; isDaren
 * changes both the default caption and the number format. onDraw recomputes all geometry from the
 * current width on every pass, and setProgress clamps the value and schedules a redraw with
 * postInvalidate. The FILL style draws a pie sector over a full circle instead of the arc and
 * knob.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;

public class RoundProgressBar extends View {
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so the track runs from 137 to 403 (43)
     * degrees, leaving a 94-degree gap centered at the bottom (90 degrees).
     */
    public static final int START_ANGLE = 137;
    Context context;
    private int roundColor;// 圆环颜色
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float textSize2;
    private float roundWidth;
    private int max;
    private float progress;
    private boolean textIsDisplayable;
    private boolean isDaren;
    /**
     * Selects STROKE (0) or FILL (1) in onDraw; any other value draws only the track and the text.
     */
    private int style;
    private String textKey;

    public static final int STROKE = 0;
    public static final int FILL = 1;
    private Paint paint;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFF89494);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFFFFFFF);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFFFFFFFF);
        // The fallback dimensions are raw pixels, not scaled by density.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 45);
        textSize2 = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSizev2, 35);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 15);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 25);
        progress = mTypedArray.getFloat(R.styleable.RoundProgressBar_progress, 0);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        isDaren = mTypedArray.getBoolean(R.styleable.RoundProgressBar_isDaren, false);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        textKey = mTypedArray.getString(R.styleable.RoundProgressBar_textKey);
        // A missing or empty textKey attribute falls back to a caption chosen by isDaren.
        if (TextUtils.isEmpty(textKey)) {
            if (isDaren) {
                textKey = "好友人数";
            } else {
                textKey = "年化利率";
            }
        }
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int width = this.getWidth();//获取自定义View的宽度
        int centre = width / 2; // 获取圆心的x坐标
        // Leaves one and a half stroke widths between the arc's center line and the edge; width
        // 300 with roundWidth 15 gives centre 150 and radius (int) 127.5 = 127.
        int radius = (int) (centre - roundWidth / 2 - roundWidth); // 圆环的半径
        // The oval uses centre on both axes, so the gauge is sized from the width alone and needs
        // a view at least as tall as it is wide to fit.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // Maps progress onto the 266-degree track: with max 25 and progress 10 the sweep is 106.4
        // degrees.
        float angel = 266 * progress / max;


        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The shared paint is set up again before the progress arc, because both arcs use it with
        // different colors.
        canvas.drawArc(oval, START_ANGLE, 266, false, paint);  // 画圆环背景

        //显示的文字
        Paint paint_progress = new Paint();
        paint_progress.setStrokeWidth(0);
        paint_progress.setAntiAlias(true);  // 消除锯齿
        paint_progress.setColor(textColor);
        paint_progress.setTextSize(textSize);
        paint_progress.setTypeface(Typeface.DEFAULT_BOLD);


        // isDaren replaces the percent form with DecimalFormatUtil's getInteger output, which has
        // no percent sign.
        String rate = DecimalFormatUtil.getInstanse().b(progress) + "%";
        if (isDaren) {
            rate = DecimalFormatUtil.getInstanse().getInteger(progress);
        }

        float textWidth = paint_progress.measureText(rate);// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        Paint paintKey = new Paint();
        paintKey.setStrokeWidth(0);
        paintKey.setColor(ContextCompat.getColor(context, R.color.black_3F2000));
        paintKey.setTextSize(textSize2);
        paintKey.setAntiAlias(true);  // 消除锯齿
        paintKey.setTypeface(Typeface.DEFAULT_BOLD);
        float keyTextWidth = paintKey.measureText(textKey);

        if (textIsDisplayable) {

            // Each string is centered on x by subtracting half its measured width; the value's
            // baseline sits above the center and the caption's below it, both offset by half of
            // textSize.
            canvas.drawText(rate, centre - textWidth / 2, centre - textSize / 2 + DisplayUtil.dp2px(10), paint_progress);
            canvas.drawText(textKey, centre - keyTextWidth / 2, centre + textSize / 2 + DisplayUtil.dp2px(11), paintKey);
        }

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor);  // 设置进度的颜色
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The extra degree gives a nonzero sweep at progress 0, so the round cap still
                // marks the start.
                canvas.drawArc(oval, START_ANGLE, angel + 1, false, paint);
                //画出圆环上的圆圈
                float circleStrokeWidth = roundWidth + DisplayUtil.dp2px(1.5f);
                Paint paint_circle = new Paint();
                paint_circle.setStrokeWidth(circleStrokeWidth);
                paint_circle.setColor(roundProgressColor);
                paint_circle.setAntiAlias(true);
                paint_circle.setTypeface(Typeface.DEFAULT_BOLD);
                // Places the knob at the arc's end; continuing the example, 137 + 106.4 = 243.4
                // degrees, cos ≈ −0.448 and sin ≈ −0.894, so with centre 150 and radius 127 the
                // knob center is about (93.1, 36.4).
                float cx = (float) (centre + radius * Math.cos(Math.PI * (START_ANGLE + angel) / 180));
                float cy = (float) (centre + radius * Math.sin(Math.PI * (START_ANGLE + angel) / 180));
                // The value is passed as the circle's radius, and paint_circle keeps Paint's
                // default FILL style, so the knob is a solid disc of radius roundWidth plus 1.5dp.
                canvas.drawCircle(cx, cy, circleStrokeWidth, paint_circle);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, 120, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Negative values are rejected; a new max shows only after the next redraw, since none is
        // requested here.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度,需要同步
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, e.g. 30 with max 25 stores 25; after that the check below
        // always passes, so every non-negative call stores the value and redraws.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate, unlike invalidate, may be called from a thread other than the UI
            // thread.
            postInvalidate();
        }

    }

    /**
     * The Cricle getters and setters read and write roundColor and roundProgressColor; like the
     * other setters here they do not request a redraw.
     */
    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Writes the same field as setCricleColor.
     */
    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public void setTextSize2(float textSize2) {
        this.textSize2 = textSize2;
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public void setDaren(boolean daren) {
        // Overwrites textKey with this mode's default caption, so a custom caption must be set
        // with setTextKey after this call; no redraw is requested.
        isDaren = daren;
        if (isDaren) {
            textKey = "好友人数";
        } else {
            textKey = "年化利率";
        }
    }
}
