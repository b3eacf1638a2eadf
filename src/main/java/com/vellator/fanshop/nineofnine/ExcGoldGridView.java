/*
 * Vertical layout that builds a two-column grid of tappable tiles from a list of maps, each tile
 * showing an amount in 元 and a count in 金币. Callers pass the list with setMaps and then call
 * initView. The constructor's own initView call runs while the list is still null and builds
 * nothing. Each even index opens a new 80dp-tall horizontal row, and the next index joins it. Taps
 * report the tile view and its list index through ClickCallBack.
 */
package com.vellator.fanshop.nineofnine;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.DrawableUtil;

import java.util.HashMap;
import java.util.List;

public class ExcGoldGridView extends LinearLayout {

    /**
     * Each shown map is read for the keys "select", "unit" and "gold". "select" must be present,
     * since it is unboxed for the comparison with 1.
     */
    List<HashMap<String,Integer>> maps;
    /**
     * Optional; taps are ignored while it is null.
     */
    ClickCallBack mClickCallBack;

    /**
     * Stores the list only; the grid changes only when initView is called next.
     */
    public void setMaps(List<HashMap<String, Integer>> maps) {
        this.maps = maps;
    }

    public void setclickCallBack(ClickCallBack clickCallBack){
        mClickCallBack = clickCallBack;
    }

    public ExcGoldGridView(Context context) {
        this(context,null);
    }

    public ExcGoldGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExcGoldGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Rebuilds the grid from scratch by clearing all children and walking the list in order. It
     * does nothing while the list is null, and an empty list just clears the grid.
     */
    public void initView(){
        if(null != maps){
            removeAllViews();
            int count = maps.size();
            for (int i = 0;i < count;i++){
                LinearLayout ll;
                // For 4 maps, indices 0 and 2 create rows and 1 and 3 join them, giving two rows
                // of two tiles.
                if(i % 2 == 0){
                    ll = new LinearLayout(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(80f));
                    lp.bottomMargin = DisplayUtil.dp2px(16f);
                    ll.setLayoutParams(lp);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    addView(ll);
                }else{
                    // This works because the row created at the previous even index is always the
                    // last child. Only rows are added directly to this layout.
                    ll = (LinearLayout) getChildAt(getChildCount()-1);
                }

                if(i == count - 1 && count % 2 != 0){
                    View v = new View(getContext());
                    v.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    ll.addView(v);
                }else{
                    HashMap<String,Integer> map = maps.get(i);
                    // A value of 1 selects the tile; any other number leaves it unselected.
                    boolean select = map.get("select") == 1;

                    LinearLayout itemLayout = new LinearLayout(getContext());
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLayout.setGravity(Gravity.CENTER);
                    // Zero width with weight 1 makes the two tiles in a row split the width left
                    // after the spacer equally.
                    itemLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    ll.addView(itemLayout);
                    // Copies the index into an effectively final variable so the anonymous
                    // listener can capture it.
                    int finalI = i;
                    itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mClickCallBack!=null) mClickCallBack.setClickCallBack(v, finalI);
                        }
                    });

                    TextView ta = new TextView(getContext());
                    ta.setGravity(Gravity.CENTER);
                    ta.setText(map.get("unit")+"元");
                    ta.setTextSize(16f);
                    itemLayout.addView(ta);

                    TextView tb = new TextView(getContext());
                    tb.setText(map.get("gold")+"金币");
                    tb.setTextSize(16f);
                    // Inside this LinearLayout subclass, LayoutParams resolves to
                    // LinearLayout.LayoutParams, which gives a 4dp gap below the amount text.
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = DisplayUtil.dp2px(4f);
                    tb.setLayoutParams(lp);
                    itemLayout.addView(tb);

                    // A selected tile gets the selected background image and red text. Unselected
                    // tiles get two black tab text colours and a drawable that DrawableUtil builds
                    // from white and a light grey colour.
                    if(select){
                        itemLayout.setBackgroundResource(R.mipmap.gold_exc_selected_bg3x);
                        ta.setTextColor(getResources().getColor(R.color.red_FC4F38));
                        tb.setTextColor(getResources().getColor(R.color.red_FC4F38));
                    }else{
                        ta.setTextColor(getResources().getColor(R.color.black_tab3));
                        tb.setTextColor(getResources().getColor(R.color.black_tab2));
                        itemLayout.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 2f, Color.WHITE,1f, 0xFFdadada));
                    }

                    // Only the left tile is followed by a 16dp Space, which forms the gap between
                    // columns.
                    if(i % 2 == 0){
                        Space sp = new Space(getContext());
                        sp.setLayoutParams(new LinearLayoutCompat.LayoutParams(DisplayUtil.dp2px(16f), ViewGroup.LayoutParams.MATCH_PARENT));
                        ll.addView(sp);
                    }
                }
            }
        }
    }


    /**
     * Receives the tapped view and the index of its entry in the list.
     */
    public interface ClickCallBack{
         void setClickCallBack(View view,int position);
    }

}
