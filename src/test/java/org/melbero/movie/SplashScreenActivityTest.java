/*
 * Robolectric tests of the launch screen against the stub server: when the server answers, the
 * screen is expected to start MainActivity after saving the app settings to Hawk and the
 * PreferenceStore; when the server is stopped, it is expected to show the fetch-error toast and
 * start nothing.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void storesTheSettingsAndOpensMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-element array lets the lambda passed to waitFor store the started intent, because
        // a lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertEquals("true", Hawk.get("COUNTRY_VISIBLE"));
        assertFalse(((List<?>) Hawk.get("GENRE_LIST")).isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), Hawk.get("no_internet"));
        assertEquals("0", store.getString("IS_APP_FREE"));
    }

    @Test
    public void staysWhenTheServerIsDown() {
        // The server is stopped before the activity is built, so the settings request made during
        // setup cannot be answered.
        StubServer.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(splash.getString(R.string.fetch_error), ShadowToast.getTextOfLatestToast());
        // This is asserted only after the toast has appeared, so the failed fetch has already been
        // handled and a late start of MainActivity cannot slip past the check.
        assertNull(nextStarted(splash));
    }
}
