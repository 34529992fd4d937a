package org.melbero.movie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.melbero.movie.nav_fragments.CountryFragment;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TmpHelperScreensTest extends AppTestBase {

    private void splash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
    }

    private ViewPager pager(MainActivity main) {
        Fragment explore = main.getSupportFragmentManager().findFragmentByTag("2");
        return explore.requireView().findViewById(R.id.viewPager);
    }

    @Test
    public void mainFresh() {
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("0"));
        main.showMovieUpdates();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        assertNotNull(new PreferenceStore(main).getString("UPDATES_LAST_SEEN"));
    }

    @Test
    public void mainShownBefore() {
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_explore).performClick();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, pager(main).getCurrentItem());
        main.findViewById(R.id.tab_genre).performClick();
        main.findViewById(R.id.tab_search).performClick();
        main.findViewById(R.id.tab_home).performClick();
        main.showMovieUpdates();
        long end2 = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end2);
        assertEquals(1, pager(main).getCurrentItem());
        main.findViewById(R.id.open_favorites).performClick();
        assertEquals("org.melbero.movie.nav_fragments.FavoriteFragment", nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void subscription() {
        PreferenceStore store = signIn("1");
        store.putString("SUB_LINK", "http://pay/");
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals("بدون اشتراک", ((TextView) screen.findViewById(R.id.subscription_state)).getText().toString());
        screen.findViewById(R.id.buy_subscription).performClick();
        Intent intent = nextStarted(screen);
        assertEquals("http://pay/1", intent.getDataString());
    }

    @Test
    public void activeDevice() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putString("EMAIL_LOGIN", "user@example.com");
        store.putString("PASS_LOGIN", "password123");
        ActiveDeviceActivity screen = Robolectric.buildActivity(ActiveDeviceActivity.class).setup().get();
        screen.findViewById(R.id.activate_device).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(screen)) != null);
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", store.getString("USER_COLUMN_USER_ID"));
        assertTrue(store.getBoolean("LOGGED"));
        assertNotNull(store.getString("SUBS_COLUMN_STATUS"));
        assertEquals(2, StubServer.devices("1").size());
    }

    @Test
    public void countries() {
        splash();
        CountryFragment screen = Robolectric.buildActivity(CountryFragment.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.text_view_item_genre_title).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("country", intent.getStringExtra("type"));
    }
}
