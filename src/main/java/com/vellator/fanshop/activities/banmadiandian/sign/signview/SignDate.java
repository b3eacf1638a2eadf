/*
 * Builds the whole calendar once, in the constructor: it adds a title, then a weekday row, then
 * the day grid, from top to bottom. The date comes from Calendar when the view is built, so a
 * calendar left open past midnight at a month's end keeps showing the old month. The day cells
 * come from AdapterDate, which gets the SignDayInfo as given. The grid's column count is tied to
 * the weekday row, so the header and the days stay lined up.
 */
package com.vellator.fanshop.activities.banmadiandian.sign.signview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.activities.banmadiandian.sign.SignDayInfo;

import java.util.Calendar;

/**
 * Sign-in calendar of the current month: a "yyyy年M月" title, a Sunday-first weekday row and a
 * seven-column grid of days filled by AdapterDate from the sign reply. The grid is as tall as all
 * its rows, so it can sit inside a scrolling parent.
 */
public class SignDate extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public SignDate(Context context, SignDayInfo signDayInfo) {
        super(context);
        setOrientation(VERTICAL);

        // Calendar.MONTH counts from zero, so 1 is added: in March get returns 2 and the title
        // reads "3月".
        Calendar now = Calendar.getInstance();
        TextView title = new TextView(context);
        title.setText(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        int padding = dp(8);
        title.setPadding(0, padding, 0, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        // Each weekday cell has zero width and weight 1, so the seven cells split the width
        // equally and line up with the grid's stretched columns.
        for (String day : WEEK_DAYS) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, dp(4), 0, dp(4));
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridView grid = new FullHeightGridView(context);
        // The column count is taken from WEEK_DAYS, so each day falls under its weekday label;
        // changing one without the other would shift the days.
        grid.setNumColumns(WEEK_DAYS.length);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(dp(4));
        // A transparent selector hides the highlight that a tapped cell would otherwise show.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setAdapter(new AdapterDate(context, signDayInfo));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the screen density, and the cast cuts off any fraction: 8 dp at
     * density 2.0 gives 16 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Measures every row instead of scrolling, so the whole month shows.
     */
    private static class FullHeightGridView extends GridView {

        FullHeightGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can hold. Measuring AT_MOST that size lets the GridView take the
            // height of all its rows instead of scrolling.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
