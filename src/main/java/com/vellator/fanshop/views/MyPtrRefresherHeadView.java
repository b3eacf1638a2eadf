/*
 * Renders the header of a pull-to-refresh container, changing its prompt text as the container
 * reports touch position and refresh state through the PtrUIHandler callbacks. The layout is
 * inflated into this frame once at construction. After that, the callbacks only change the prompt
 * text and the visibility of the arrow, the loading image and the text. setHeaderParams can
 * recolour the inner root's background and the text afterwards.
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

public class MyPtrRefresherHeadView extends FrameLayout implements PtrUIHandler {

	private ImageView refreshArrow, loadingView;
	private TextView refreshTextView;
	private String pullDownStr = "下拉刷新";
	private String releaseRefreshStr = "释放刷新";
	private String refreshingStr = "正在刷新";
	private String refreshCompleteStr ="刷新完成";

	private LinearLayout root;

	public MyPtrRefresherHeadView(Context context) {
		this(context, null, 0);
	}

	public MyPtrRefresherHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPtrRefresherHeadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Colours the outer frame; setHeaderParams changes only the inflated inner root, not this
		// colour.
		setBackgroundColor(getContext().getResources().getColor(R.color.main_color));
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.view_hzheader2, this);

		root = (LinearLayout) rootView.findViewById(R.id.root);

		// The arrow's drawable is cast to AnimationDrawable and started right away, so the layout
		// must give iv_arrow an AnimationDrawable or init throws ClassCastException.
		refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
		refreshTextView = (TextView) rootView.findViewById(R.id.tv);
		loadingView = (ImageView) rootView.findViewById(R.id.iv_loading);
		((AnimationDrawable)refreshArrow.getDrawable()).start();
	}

	public void setHeaderParams(int backgroundColor,int textColor){
		root.setBackgroundDrawable(new ColorDrawable(backgroundColor));
		refreshTextView.setTextColor(textColor);
	}

	public void setHeaderParams(Drawable drawable,int textColor){
		root.setBackgroundDrawable(drawable);
		refreshTextView.setTextColor(textColor);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// Returns to the idle look: arrow shown, loading image hidden, pull prompt.
		refreshArrow.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);

		refreshTextView.setText(pullDownStr);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		if (frame.isPullToRefresh()) {
			refreshTextView.setText(releaseRefreshStr);
		} else {
			refreshTextView.setText(pullDownStr);
		}
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		refreshTextView.setText(refreshingStr);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
			byte status, PtrIndicator ptrIndicator) {
		// Acts only when a single move crosses the refresh offset while the finger is down in the
		// prepare state. For example, with an offset of 120, a move from 118 to 125 takes the
		// second branch, and a move from 125 to 118 takes the first.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				// Position fell back under the offset, so the prompt returns to pull, except in
				// pull-to-refresh mode, where it stays release.
				crossRotateLineFromBottomUnderTouch(frame);
			}
		} else if (currentPos > mOffsetToRefresh
				&& lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				// Position passed the offset, so the prompt becomes release unless the frame is in
				// pull-to-refresh mode.
				crossRotateLineFromTopUnderTouch(frame);
			}
		}
	}

	private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {

		if (!frame.isPullToRefresh()) {
			refreshTextView.setVisibility(View.VISIBLE);
			refreshTextView.setText(releaseRefreshStr);
		}
	}

	private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {

		refreshTextView.setVisibility(View.VISIBLE);
		if (frame.isPullToRefresh()) {
			refreshTextView.setText(releaseRefreshStr);
		} else {
			refreshTextView.setText(pullDownStr);
		}
	}

}
