/*
 * Builds its views in code. A centred horizontal row holding the icon and the title fills a
 * 50dp-high area, and the badge sits over it in the top-end corner of the frame. The title, icon
 * and background setters, and onCheckedChanged (called by the base class when the selection
 * changes), all store their value and call refresh, so colours, icon and background are reapplied
 * from the current checked state. Setters return the view, so VerticalTabLayout can chain them.
 */
package com.vellator.fanshop.views.verticaltabpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The standard tab: an optional icon and a title side by side, centred, with an optional number
 * badge in the top corner. Title colour and icon switch with the selection; the selected tab's
 * background is white.
 */
public class QTabView extends TabView {

    private final TextView mTitleView;
    private final ImageView mIconView;
    private final TextView mBadgeView;

    private TabTitle mTitle;
    private TabIcon mIcon;
    private int mBackgroundRes;

    public QTabView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 50dp in pixels, truncated: density 2.75 gives 137.
        int height = (int) (50 * density);
        setMinimumHeight(height);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        // Stays hidden until refresh finds an icon resource for the current state.
        mIconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4dp gap is on the icon's right, between the icon and the title.
        iconParams.rightMargin = (int) (4 * density);
        content.addView(mIconView, iconParams);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setMaxLines(2);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(mTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        mBadgeView = new TextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadgeView.setGravity(Gravity.CENTER);
        int badgeSize = (int) (16 * density);
        mBadgeView.setMinWidth(badgeSize);
        mBadgeView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(0xFFFF3753);
        // Half the 16dp height rounds both ends, so a one-digit badge at its 16dp minimum width is
        // a circle and longer text stretches it into a pill.
        badgeBg.setCornerRadius(badgeSize / 2f);
        mBadgeView.setBackground(badgeBg);
        mBadgeView.setVisibility(View.GONE);
        // Frame gravity TOP|END puts the badge in the top-end corner, 4dp in from the top and
        // right edges.
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize,
                Gravity.TOP | Gravity.END);
        badgeParams.topMargin = (int) (4 * density);
        badgeParams.rightMargin = (int) (4 * density);
        addView(mBadgeView, badgeParams);
    }

    public QTabView setTitle(TabTitle title) {
        mTitle = title;
        if (title != null) {
            mTitleView.setText(title.mContent);
        } else {
            // A null title clears the text but keeps the last text colour, since refresh only
            // colours the title when one exists.
            mTitleView.setText("");
        }
        refresh();
        return this;
    }

    public QTabView setIcon(TabIcon icon) {
        mIcon = icon;
        refresh();
        return this;
    }

    /**
     * A number above 0 shows the badge (99+ beyond 99); 0 hides it.
     */
    public QTabView setBadge(int count) {
        if (count > 0) {
            // 150 shows 99+ and 7 shows 7; 0 or a negative count hides the badge and keeps its old
            // text.
            mBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadgeView.setVisibility(View.VISIBLE);
        } else {
            mBadgeView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A drawable resource for the tab's background; 0 keeps the default.
     */
    public QTabView setBackgroundRes(int resId) {
        // Stored instead of applied directly, so refresh, which runs on every selection change,
        // doesn't replace it with the white or transparent default.
        mBackgroundRes = resId;
        refresh();
        return this;
    }

    @Override
    protected void onCheckedChanged(boolean checked) {
        refresh();
    }

    @Override
    public int getIndicatorColor() {
        // Without a title the bar falls back to the same red that TabTitle uses as its default
        // selected colour.
        return mTitle != null ? mTitle.mSelectedColor : 0xFFFF3753;
    }

    private void refresh() {
        boolean checked = isChecked();
        if (mTitle != null) {
            mTitleView.setTextColor(checked ? mTitle.mSelectedColor : mTitle.mNormalColor);
        }
        if (mIcon != null) {
            // A resource of 0 hides the icon in that state: with a selected icon set and a normal
            // icon of 0, the icon shows only while selected.
            int res = checked ? mIcon.mSelectedIcon : mIcon.mNormalIcon;
            mIconView.setImageResource(res);
            mIconView.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        // A custom background stays the same in both states; only the default switches between
        // white when checked and transparent when not.
        if (mBackgroundRes != 0) {
            setBackgroundResource(mBackgroundRes);
        } else {
            setBackgroundColor(checked ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    /**
     * Title of a tab: text, and its colour when selected and when not.
     */
    public static class TabTitle {

        /**
         * Defaults when the builder sets nothing: empty text, red when selected and dark grey
         * otherwise.
         */
        private String mContent = "";
        private int mSelectedColor = 0xFFFF3753;
        private int mNormalColor = 0xFF333333;

        public static class Builder {

            /**
             * build hands out this one instance, so setter calls made after build also change
             * titles already built.
             */
            private final TabTitle mTitle = new TabTitle();

            public Builder(Context context) {
            }

            public Builder setContent(String content) {
                // Null content becomes empty, so setTitle never passes null text to the view.
                mTitle.mContent = content != null ? content : "";
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                mTitle.mSelectedColor = selectedColor;
                mTitle.mNormalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return mTitle;
            }
        }
    }

    /**
     * Icon of a tab: a drawable resource for the selected and for the normal state.
     */
    public static class TabIcon {

        private int mSelectedIcon;
        private int mNormalIcon;

        public static class Builder {

            /**
             * Follows the same single-instance rule as TabTitle.Builder; both icons default to 0,
             * which refresh treats as no icon.
             */
            private final TabIcon mIcon = new TabIcon();

            public Builder setIcon(int selectedIcon, int normalIcon) {
                mIcon.mSelectedIcon = selectedIcon;
                mIcon.mNormalIcon = normalIcon;
                return this;
            }

            public TabIcon build() {
                return mIcon;
            }
        }
    }
}
