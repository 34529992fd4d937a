package org.melbero.movie;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stub server for each test, and waiting for Retrofit's answers, which arrive on
 * OkHttp's threads and are posted to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one started. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the activity that an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a title's details, the app settings stored as the splash stores them, and waits for its lists. */
    protected static DetailsActivity open(String type, String id, String appFree, String downloadFree)
            throws Exception {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putString("IS_APP_FREE", appFree);
        store.putString("IS_DOWNLOAD_FREE", downloadFree);
        store.putString("SUB_LINK", "http://127.0.0.1:8089/buy/");
        store.putString("LOGIN_OPEN", "true");
        DetailsActivity details = launch(new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("vType", type).putExtra("id", id));
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.episode_rv)).getAdapter() != null
                && ((RecyclerView) details.findViewById(R.id.comment_rv)).getAdapter() != null);
        return details;
    }

    /** Starts the app as its launcher does: the splash stores the settings and opens MainActivity on its home tab. */
    protected static MainActivity openMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        return launch(next[0]);
    }

    /** A pull-to-refresh: calls the listener that the screen set on the swipe layout. */
    protected static void pull(View swipeLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
    }

    /** Stores a signed-in user, as LoginActivity does after a login. */
    protected static PreferenceStore signIn(String userId) {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putBoolean("LOGGED", true);
        store.putString("USER_COLUMN_USER_ID", userId);
        return store;
    }
}
