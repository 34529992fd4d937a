/*
 * Hosts a three-page ViewPager linked to a TabLayout and slides a separate indicator view under
 * the tabs as pages scroll. onViewCreated finds the views, fills a TabPagerAdapter with
 * BlogFragment, FavouriteListFragment and SlideListFragment, and links the tabs, then posts
 * updateIndicatorWidth so it runs once the tabs have been measured. tabWidth, set there, is what
 * the page-change listener multiplies to place the indicator. selectSecondTab is static and acts
 * on the static viewPager of the latest view.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.melbero.movie.R;

import app.list.TabPagerAdapter;

public class ExploreFragment extends Fragment {
    TabLayout tabLayout;
    /**
     * Static so that selectSecondTab works without an instance. It holds the pager of the last
     * created view and is null until onViewCreated runs and after onDestroyView.
     */
    static ViewPager viewPager;
    static FrameLayout movieSeriesFrame;
    View indicator;
    private int tabWidth;


    /**
     * Index 1 is the second page; it needs a current view, since viewPager is null otherwise.
     */
    public static void selectSecondTab(){
        viewPager.setCurrentItem(1, true);
    }
    /**
     * For example, tabs 1080 px wide with 3 tabs give 360 px per tab; the indicator takes that
     * width, starts under the second tab, and the pager then scrolls to the third page, moving it
     * along.
     */
    private void updateIndicatorWidth() {
        int tabCount = tabLayout.getTabCount();
        tabWidth = tabLayout.getWidth() / tabCount;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.width = tabWidth;
        params.leftMargin = tabWidth;
        indicator.setLayoutParams(params);

        viewPager.setCurrentItem(2, true);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explor, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tab);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewPager);
        movieSeriesFrame = view.findViewById(R.id.movie_series_framelayout);

        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new BlogFragment(),"مجله نمونه");
        adapter.addFragment(new FavouriteListFragment(), "دنبال شده ها");
        adapter.addFragment(new SlideListFragment(), "تریلر ها");


        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Posting waits for layout, since getWidth is 0 before the tabs are measured.
        tabLayout.post(()->{
            updateIndicatorWidth();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // Halfway from page 0 to page 1 with 360 px tabs gives a margin of 0.5 × 360 = 180
                // px.
                params.leftMargin = (int) ((position + positionOffset) * tabWidth);
                indicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // The static fields let go of this view tree, unless a newer view holds them.
        if (viewPager == requireView().findViewById(R.id.viewPager)) {
            viewPager = null;
            movieSeriesFrame = null;
        }
        super.onDestroyView();
    }
}
