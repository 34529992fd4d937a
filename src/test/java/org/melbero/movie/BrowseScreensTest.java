/*
 * Drives the browse screens under Robolectric against the stub server and checks paging, refresh,
 * the empty and offline views, and which screen a row click starts. Most tests launch a screen,
 * wait for its first page of 10 rows, then call reachBottom to ask for the next page and wait for
 * the list or the progress bar to settle. The helpers row and reachBottom first lay the list out
 * 1080 by 50000 pixels so that the rows of a page have bound holders and a one-pixel scroll ends
 * at the bottom edge. StubServer.fail, stop and start shape the answers for the failure and retry
 * cases, and titles is the shared way into the title lists.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.melbero.movie.nav_fragments.FavoriteFragment;
import org.melbero.movie.nav_fragments.GenreFragment;
import org.melbero.movie.utils.CategoryCache;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The browse screens: titles by filter, actors, live TV, genres and favourites, against the stub (pages of 10). */
public class BrowseScreensTest extends AppTestBase {

    @Test
    public void titlesFollowTheirTypeOnBothPages() throws Exception {
        // type, id, titles in all: the seed has 11 of genre 6, of country 3, of category 2, series and with star 1,
        // and 16 movies; page 1 shows 10, page 2 the rest.
        String[][] cases = {{"genre", "6", "11"}, {"country", "3", "11"}, {"category", "2", "11"},
                {"series", "1", "11"}, {"star", "1", "11"}, {"movie", null, "16"}};
        // Each case opens its list, expects 10 rows on page 1, scrolls once and expects page 2 to
        // bring the total to c[2]. For movies that is 10 then 16, so page 2 adds 6.
        for (String[] c : cases) {
            ItemMovieActivity screen = titles(c[0], c[1]);
            // c[0] is passed as the assertion message, so a failure names the type whose list
            // broke.
            assertEquals(c[0], 10, screen.items.size());
            reachBottom(screen.recyclerView);
            waitFor(() -> !screen.loading);
            // page counts from 1, so a single scroll past the first page leaves it at 2.
            assertEquals(2, screen.page);
            assertEquals(c[0], Integer.parseInt(c[2]), screen.items.size());
        }
    }

    @Test
    public void anEmptyPageEndsPagingRefreshStartsAgainAndAnEmptyFirstPageShowsTheEmptyView() throws Exception {
        ItemMovieActivity screen = titles("movie", null);
        for (int i = 0; i < 2; i++) { // page 2: 6 more movies, page 3: none
            reachBottom(screen.recyclerView);
            waitFor(() -> !screen.loading);
        }
        // 16 is 10 + 6 + 0: the empty third page adds nothing and sets endReached. The empty-list
        // view stays hidden because rows are already shown.
        assertEquals(16, screen.items.size());
        assertTrue(screen.endReached);
        assertEquals(View.GONE, screen.noInternetLayout.getVisibility());
        // Once endReached is set, a further scroll asks for nothing, so page stays at 3.
        reachBottom(screen.recyclerView);
        assertEquals(3, screen.page);

        // Pulling the swipe layout starts again from page 1. The list is filled with 10 rows and
        // endReached is cleared, so paging can go on.
        pull(screen.findViewById(R.id.swipe_layout));
        waitFor(() -> screen.items.size() > 0);
        assertEquals(1, screen.page);
        assertEquals(10, screen.items.size());
        assertFalse(screen.endReached);

        // Genre 999 has no titles in the seed. titles() returns here because endReached is set,
        // and an empty first page shows noInternetLayout instead of the list.
        ItemMovieActivity unknown = titles("genre", "999");
        assertEquals(0, unknown.items.size());
        assertEquals(View.VISIBLE, unknown.noInternetLayout.getVisibility());
    }

