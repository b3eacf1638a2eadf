/*
 * A BGARefreshLayout header holder whose views are built on the first getRefreshHeaderView call.
 * The library then calls the state methods, which set the status text and swap the arrow and the
 * spinner. The arrow points one way while pulling and turns 180 degrees once a release would
 * refresh; the spinner replaces it while refreshing. All state methods do nothing until the header
 * exists.
 */
package com.vellator.fanshop.views.bgarefresh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.fanshop.R;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * The app's pull-down header for BGARefreshLayout: an arrow and a status line while pulling, a
 * spinner while refreshing. Built with canRefresh false it has no header at all, so the list can't
 * be pulled; the load-more footer follows loadingMoreEnabled as in the library.
 */
public class DefineBAGRefreshView extends BGARefreshViewHolder {

    private static final String TEXT_PULL_DOWN = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    /**
     * When false, getRefreshHeaderView always returns null, so the view fields stay null and every
     * state callback returns early.
     */
    private final boolean mCanRefresh;

    private TextView mStatusTv;
    private ImageView mArrowIv;
    private ProgressBar mProgressBar;

    public DefineBAGRefreshView(Context context, boolean isLoadingMoreEnabled, boolean canRefresh) {
        super(context, isLoadingMoreEnabled);
        mCanRefresh = canRefresh;
    }

    @Override
    public View getRefreshHeaderView() {
        if (!mCanRefresh) {
            return null;
        }
        // The header is inflated once and reused. changeToIdle sets the first text, arrow and
        // spinner state before it is ever shown.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.vw_refresh_header, null);
            mStatusTv = (TextView) mRefreshHeaderView.findViewById(R.id.vw_refresh_status);
            mArrowIv = (ImageView) mRefreshHeaderView.findViewById(R.id.vw_refresh_arrow);
            mProgressBar = (ProgressBar) mRefreshHeaderView.findViewById(R.id.vw_refresh_progress);
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // The scale is clamped to 0.3..1 before it is used as alpha. For example, 0.1 gives 0.3
        // and 1.4 gives 1.
        if (mArrowIv != null) {
            // The arrow fades in as the header is pulled into view.
            mArrowIv.setAlpha(Math.max(0.3f, Math.min(1f, scale)));
        }
    }

    @Override
    public void changeToIdle() {
        showPulling(TEXT_PULL_DOWN, 0f);
    }

    @Override
    public void changeToPullDown() {
        showPulling(TEXT_PULL_DOWN, 0f);
    }

    @Override
    public void changeToReleaseRefresh() {
        // A 180 degree turn flips the arrow to show that letting go will refresh.
        showPulling(TEXT_RELEASE, 180f);
    }

    @Override
    public void changeToRefreshing() {
        if (mStatusTv == null) {
            return;
        }
        mStatusTv.setText(TEXT_REFRESHING);
        // An arrow rotation that is still running is stopped before the arrow is hidden.
        mArrowIv.animate().cancel();
        mArrowIv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }

    private void showPulling(String text, float arrowRotation) {
        // All three views are set together on inflation, so a null check on one of them covers the
        // others.
        if (mStatusTv == null) {
            return;
        }
        mStatusTv.setText(text);
        mProgressBar.setVisibility(View.GONE);
        mArrowIv.setVisibility(View.VISIBLE);
        mArrowIv.animate().rotation(arrowRotation).setDuration(150).start();
    }
}
