package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF from res/raw with android.graphics.Movie, looping until the view is removed. The
 * GIF is drawn at its own size, centred when the view is larger. Movie can't draw on a hardware
 * canvas, so the view renders in software.
 */
public class GifView extends View {

    /** Fallback frame time for GIFs that report no duration. */
    private static final int DEFAULT_DURATION = 1000;

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Loads the GIF and starts it from its first frame. A resource that can't be decoded leaves the
     * view empty.
     */
    public void setMovieResource(int rawId) {
        InputStream in = getResources().openRawResource(rawId);
        try {
            mMovie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            int w = mMovie.width() + getPaddingLeft() + getPaddingRight();
            int h = mMovie.height() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        float left = (getWidth() - mMovie.width()) / 2f;
        float top = (getHeight() - mMovie.height()) / 2f;
        mMovie.draw(canvas, left, top);
        // Next frame.
        postInvalidateOnAnimation();
    }
}
