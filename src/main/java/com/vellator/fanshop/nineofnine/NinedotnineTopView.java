/*
 * Vertical layout that arranges banner images in a two-column grid, sizing the rows from the
 * screen width so each tile keeps a 340:168 width-to-height ratio. Callers pass the banners with
 * setMaps and then call initView; the constructor's call finds no list and builds nothing. Taps
 * report the image view and its banner index through an ExcGoldGridView.ClickCallBack.
 */
package com.vellator.fanshop.nineofnine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.utils.DisplayUtil;

import java.util.List;

public class NinedotnineTopView extends LinearLayout {

    List<Bannel> banners;
    /**
     * Optional; taps are ignored while it is null.
     */
    ExcGoldGridView.ClickCallBack mClickCallBack;

    /**
     * Stores the list only; the views are rebuilt on the next initView call.
     */
    public void setMaps(List<Bannel> banners) {
        this.banners = banners;
    }

    public void setclickCallBack(ExcGoldGridView.ClickCallBack clickCallBack){
        mClickCallBack = clickCallBack;
    }

    public NinedotnineTopView(Context context) {
        this(context,null);
    }

    public NinedotnineTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NinedotnineTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Clears all children and rebuilds the rows. It does nothing while the list is null.
     */
    public void initView(){
        if(null != banners){
            removeAllViews();
            setPadding(DisplayUtil.dp2px(10f),DisplayUtil.dp2px(10f),DisplayUtil.dp2px(10f),DisplayUtil.dp2px(0f));
            int count = banners.size();
            // Subtracts the 10dp left padding, the 10dp right padding and the 5dp column gap, then
            // halves the rest. With a 1080px screen where dp2px(25f) returns 75, this gives
            // (1080-75)/2 = 502.5.
            float itemWidth = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(10f + 10f + 5f)) / 2f;
            // Continuing the example, (int)(168 × 502.5 / 340) = 248 pixels of row height.
            int itemHeight = (int) (168f * itemWidth / 340f);
            for (int i = 0;i < count;i++){
                LinearLayout ll;
                if(i % 2 == 0){
                    ll = new LinearLayout(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    lp.bottomMargin = DisplayUtil.dp2px(10f);
                    ll.setLayoutParams(lp);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    addView(ll);
                }else{
                    // The row added at the previous even index is the last child, because only
                    // rows are added directly to this layout.
                    ll = (LinearLayout) getChildAt(getChildCount()-1);
                }

                if(i == count - 1 && count % 2 != 0){
                    View v = new View(getContext());
                    v.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    ll.addView(v);
                }else{
                    Bannel banner = banners.get(i);
                    ImageView iv = new ImageView(getContext());
                    // Loading is handed to the shared ImageLoader instance, using the banner's pic
                    // value as the source.
                    ImageLoader.getInstance().displayImage(getContext(), banner.getPic(), iv);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    ll.addView(iv);

                    // Copies the index into an effectively final variable so the anonymous
                    // listener can capture it.
                    int finalI = i;
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mClickCallBack!=null) mClickCallBack.setClickCallBack(v, finalI);
                        }
                    });

                    // Only the left image is followed by the 5dp Space, matching the 5dp
                    // subtracted when computing itemWidth.
                    if(i % 2 == 0){
                        Space sp = new Space(getContext());
                        sp.setLayoutParams(new LinearLayoutCompat.LayoutParams(DisplayUtil.dp2px(5f), ViewGroup.LayoutParams.MATCH_PARENT));
                        ll.addView(sp);
                    }
                }
            }
        }
    }


    public interface ClickCallBack{
         void setClickCallBack(View view,int position);
    }

}
