/*
 * Supplies the header shown above content in a PtrFrameLayout pull-to-refresh container, changing
 * a prompt text as the frame reports its state. The frame drives it through the PtrUIHandler
 * callbacks: reset restores the idle look, prepare and position changes choose between the
 * pull-down and release prompts, and begin shows the refreshing prompt. Position changes alter the
 * text only when the drag crosses the frame's refresh offset while the finger is down in the
 * prepare state. setHeaderParams can recolor the inner layout and the text after construction.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MyPtrRefresherHeadView2 extends FrameLayout implements PtrUIHandler {

    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";
    private String refreshCompleteStr = "刷新完成";
    private TextView refreshTextView; // 刷新提示文字

    private ImageView refreshArrow; // 刷新箭头
    private ImageView loadingView;
    private LinearLayout root;



    public MyPtrRefresherHeadView2(Context context) {
        this(context, null);
    }

    public MyPtrRefresherHeadView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPtrRefresherHeadView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole header gets main_color; setHeaderParams later paints only the inner root
        // layout on top of it.
        setBackgroundColor(getContext().getResources().getColor(R.color.main_color));
        init();
    }


    /**
     * 初始化控件
     */
    private void init() {
        // Attaching to this makes the returned view the header itself, so the lookups below search
        // the inflated children; the layout must hold root, iv_arrow, tv and iv_loading with these
        // view types.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_head,this);
        root = (LinearLayout) rootView.findViewById(R.id.root);
        // The arrow's drawable must be an AnimationDrawable, because init casts it and starts it
        // right after these lookups; any other drawable throws ClassCastException.
        refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) rootView.findViewById(R.id.tv);
        loadingView = (ImageView) rootView.findViewById(R.id.iv_loading);
        ((AnimationDrawable) refreshArrow.getDrawable()).start();
    }

    /**
     * 设置下拉刷新中布局的背景,不包括loading图标
     *
     * @param color
     */
    public void setHeaderParams(int color, int textColor) {
        // Both overloads change only the inner root and the prompt color, not the arrow or loading
        // icons.
        root.setBackgroundDrawable(new ColorDrawable(color));
        refreshTextView.setTextColor(textColor);
    }

    /**
     * 设置下拉刷新中布局的背景,不包括loading图标
     *
     * @param drawable
     */
    public void setHeaderParams(Drawable drawable, int textColor) {
        root.setBackgroundDrawable(drawable);
        refreshTextView.setTextColor(textColor);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Idle look: arrow shown, loading icon hidden; no other callback here changes these two
        // visibilities.
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullDownStr);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // The prompt follows the frame's pull-to-refresh flag: set gives releaseRefreshStr, unset
        // gives pullDownStr.
        if (frame.isPullToRefresh()) {
            refreshTextView.setText(releaseRefreshStr);
        } else {
            refreshTextView.setText(pullDownStr);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Only the text changes; this callback leaves the arrow and loading icon visibility as
        // they are.
        refreshTextView.setText(refreshingStr);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // 手指拖动越过刷新位置时切换提示文字
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Example with an offset of 100: last 110 and current 90 means the drag went back
            // under the offset, so the bottom variant runs; last 90 and current 110 means it
            // passed the offset, so the top variant runs. Moves during release or in other
            // statuses are ignored.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }
    }


    /**
     * On passing the offset, only an unset pull-to-refresh flag switches the prompt to
     * releaseRefreshStr; with the flag set the text is left unchanged.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            refreshTextView.setVisibility(VISIBLE);
            refreshTextView.setText(releaseRefreshStr);
        }
    }


    /**
     * Going back under the offset re-shows the text and picks the same prompt that
     * onUIRefreshPrepare picks for the current flag.
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        refreshTextView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            refreshTextView.setText(releaseRefreshStr);
        } else {
            refreshTextView.setText(pullDownStr);
        }
    }


}
