/*
 * Stand-in for com.github.islamkhsh:CardSliderViewPager (the card slider library, not served by
 * any registry here): a ViewPager whose pages advance by themselves while it is attached.
 */
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CardSliderViewPager extends ViewPager {

    private static final long AUTO_SLIDE_MILLIS = 5000;

    private final Runnable autoSlide = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, AUTO_SLIDE_MILLIS);
        }
    };

    public CardSliderViewPager(Context context) {
        super(context);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(autoSlide, AUTO_SLIDE_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoSlide);
        super.onDetachedFromWindow();
    }
}
