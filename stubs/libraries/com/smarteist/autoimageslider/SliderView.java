/*
 * Stand-in for com.smarteist:autoimageslider's SliderView (not served by any registry here): a
 * ViewPager of slides that can be moved by hand and cycle by themselves.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long scrollTimeMillis = 2000;
    private boolean autoCycling;

    private final Runnable autoCycle = new Runnable() {
        @Override
        public void run() {
            slideToNextPosition();
            handler.postDelayed(this, scrollTimeMillis);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /** SIMPLETRANSFORMATION is ViewPager's own slide, so no page transformer is set. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        viewPager.setPageTransformer(false, null);
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMillis = seconds * 1000L;
    }

    public void slideToPreviousPosition() {
        int count = getCount();
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() - 1 + count) % count, true);
        }
    }

    public void slideToNextPosition() {
        int count = getCount();
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

    /** Moves to the next slide every scroll time while attached. */
    public void startAutoCycle() {
        autoCycling = true;
        handler.removeCallbacks(autoCycle);
        handler.postDelayed(autoCycle, scrollTimeMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoCycle);
        super.onDetachedFromWindow();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
