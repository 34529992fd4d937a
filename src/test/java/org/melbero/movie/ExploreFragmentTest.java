/*
 * Checks the explore tab's three ViewPager pages (blog, followed titles and trailers) against the
 * stub: first pages, paging, log-in and failure handling, and row clicks. Pages are found by index
 * through the TabPagerAdapter and read through their views. scrollToEnd brings a list to its last
 * row and ends a short fling there so the page asks for more. nextPages does that for blog and
 * trailers and waits for their bottom progress bars to go; the failure test repeats it under a
 * 500, a stopped server and a working one.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.melbero.movie.utils.PreferenceStore;

import app.list.TabPagerAdapter;
import stubserver.StubServer;

public class ExploreFragmentTest extends AppTestBase {

    /** The view of the explore tab's page at index (0 blog, 1 followed, 2 trailers). */
    private static View page(MainActivity main, int index) {
        return fragment(main, index).requireView();
    }

    private static Fragment fragment(MainActivity main, int index) {
        // The fragment comes from the pager's adapter, not from a fragment manager lookup.
        return ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(index);
    }

    private static int shown(MainActivity main, int index, int id) {
        return page(main, index).findViewById(id).getVisibility();
    }

    /** Scrolls the blog and the trailers to their ends and waits for the answers to end their progress bars. */
    private static void nextPages(MainActivity main) {
        for (int i : new int[] {0, 2}) {
            scrollToEnd(main, i);
            waitFor(() -> shown(main, i, R.id.item_progress_bar) == View.GONE);
        }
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
        // Jumps to the last row first, then scrolls on in steps of 1000 px until the list cannot
        // move further down.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> { // a row taller than the list is put at its top: scroll on to the bottom
            list.scrollBy(0, 1000);
            return !list.canScrollVertically(1);
        });
        // A one-pixel smooth scroll then stopScroll moves the scroll state through settling to
        // idle while the list rests at its bottom.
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
        // See-updates lands on page 1. Blog and trailers load 15 each, and the followed page loads
        // user 1's 3 titles.
        main.findViewById(R.id.see_updates).performClick();
        waitFor(() -> count(main, 0) == 15 && count(main, 1) == 3 && count(main, 2) == 15);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        View post = row(main, 0);
        // The more button shares the post. The chooser wraps a text of name, description and image
        // address, separated by blank lines.
        post.findViewById(R.id.more).performClick();
        Intent shared = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(((TextView) post.findViewById(R.id.name)).getText() + "\n\n" + ((TextView) post.findViewById(R.id.desc)).getText()
                + "\n\nhttp://127.0.0.1:8089/img/blog/1.jpg", shared.getStringExtra(Intent.EXTRA_TEXT));

        // The followed row opens details of title 17, and a trailer row opens a details screen
        // too.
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
        // Blog and trailers come in pages of 15. One scroll brings the blog to 17 (15 + 2) and
        // trailers to 27 (15 + 12).
        waitFor(() -> count(main, 0) == 15 && count(main, 2) == 15);
        scrollToEnd(main, 0);
        scrollToEnd(main, 2);
        waitFor(() -> count(main, 0) == 17 && count(main, 2) == 27);
        // Both second pages were short, so a further scroll shows no progress bar because no page
        // is asked for.
        for (int index : new int[] {0, 2}) {
            scrollToEnd(main, index);
            assertEquals(View.GONE, page(main, index).findViewById(R.id.item_progress_bar).getVisibility());
        }
    }

    @Test
    public void followedPageAsksALoggedOutUserToLogIn() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_explore).performClick();
        // Idling lets the followed page finish setting up before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View followed = page(main, 1);
        assertEquals(View.VISIBLE, followed.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(main.getString(R.string.please_login_first_to_see_favorite_list),
                ((TextView) followed.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(0, count(main, 1));
    }

    @Test
    public void blogAndTrailersEndSpinnersOnFailuresAskAgainForAFailedPageAndStartAgainWithANewView() throws Exception {
        MainActivity main = openMain();
        // With the server stopped before the tab opens, the first load fails: the empty cover
        // shows and the full-page spinner is gone.
        StubServer.stop();
        main.findViewById(R.id.tab_explore).performClick();
        for (int i : new int[] {0, 2}) {
            waitFor(() -> shown(main, i, R.id.coordinator_lyt) == View.VISIBLE);
            assertEquals(View.GONE, shown(main, i, R.id.loading_progress));
        }
        StubServer.start();
        // After a restart, a pull on each page reloads its first 15 rows.
        pull(page(main, 0).findViewById(R.id.swipe_layout));
        pull(page(main, 2).findViewById(R.id.swipe_layout));
        waitFor(() -> count(main, 0) == 15 && count(main, 2) == 15);
        // The next page meets a 500, then no server, then a working server. The failed page is
        // asked for on each try, so the counts end at 17 and 27, as after one clean scroll.
        StubServer.fail("getBlog", 500);
        StubServer.fail("getTrailer", 500);
        nextPages(main);
        StubServer.stop();
        nextPages(main);
        StubServer.start();
        nextPages(main);
        assertEquals(17, count(main, 0));
        assertEquals(27, count(main, 2));

        for (int i : new int[] {0, 2}) { // the page's view is made again
            Fragment page = fragment(main, i);
            // Detaching and attaching rebuilds the view. The new view loads page 1 again and shows
            // 15 rows with the list visible.
            page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
            page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
            waitFor(() -> shown(main, i, R.id.loading_progress) == View.GONE);
            assertEquals(15, count(main, i));
            assertEquals(View.VISIBLE, list(main, i).getVisibility());
        }
    }

    @Test
    public void followedPageEndsItsSpinnersOnAnErrorAndALoggedOutScrollLoadsNothing() throws Exception {
        PreferenceStore store = signIn("1");
        MainActivity main = openMain();
        main.findViewById(R.id.tab_explore).performClick();
        waitFor(() -> count(main, 1) == 3);
        StubServer.fail("getFavoriteList", 500);
        SwipeRefreshLayout swipe = page(main, 1).findViewById(R.id.swipe_layout);
        // The spinner is set by hand so the test can see the failed refresh turn it off.
        swipe.setRefreshing(true);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // A scroll under the same 500 fails the next page, and its progress bar goes.
        scrollToEnd(main, 1);
        waitFor(() -> shown(main, 1, R.id.item_progress_bar) == View.GONE);
        StubServer.start();
        scrollToEnd(main, 1); // the next page is asked for again
        assertEquals(View.VISIBLE, shown(main, 1, R.id.item_progress_bar));
        waitFor(() -> shown(main, 1, R.id.item_progress_bar) == View.GONE);

        // With LOGGED false, the scroll asks for nothing, so no progress bar appears.
        store.putBoolean("LOGGED", false);
        scrollToEnd(main, 1);
        assertEquals(View.GONE, shown(main, 1, R.id.item_progress_bar));
    }
}
