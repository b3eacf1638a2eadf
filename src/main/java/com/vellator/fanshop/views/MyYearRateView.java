/*
 * Draws a horizontal rating scale for a yearly rate: a labelled cursor above a five-segment
 * colored bar, with tick numbers below. The value lives in mYearRate, which setYearRate caps at
 * 25, and setView rebuilds every child from that value, so setView must run after setYearRate for
 * a change to show. The cursor's x offset is proportional to the rate, and the grade word for the
 * band holding the rate appears on the cursor while its label in the row is hidden. Bands are 1–5,
 * 5–10, 10–15, 15–20 and 20 upward, each lower bound inclusive.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.DrawableUtil;

public class MyYearRateView extends LinearLayout {

    public MyYearRateView(Context context) {
        super(context);
        // This constructor only sets orientation; nothing is drawn until setView is called.
        setOrientation(VERTICAL);
    }

    /**
     * Field initializers run before the constructor body, so setView called from the
     * three-argument constructor sees this default of 10.
     */
    double mYearRate = 10;

    public MyYearRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyYearRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setView();
    }

    public void setYearRate(double yearRate) {
        // Values above 25 are capped so the cursor stays on the scale; lower values are kept as
        // given, and a rate under 1 shows the first grade's word and background.
        mYearRate = yearRate;
        if (mYearRate > 25)
            mYearRate = 25;
    }

    public void setView() {
        // Clearing first lets setView be called again without stacking copies of the scale.
        removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT; this 50dp strip holds both the cursor and the grade labels, which
        // overlap at its bottom.
        relativeLayout.setLayoutParams(new LayoutParams(-1, DisplayUtil.dp2px(50)));
        addView(relativeLayout);
        //游标
        TextView textView_cursor = new TextView(getContext());
        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(50), DisplayUtil.dp2px(28));
        params_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_text.bottomMargin = DisplayUtil.dp2px(7);
        // The cursor is 50dp wide, so the -10dp start puts its center 15dp from the left at rate
        // 0, the width of the side Space. Example where dp2px(50) is 150 and dp2px(10) is 30 on a
        // 1080px screen at rate 10: 10/25 × (1080 − 150) = 372, minus 30 gives 342. The screen
        // width is used, not this view's width.
        params_text.leftMargin = -DisplayUtil.dp2px(10) + (int) (mYearRate / 25 * (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(50)));
        textView_cursor.setLayoutParams(params_text);
        textView_cursor.setBackgroundResource(getBgResourceId());
        textView_cursor.setText(getText());
        textView_cursor.setTextSize(15);
        textView_cursor.setPadding(0, DisplayUtil.dp2px(2), 0, 0);
        textView_cursor.setGravity(Gravity.CENTER_HORIZONTAL);
        textView_cursor.setTextColor(Color.WHITE);
        relativeLayout.addView(textView_cursor);
        //等级文字
        LinearLayout labelLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams params_labelLayout = new RelativeLayout.LayoutParams(-1, -2);
        params_labelLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelLayout.setLayoutParams(params_labelLayout);
        labelLayout.setGravity(Gravity.BOTTOM);
        relativeLayout.addView(labelLayout);
        // Spaces at both ends match those around the bar and the scale, so the five weighted
        // labels line up with the five segments.
        addSpace(labelLayout);
        addTextViewTop(labelLayout, "较差", 1, 5);
        addTextViewTop(labelLayout, "中等", 5, 10);
        addTextViewTop(labelLayout, "良好", 10, 15);
        addTextViewTop(labelLayout, "优秀", 15, 20);
        // The last band's upper bound of 115 lies above the 25 cap, so any stored rate of 20 or
        // more falls in it.
        addTextViewTop(labelLayout, "极好", 20, 115);
        addSpace(labelLayout);
        //进度条
        LinearLayout barLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params_barLayout = new LinearLayout.LayoutParams(-1, DisplayUtil.dp2px(16));
        params_barLayout.bottomMargin = DisplayUtil.dp2px(5);
        params_barLayout.topMargin = DisplayUtil.dp2px(5);
        barLayout.setLayoutParams(params_barLayout);
        addView(barLayout);
        addSpace(barLayout);
        // Segments follow the grade order of the labels above; only the first and last get rounded
        // ends.
        addMiddumView(barLayout, 0xFFFF3753, 0);
        addMiddumView(barLayout, 0xFFF9AA00, 1);
        addMiddumView(barLayout, 0xFF09BD00, 2);
        addMiddumView(barLayout, 0xFF29ABE2, 3);
        addMiddumView(barLayout, 0xFF0071BC, 4);
        addSpace(barLayout);
        //刻度
        LinearLayout scaleLayout = new LinearLayout(getContext());
        // Added with default params, which in this vertical layout mean full width and
        // wrap-content height.
        addView(scaleLayout);
        addSpace(scaleLayout);
        // Ticks 1 to 20 take equal weight, so each sits at the left edge of its segment; 25 is
        // wrap-content at the right end.
        addTextViewBottom(scaleLayout, "1", 0);
        addTextViewBottom(scaleLayout, "5", 1);
        addTextViewBottom(scaleLayout, "10", 2);
        addTextViewBottom(scaleLayout, "15", 3);
        addTextViewBottom(scaleLayout, "20", 4);
        addTextViewBottom(scaleLayout, "25", 5);
        addSpace(scaleLayout);
    }

    private boolean getYearRateStatus(int begin, int end) {
        // Lower bound inclusive, upper bound exclusive: a rate of exactly 10 falls in 10–15, not
        // 5–10.
        return mYearRate >= begin && mYearRate < end;
    }

    private int getBgResourceId() {
        // The starting value is also the fallback for rates below 1, which match no branch.
        int bgResId = R.mipmap.bg_jiaocha;
        if (mYearRate >= 1 && mYearRate < 5) {
            //0较差
            bgResId = R.mipmap.bg_jiaocha;
        } else if (mYearRate >= 5 && mYearRate < 10) {
            //1中等
            bgResId = R.mipmap.bg_zhongdeng;
        } else if (mYearRate >= 10 && mYearRate < 15) {
            //2良好
            bgResId = R.mipmap.bg_lianghao;
        } else if (mYearRate >= 15 && mYearRate < 20) {
            //3优秀
            bgResId = R.mipmap.bg_youxiu;
        } else if (mYearRate >= 20) {
            //4极好
            bgResId = R.mipmap.bg_jihao;
        }
        return bgResId;
    }

    private String getText() {
        // Uses the same band boundaries as getBgResourceId, with the first grade's word as the
        // fallback for rates below 1.
        return mYearRate >= 1 && mYearRate < 5 ? "较差" : mYearRate >= 5 && mYearRate < 10 ? "中等" : mYearRate >= 10 && mYearRate < 15 ? "良好" : mYearRate >= 15 && mYearRate < 20 ? "优秀" : mYearRate >= 20 ? "极好" : "较差";
    }

    private void addTextViewTop(LinearLayout labelLayout, String text, int start, int end) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(R.color.black_tab2));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(new LayoutParams(0, -2, 1));
        labelLayout.addView(textView);
        // INVISIBLE keeps the label's weighted slot, so the other labels do not shift while the
        // cursor shows that word.
        if (getYearRateStatus(start, end)) {
            textView.setVisibility(INVISIBLE);
        } else textView.setVisibility(VISIBLE);
    }

    private void addMiddumView(LinearLayout barLayout, int bgColor, int index) {
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(0, -1, 1));
        barLayout.addView(view);
        float radiicorner = DisplayUtil.dp2px(16);
        if (index == 0) {
            float[] radii = new float[8];
            // In GradientDrawable's radii order (x/y pairs for top-left, top-right, bottom-right,
            // bottom-left), indices 0, 1, 6 and 7 are the left corners; the radius equals the 16dp
            // bar height.
            radii[0] = radii[1] = radii[6] = radii[7] = radiicorner;
            radii[2] = radii[3] = radii[4] = radii[5] = 0.0f;
            view.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), radii,
                    5.0f, bgColor, 0.0f, GradientDrawable.RECTANGLE));
        } else if (index == 4) {
            float[] radii = new float[8];
            radii[0] = radii[1] = radii[6] = radii[7] = 0.0f;
            // Indices 2 to 5 are the top-right and bottom-right corners, rounding the right end of
            // the bar.
            radii[2] = radii[3] = radii[4] = radii[5] = radiicorner;
            view.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), radii,
                    5.0f, bgColor, 0.0f, GradientDrawable.RECTANGLE));
        } else {
            // Middle segments are plain rectangles, so neighbouring segments meet with square
            // edges.
            view.setBackgroundColor(bgColor);
        }
    }

    private void addTextViewBottom(LinearLayout scaleLayout, String text, int index) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(R.color.black_tab2));
        textView.setTextSize(14);
        scaleLayout.addView(textView);
        // Index 5 is the final tick; giving it no weight keeps it from taking a sixth column.
        if (index < 5) {
            textView.setLayoutParams(new LayoutParams(0, -2, 1));
        } else {
            textView.setLayoutParams(new LayoutParams(-2, -2));
        }
    }

    private void addSpace(LinearLayout view) {
        Space space = new Space(getContext());
        // A 15dp margin column at the parent's full height.
        space.setLayoutParams(new LayoutParams(DisplayUtil.dp2px(15), -1));
        view.addView(space);
    }

}
