/*
 * Stand-in for com.github.islamkhsh:CardSliderIndicator (the card slider library, not served by
 * any registry here). The app only places it in a layout and calls nothing on it, so it is a
 * plain horizontal LinearLayout that draws no dots.
 */
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardSliderIndicator extends LinearLayout {

    public CardSliderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
