/*
 * Stand-in for com.github.islamkhsh:CardSliderAdapter (the card slider library, not served by
 * any registry here): the pager adapter of CardSliderViewPager.
 *
 * A subclass passes its items to the constructor and implements getItemContentLayout (the layout
 * of one page) and bindView (fills that inflated page). notifyDataSetChanged is PagerAdapter's.
 */
package com.github.islamkhsh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CardSliderAdapter<T> extends PagerAdapter {

    private final List<T> items;

    public CardSliderAdapter(List<T> items) {
        this.items = items;
    }

    /** The layout resource of the page at position. */
    public abstract int getItemContentLayout(int position);

    /** Fills the page inflated from getItemContentLayout(position) with the item. */
    public abstract void bindView(View itemView, int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext())
                .inflate(getItemContentLayout(position), container, false);
        bindView(page, position, items.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
