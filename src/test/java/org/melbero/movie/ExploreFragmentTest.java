package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.list.TabPagerAdapter;

public class ExploreFragmentTest extends AppTestBase {

    /** Runs the splash (which stores the settings) and opens MainActivity on its home tab. */
    private static MainActivity openMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        return launch(next[0]);
    }

    /** The view of the explore tab's page at index (0 blog, 1 followed, 2 trailers). */
    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).requireView();
    }

    private static RecyclerView list(MainActivity main, int index) {
        return page(main, index).findViewById(R.id.recyclerView);
    }

    private static int count(MainActivity main, int index) {
        return list(main, index).getAdapter().getItemCount();
    }

    /** Scrolls a page's list to its last row and ends the scroll there, as a user does. */
    private static void scrollToEnd(MainActivity main, int index) {
        RecyclerView list = list(main, index);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    private static View row(MainActivity main, int index) {
        return list(main, index).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void updatesLandOnTheFollowedPageBesideBlogAndTrailers() throws Exception {
        signIn("1");
        MainActivity main = openMain();
        main.findViewById(R.id.see_updates).performClick();
        waitFor(() -> count(main, 0) == 15 && count(main, 1) == 3 && count(main, 2) == 15);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        View post = row(main, 0);
        post.findViewById(R.id.more).performClick();
        Intent shared = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(((TextView) post.findViewById(R.id.name)).getText() + "\n\n" + ((TextView) post.findViewById(R.id.desc)).getText()
                + "\n\nhttp://127.0.0.1:8089/img/blog/1.jpg", shared.getStringExtra(Intent.EXTRA_TEXT));

        row(main, 1).performClick();
        Intent followed = nextStarted(main);
        assertEquals(DetailsActivity.class.getName(), followed.getComponent().getClassName());
        assertEquals("17", followed.getStringExtra("id"));
        row(main, 2).performClick();
        assertEquals(DetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void blogAndTrailersPageBy15UntilAShortPage() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_explore).performClick();
        waitFor(() -> count(main, 0) == 15 && count(main, 2) == 15);
        scrollToEnd(main, 0);
        scrollToEnd(main, 2);
        waitFor(() -> count(main, 0) == 17 && count(main, 2) == 27);
        for (int index : new int[] {0, 2}) {
            scrollToEnd(main, index);
            assertEquals(View.GONE, page(main, index).findViewById(R.id.item_progress_bar).getVisibility());
        }
    }

    @Test
    public void followedPageAsksALoggedOutUserToLogIn() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_explore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View followed = page(main, 1);
        assertEquals(View.VISIBLE, followed.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(main.getString(R.string.please_login_first_to_see_favorite_list),
                ((TextView) followed.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(0, count(main, 1));
    }
}
