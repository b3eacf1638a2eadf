/*
 * Inflates one TextView per string for the TagAdapter base and restyles it each time the base
 * reports a selection change. Each restyle builds a fresh rounded GradientDrawable, so a tag's
 * look depends only on its current state and never on an earlier one.
 */
package com.vellator.fanshop.activities.banmadiandian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.banmadiandian.flexbox.TagAdapter;

import java.util.List;

/**
 * Text tags of a TagFlowLayout (e.g. the amounts to withdraw): a selected tag is filled with the
 * brand colour, an unselected one is outlined.
 */
public class StringTagAdapter extends TagAdapter<String> {

    /**
     * Parsed once when the class loads and shared by every tag of every adapter instance.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF4545");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    public StringTagAdapter(Context context, List<String> source, List<String> selected) {
        super(context, source, selected);
    }

    @Override
    protected View onCreateTagView(ViewGroup parent, String item) {
        // Inflated with attachToRoot false because the base layout adds the view itself, while
        // parent still supplies the layout params.
        TextView tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.bases_item_string_tag, parent, false);
        tag.setText(item);
        return tag;
    }

    @Override
    protected void onTagSelectChanged(View tagView, String item, boolean selected) {
        TextView tag = (TextView) tagView;
        float density = mContext.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // Corner radius of 4 dp converted to pixels, so at density 3.0 the radius is 12 px.
        background.setCornerRadius(4 * density);
        if (selected) {
            background.setColor(COLOR_SELECTED);
            tag.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            // The stroke is one dp rounded to the nearest pixel: density 1.5 gives (int) 2.0 = 2
            // px, and density 0.75 gives 1 px.
            background.setStroke((int) (density + 0.5f), COLOR_NORMAL);
            tag.setTextColor(COLOR_NORMAL);
        }
        tag.setBackground(background);
    }
}
