/*
 * Robolectric tests that drive MainActivity's home screen against StubServer's data. Each test
 * reaches the home through openHome, which runs the splash on to MainActivity when given the
 * splash and then waits until the top genre row has items. The tests then check row sizes, taps
 * and the screens they start, refresh, the update banner, the subscription label and the
 * notification badge. counts turns the eight rows in ROWS into one comparable string, and item
 * lays a list out before fetching a view holder so taps land on real item views. Two tests use
 * reflection, one to change StubServer's genres and one to call the refresh listener directly.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.melbero.movie.nav_fragments.CountryFragment;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class HomeFragmentTest extends AppTestBase {

    /**
     * Ids of the eight home rows, in the order counts reports them; every expected string such as
     * [6, 2, 1, 3, 5, 15, 10, 4] follows this order, so reordering the array means rewriting each
     * expected count.
     */
    private static final int[] ROWS = {R.id.recyclerView_by_genre2, R.id.recyclerView_by_genre_category,
            R.id.recyclerView_by_genre, R.id.category_rv, R.id.country_rv, R.id.trailer_rv, R.id.cast_rv,
            R.id.livetv_text_rv};

    /** Runs the screen an intent names (the splash by default) on to MainActivity and waits for the home rows. */
    private static MainActivity openHome(Intent start) throws Exception {
        // A splash start is run first, and the intent the splash starts replaces start; an intent
        // that already names MainActivity skips this and is launched directly, as the later-start
        // tests do.
        if (start.getComponent().getClassName().equals(SplashScreenActivity.class.getName())) {
            SplashScreenActivity splash = launch(start);
            // A one-slot array lets the lambda hand out the intent it found, since a lambda cannot
            // assign a local variable.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = nextStarted(splash)) != null);
            start = next[0];
        }
        MainActivity main = launch(start);
        // A non-empty first genre row is taken as the sign that the home data has arrived; the
        // lambda assumes that row's adapter is already attached.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerView_by_genre2)).getAdapter().getItemCount() > 0);
        return main;
    }

    private static MainActivity openHome() throws Exception {
        return openHome(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
    }

    /** The item count of each home row. */
    private static String counts(MainActivity main) {
        // Reads each row adapter's item count in ROWS order and joins them as, for example, [2, 0,
        // 0, 3, 5, 15, 10, 4], so a whole screen is compared with one assertEquals.
        int[] counts = new int[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            counts[i] = ((RecyclerView) main.findViewById(ROWS[i])).getAdapter().getItemCount();
        }
        return Arrays.toString(counts);
    }

    /** The view of a list's item, laid out. */
    private static View item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 2000 by 4000 box, so the list
        // creates its view holders; without a layout, findViewHolderForAdapterPosition finds no
        // holder and reading itemView fails.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view and returns the activity that MainActivity started. */
    private static Intent tap(MainActivity main, View view) {
        view.performClick();
        // Returns the intent the click started, or null when it started none, which callers such
        // as the invite tests assert on.
        return nextStarted(main);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fewerThanSevenFeaturedGenresFillTheTopRowOnly() throws Exception {
        // The static genres field is read with null as the instance and edited in place, so the
        // home opened next sees every genre without the featured key.
        Field genres = StubServer.class.getDeclaredField("genres");
        genres.setAccessible(true);
        ((List<JsonObject>) genres.get(null)).forEach(genre -> genre.remove("featured")); // two rows: movies, series
        // Against the full home [6, 2, 1, 3, 5, 15, 10, 4], only the first three rows change: the
        // top row drops to 2 and both genre rows empty, while the other five keep their counts.
        assertEquals("[2, 0, 0, 3, 5, 15, 10, 4]", counts(openHome()));
    }

    @Test
    public void showsTheRowsAndOpensWhatTheyName() throws Exception {
        MainActivity main = openHome();
        View home = main.getWindow().getDecorView();
        assertEquals("[6, 2, 1, 3, 5, 15, 10, 4]", counts(main));
        ViewGroup slider2 = main.findViewById(R.id.imageSlider2);
        assertTrue(((ViewPager) slider2.getChildAt(0)).getAdapter().getCount() > 0);
        ViewPager slider = main.findViewById(R.id.c_viewPager_home);
        assertEquals(5, slider.getAdapter().getCount());
        // The slider is laid out so that its first page view exists for the tap further down.
        slider.measure(0, 0);
        slider.layout(0, 0, 1000, 600);

        // The top row's first item holds its own list with id recyclerView; that inner list's
        // first item is the poster tapped here.
        View poster = item(item(home, R.id.recyclerView_by_genre2, 0), R.id.recyclerView, 0);
        Intent details = tap(main, poster);
        assertEquals("movie", details.getStringExtra("vType"));
        assertTrue(details.hasExtra("id"));
        // The poster, the first trailer and the first slider page must each lead to
        // DetailsActivity.
        for (View view : new View[] {poster, item(home, R.id.trailer_rv, 0), slider.getChildAt(0)}) {
            assertEquals(DetailsActivity.class.getName(), tap(main, view).getComponent().getClassName());
        }
        // Each pair is a row id and the type extra its first tile must send; the title extra must
        // also equal the name the tile shows.
        Object[][] tiles = {{R.id.category_rv, "category"}, {R.id.country_rv, "country"}, {R.id.cast_rv, "star"}};
        for (Object[] tile : tiles) {
            View view = item(home, (Integer) tile[0], 0);
            Intent open = tap(main, view);
            assertEquals(ItemMovieActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(tile[1], open.getStringExtra("type"));
            assertEquals(text(view, R.id.name), open.getStringExtra("title"));
            assertTrue(open.hasExtra("id"));
        }
        Intent channel = tap(main, item(home, R.id.livetv_text_rv, 0));
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertTrue(channel.getDataString().endsWith(".m3u8"));

        // A genre title fills the bottom row.
        View title = item(home, R.id.recyclerView_by_genre_category, 1);
        title.performClick();
        // Clicking the second title (position 1) of the genre category row must make the bottom
        // row's first item show that same genre name.
        assertEquals(text(title, R.id.genre_name_tv), text(item(home, R.id.recyclerView_by_genre, 0), R.id.tv_name));

        // Each button is paired with the class its intent must name; the intents are kept because
        // the first one, the countries screen, is launched afterwards.
        Object[][] buttons = {{R.id.more_countrys, CountryFragment.class}, {R.id.more_cast, ActorsListActivity.class},
                {R.id.more_livetv, LiveTvActivity.class}, {R.id.shop_btn, SubscriptionActivity.class}};
        Intent[] opened = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            opened[i] = tap(main, main.findViewById((Integer) buttons[i][0]));
            assertEquals(((Class<?>) buttons[i][1]).getName(), opened[i].getComponent().getClassName());
        }
        // The countries screen lists every country and opens its titles.
        CountryFragment countries = launch(opened[0]);
        // CountryFragment is launched as an activity; clicking the first country's title must
        // start an intent whose type extra is country.
        item(countries.getWindow().getDecorView(), R.id.recyclerView, 0)
                .findViewById(R.id.text_view_item_genre_title).performClick();
        assertEquals("country", shadowOf(countries.getApplication()).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void refreshAndANewHomeKeepEachRowOnce() throws Exception {
        // The first home's counts are the baseline; the second home and the refresh must reproduce
        // them exactly, so a row that added its data twice would show up as larger counts.
        MainActivity first = openHome();
        String counts = counts(first);
        // A second MainActivity, as after a login.
        MainActivity main = openHome(new Intent(first, MainActivity.class));
        assertEquals(counts, counts(main));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        // The private mListener of SwipeRefreshLayout is read and its onRefresh called directly,
        // which is the callback a swipe gesture would run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The wait ends once the first row's count is no longer 0, that is once the top row has
        // items again.
        waitFor(() -> !counts(main).startsWith("[0"));
        assertEquals(counts, counts(main));
    }

    @Test
    public void showsTheUpdateBannerOnlyForANewerVersion() throws Exception {
        MainActivity main = openHome();
        // At the first start the update layout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.update_layout).getVisibility());

        // After VERSION_CODE is set to 2, a new home must show the banner, and its button must
        // open the address kept in Hawk under UPDATE_LINK.
        new PreferenceStore(main).putString("VERSION_CODE", "2");
        main = openHome(new Intent(main, MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.update_layout).getVisibility());
        Intent update = tap(main, main.findViewById(R.id.update_btn));
        assertEquals(Hawk.get("UPDATE_LINK"), update.getDataString());
    }

    @Test
    public void labelsTheSubscription() throws Exception {
        signIn("1");
        openHome(); // the splash stores the settings that LoginActivity reads
        // LoginActivity is built directly and reused for both checks, so only the subscription
        // fetch differs between them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without a subscription the label shows the no-subscription text; once StubServer gives
        // user 1 thirty days, the same check yields a label containing 30.
        assertEquals("بدون اشتراک", labelAfterSubscriptionCheck(login));
        StubServer.setSubscription("1", 30);
        assertEquals("اشتراک : 30 روز", labelAfterSubscriptionCheck(login));
    }

    /** LoginActivity stores the account's subscription and restarts the splash; the home's subscription label. */
    private static String labelAfterSubscriptionCheck(LoginActivity login) throws Exception {
        login.fetchSubscriptionStatus("1");
        Intent[] splash = new Intent[1];
        waitFor(() -> (splash[0] = nextStarted(login)) != null);
        // The started intent is run through openHome, which goes through the splash when the
        // intent names it, before the label is read.
        return text(openHome(splash[0]).getWindow().getDecorView(), R.id.subscribe_date);
    }

    @Test
    public void badgesFollowedUpdatesUntilSeen() throws Exception {
        signIn("1");
        MainActivity main = openHome();
        TextView badge = main.findViewById(R.id.unread_messages);
        // The badge is filled after the home appears, so it is waited for; user 1 has three unread
        // updates in StubServer's data.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        // The updates button opens the notification panel, whose slider is laid out so its first
        // page can be tapped.
        main.findViewById(R.id.movie_updates_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.show_notif).getVisibility());
        ViewPager notices = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_notif_slider)).getChildAt(0);
        notices.measure(0, 0);
        notices.layout(0, 0, 1000, 600);
        Intent notice = tap(main, notices.getChildAt(0)); // the newest blog post's page
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertEquals("http://127.0.0.1:8089/blog/1", notice.getDataString());

        // see_updates hides the panel; settle then gives pending answers time to arrive before the
        // badge is checked, here and at the later start.
        main.findViewById(R.id.see_updates).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.show_notif).getVisibility());
        settle();
        assertEquals(View.GONE, badge.getVisibility());
        // Still seen at a later start.
        MainActivity later = openHome(new Intent(main, MainActivity.class));
        settle();
        assertEquals(View.GONE, later.findViewById(R.id.unread_messages).getVisibility());
    }

    /** Lets a second go by, for answers that change nothing visible. */
    private static void settle() {
        // Waits 1100 ms of wall-clock time through waitFor, so work queued in the meantime can
        // run; the condition depends on time alone.
        long end = System.currentTimeMillis() + 1100;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
