/*
 * A TextView subclass with only the inflation constructor, so it can be declared in layout XML but
 * cannot be built in code from a bare Context.
 */
package com.jaltaria.astronomyquiz.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the play screen's counters use.
 */
public class CustomTextview extends TextView {
    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
