package com.vellator.fanshop.views.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text that counts down to zero once started: "2天 23:59:59", the day part left out below one
 * day. It ticks every second while attached to a window and stops at 00:00:00.
 */
public class CountdownView extends TextView {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** elapsedRealtime at which the count reaches zero; 0 until started. */
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = showRemaining();
            if (left > 0) {
                // Next tick on the next whole second of the remaining time.
                long delay = left % SECOND;
                postDelayed(this, delay == 0 ? SECOND : delay);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts down from millis; a new call restarts the count. Zero or less shows 00:00:00.
     */
    public void start(long millis) {
        removeCallbacks(mTick);
        mEndTime = SystemClock.elapsedRealtime() + Math.max(0L, millis);
        mTick.run();
    }

    private long showRemaining() {
        long left = Math.max(0L, mEndTime - SystemClock.elapsedRealtime());
        // Rounded up, so the last second shows 00:00:01 rather than 00:00:00.
        long shown = (left + SECOND - 1) / SECOND * SECOND;
        long days = shown / DAY;
        long hours = shown % DAY / HOUR;
        long minutes = shown % HOUR / MINUTE;
        long seconds = shown % MINUTE / SECOND;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天 " + time : time);
        return left;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEndTime > 0) {
            removeCallbacks(mTick);
            mTick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
