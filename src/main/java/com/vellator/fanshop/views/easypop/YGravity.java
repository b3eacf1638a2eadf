/*
 * Source-only int constants for vertical placement: centre, above, below, and top or bottom
 * alignment.
 */
package com.vellator.fanshop.views.easypop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YGravity {
    int CENTER = 0;
    int ABOVE = 1;
    int BELOW = 2;
    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
