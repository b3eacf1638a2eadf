package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line text switcher whose words roll upwards: the old one slides out at the top while the
 * next one comes in from the bottom. Callers fill getNextView() (its text view carries the id
 * TEXT_ID, 13) after next() and then call showNext().
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** Id of the text view of each child; callers look it up as 8 + 5. */
    public static final int TEXT_ID = 13;

    private static final int ANIM_DURATION = 500;

    private boolean mAnimationsSet;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setId(TEXT_ID);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.GRAY);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Prepares the roll-up animations for the coming showNext(). The first word appears without
     * an animation, because there is nothing on show to roll away.
     */
    public void next() {
        if (getCurrentView() != null && !TextUtils.isEmpty(((TextView) getCurrentView()).getText())) {
            if (!mAnimationsSet) {
                setInAnimation(createAnim(1f, 0f, 0f, 1f, new DecelerateInterpolator()));
                setOutAnimation(createAnim(0f, -1f, 1f, 0f, new AccelerateInterpolator()));
                mAnimationsSet = true;
            }
        } else {
            setInAnimation(null);
            setOutAnimation(null);
            mAnimationsSet = false;
        }
    }

    private Animation createAnim(float fromY, float toY, float fromAlpha, float toAlpha,
                                 android.view.animation.Interpolator interpolator) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(ANIM_DURATION);
        set.setInterpolator(interpolator);
        return set;
    }
}
