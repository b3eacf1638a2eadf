package com.vellator.fanshop.views.loadingView;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * Drives the status frame laid over a list: it fills the frame with a spinner, an empty notice
 * and a no-network notice, and shows one of them by state. 0 loading, 1 empty (no data), 3
 * content (the frame hides so the list shows), 4 no network (a tap calls back to retry). a, setState
 * and showState all switch the state. A new LoadingView starts in state 0.
 */
public class LoadingView {

    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_NO_NETWORK = 4;

    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";

    private final View mFrame;
    private final View mLoadingLayout;
    private final View mEmptyLayout;
    private final ImageView mEmptyImage;
    private final TextView mEmptyText;
    private final View mNoNetLayout;
    private final Drawable mDefaultEmptyDrawable;

    private OnClickCallbackWhenNoNet mOnClickCallbackWhenNoNet;

    public interface OnClickCallbackWhenNoNet {
        void click();
    }

    /**
     * @param frame the (empty) ViewGroup that covers the list
     */
    public LoadingView(View frame) {
        mFrame = frame;
        ViewGroup group = (ViewGroup) frame;
        View content = LayoutInflater.from(frame.getContext()).inflate(R.layout.vw_loading_view, group, false);
        group.addView(content);
        mLoadingLayout = content.findViewById(R.id.vw_loading_progress_layout);
        mEmptyLayout = content.findViewById(R.id.vw_loading_empty_layout);
        mEmptyImage = (ImageView) content.findViewById(R.id.vw_loading_empty_image);
        mEmptyText = (TextView) content.findViewById(R.id.vw_loading_empty_text);
        mNoNetLayout = content.findViewById(R.id.vw_loading_no_net_layout);
        mDefaultEmptyDrawable = mEmptyImage.getDrawable();
        mNoNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallbackWhenNoNet != null) {
                    // The retry shows the spinner until the caller reports a new state.
                    a(STATE_LOADING);
                    mOnClickCallbackWhenNoNet.click();
                }
            }
        });
        a(STATE_LOADING);
    }

    public void setOnClickCallbackWhenNoNet(OnClickCallbackWhenNoNet onClickCallbackWhenNoNet) {
        mOnClickCallbackWhenNoNet = onClickCallbackWhenNoNet;
    }

    /**
     * Switches to a state; the empty state shows the default notice.
     */
    public void a(int state) {
        a(state, null, null);
    }

    /**
     * Switches to a state; for the empty state, text and drawable replace the default notice
     * (null keeps the default).
     */
    public void a(int state, String text, Drawable drawable) {
        mLoadingLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        mNoNetLayout.setVisibility(state == STATE_NO_NETWORK ? View.VISIBLE : View.GONE);
        if (state == STATE_EMPTY) {
            mEmptyText.setText(text != null ? text : DEFAULT_EMPTY_TEXT);
            mEmptyImage.setImageDrawable(drawable != null ? drawable : mDefaultEmptyDrawable);
        }
        mFrame.setVisibility(state == STATE_LOADING || state == STATE_EMPTY || state == STATE_NO_NETWORK
                ? View.VISIBLE : View.GONE);
    }

    public void setState(int state) {
        a(state);
    }

    public void showState(int state) {
        a(state);
    }
}
