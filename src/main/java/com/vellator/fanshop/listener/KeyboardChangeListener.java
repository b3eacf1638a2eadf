package com.vellator.fanshop.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's content view for the soft keyboard: on every layout pass it compares the
 * window's visible frame with the screen, and when the keyboard appears, goes away or changes
 * height it tells the listener whether it is shown and how tall it is in pixels (0 when hidden).
 * A covered strip shorter than a fifth of the screen (a navigation bar) does not count as a
 * keyboard.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing;
    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        boolean shown = covered > screenHeight / 5;
        int height = shown ? covered : 0;
        if (shown == showing && height == lastHeight) {
            return;
        }
        showing = shown;
        lastHeight = height;
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(shown, height);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