    @Test
    public void seriesShowTheSeenMarkAndTheNewEpisodeBadge() throws Exception {
        // Playing series 18's first episode on its details screen is what puts the seen mark on
        // 18's row below.
        DetailsActivity details = open("tvseries", "18", "0", "0");
        row(details.findViewById(R.id.episode_rv), 0).performClick(); // plays series 18's free first episode
        // Newest series first: 17 (episode today), 18 (yesterday), 19 (five days ago).
        ItemMovieActivity screen = titles("series", "1");
        // Each pair is {seen, new-episode badge} visibility for series 17, 18 and 19. Only 18 was
        // played, and 19, whose newest episode is five days old, shows no badge.
        int[][] seenAndBadge = {{View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}, {View.GONE, View.GONE}};
        for (int i = 0; i < 3; i++) {
            View row = row(screen.recyclerView, i);
            assertEquals(seenAndBadge[i][0], row.findViewById(R.id.seen).getVisibility());
            assertEquals(seenAndBadge[i][1], row.findViewById(R.id.new_episode).getVisibility());
        }
    }

    @Test
    public void actorsPageAndOpenTheirTitles() throws Exception {
        // There are 12 actors in all: the first page holds 10, and one scroll brings the last 2.
        ActorsListActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), ActorsListActivity.class));
        waitFor(() -> screen.items.size() == 10);
        reachBottom(screen.recyclerView);
        waitFor(() -> screen.items.size() == 12);

        // The first actor row opens the title list of type star with that actor's id, 1.
        row(screen.recyclerView, 0).performClick();
        Intent next = nextStarted(screen);
        assertEquals("star", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void aLiveTvCategoryOpensItsChannels() throws Exception {
        // The live TV screen fills CategoryCache.tvCategories with its 3 categories. The title
        // extra of a category click is checked against that cache.
        LiveTvActivity screen = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.recyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals(3, CategoryCache.tvCategories.size());

        row(categories, 0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryCache.tvCategories.get(0).getLiveTvCategory(), next.getStringExtra("title"));
        // Category 1 has 11 channels: 10 on the first page and 1 after a scroll.
        ItemTVActivity channels = launch(next);
        waitFor(() -> channels.items.size() == 10);
        reachBottom(channels.recyclerView);
        waitFor(() -> channels.items.size() == 11);
    }

    @Test
    public void aFailedLaterPageOfActorsTitlesAndChannelsIsAskedForAgain() throws Exception {
        // Each screen goes through retriesFailedPage with its stub method and its full count: 12
        // actors, 16 movies and 11 channels of category 1.
        ActorsListActivity actors = launch(new Intent(RuntimeEnvironment.getApplication(), ActorsListActivity.class));
        retriesFailedPage(actors, actors.items, "getAllStars", 12);
        ItemMovieActivity movies = titles("movie", null);
        retriesFailedPage(movies, movies.items, "getMovies", 16);
        ItemTVActivity channels = launch(new Intent(RuntimeEnvironment.getApplication(), ItemTVActivity.class)
                .putExtra("id", "1"));
        retriesFailedPage(channels, channels.items, "getTvChannelByCategory", 11);
    }

    @Test
    public void theGenreTabToldItIsVisibleBeforeItsViewWhileOfflineShowsNoInternet() throws Exception {
        MainActivity main = openMain();
        // Clearing the active network makes the device look offline before the fragment is added.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The fully qualified name keeps this tab fragment apart from the imported GenreFragment,
        // which this class builds as an activity.
        app.home.GenreFragment genre = new app.home.GenreFragment();
        // The visible hint is given before commitNow attaches the fragment, so the fragment is
        // told it is visible while it has no view yet.
        genre.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, genre).commitNow();
        assertEquals(View.VISIBLE, genre.requireView().findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(main.getString(R.string.no_internet), // stored in Hawk by the splash
                ((TextView) genre.requireView().findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void theGenreTabListsGenresAndOpensTheirTitles() throws Exception {
        MainActivity main = openMain();
        // The genre tab's fragment is found under tag "3"; its list holds 7 genres.
        main.findViewById(R.id.tab_genre).performClick();
        RecyclerView genres = main.getSupportFragmentManager().findFragmentByTag("3").requireView()
                .findViewById(R.id.recyclerView);
        waitFor(() -> genres.getAdapter().getItemCount() == 7);
        // The first genre row opens a title list of 8 titles.
        opensGenreTitles(main, row(genres, 0), 8);
    }

    @Test
    public void theGenreScreenListsGenresAndOpensTheirTitles() throws Exception {
        // This GenreFragment is built as an activity. Its second genre row opens a list of 4
        // titles.
        GenreFragment screen = Robolectric.buildActivity(GenreFragment.class).setup().get();
        RecyclerView genres = screen.findViewById(R.id.recyclerView);
        waitFor(() -> genres.getAdapter().getItemCount() == 7);
        opensGenreTitles(screen, row(genres, 1), 4);
    }

    @Test
    public void favouritesAskToLogInFirstThenListTheUsersTitles() {
        // A guest gets the log-in message on the empty cover instead of a list.
        FavoriteFragment guest = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        assertEquals(guest.getString(R.string.please_login_first_to_see_favorite_list),
                ((TextView) guest.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.coordinator_lyt).getVisibility());

        // After signing in as user 1, the list shows that user's 3 favourites and the cover is
        // hidden.
        signIn("1");
        FavoriteFragment user = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        RecyclerView favourites = user.findViewById(R.id.recyclerView);
        waitFor(() -> favourites.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, user.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void aFavouritesPageAnsweredWithAnErrorEndsItsSpinnersWithAMessageAndPagingGoesOn() {
        signIn("1");
        FavoriteFragment screen = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        RecyclerView favourites = screen.findViewById(R.id.recyclerView);
        View progress = screen.findViewById(R.id.item_progress_bar);
        waitFor(() -> favourites.getAdapter().getItemCount() == 3);
        // getFavoriteList now answers 500. The failed next page must hide the bottom progress bar,
        // stop the swipe spinner and toast fetch_error.
        StubServer.fail("getFavoriteList", 500);
        reachBottom(favourites);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout)).isRefreshing());
        assertEquals(screen.getString(R.string.fetch_error), ShadowToast.getTextOfLatestToast());
        // A second scroll asks for the same page again: the progress bar shows and its answer ends
        // in a second toast.
        reachBottom(favourites);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    /** Page 2 answers 500, then finds no server; the next scroll asks for page 2 again, which fills the list. */
    private static void retriesFailedPage(Activity screen, List<?> items, String method, int all) {
        // Waits for the first page of 10 before any failure is set up.
        waitFor(() -> items.size() == 10);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View progress = screen.findViewById(R.id.item_progress_bar);
        // stop runs at the end of each round. The first try gets the 500, and the second try runs
        // with no server at all.
        StubServer.fail(method, 500);
        for (int i = 0; i < 2; i++) {
            reachBottom(list);
            // The progress bar showing right after each scroll proves that the failed page is
            // asked for again instead of being skipped.
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitFor(() -> progress.getVisibility() == View.GONE);
            StubServer.stop();
        }
        // With the server back, one more scroll fetches page 2 and items reaches all; for actors
        // that is 10 + 2 = 12.
        StubServer.start();
        reachBottom(list);
        waitFor(() -> items.size() == all);
    }

    /** Opens the title list of a type and id (no id: all movies) and waits for its first page. */
    private static ItemMovieActivity titles(String type, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class)
                .putExtra("type", type).putExtra("id", id);
        ItemMovieActivity screen = launch(intent);
        // Waits for rows or for endReached, so an id with no titles also returns instead of
        // waiting on a list that stays empty.
        waitFor(() -> screen.items.size() > 0 || screen.endReached);
        return screen;
    }

    /** Clicks a genre row and checks that the title list it opens holds that genre's titles. */
    private static void opensGenreTitles(Activity host, View row, int titles) throws Exception {
        row.performClick();
        // The started intent is checked for type genre, then launched as the title screen.
        Intent next = nextStarted(host);
        assertEquals("genre", next.getStringExtra("type"));
        ItemMovieActivity screen = launch(next);
        waitFor(() -> screen.items.size() > 0);
        assertEquals(titles, screen.items.size());
    }

    /** Lays the list out tall enough for all its rows: every row is bound and none is below the bottom edge. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A height of 50000 px leaves room for the rows of these lists, so each position of a page
        // is laid out and has a holder.
        int tall = View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), tall);
        list.layout(0, 0, 1080, 50000);
        return list;
    }

    /**
     * Returns the item view of the holder bound at position, after laying the list out so rows
     * below the screen also have one.
     */
    private static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fling that finds the list at its bottom edge: the scroll state goes to settling and back to idle. */
    private static void reachBottom(RecyclerView list) {
        // stopScroll ends the one-pixel fling at once, so the idle state arrives within this call
        // instead of after animation frames.
        laidOut(list).smoothScrollBy(0, 1);
        list.stopScroll();
    }
}
