/*
 * Sets up the shared storage the other screens read, then hands off to MainActivity. Four string
 * resources go into Hawk first, even when offline. Only after that does a connectivity check
 * decide whether the single config request is sent. A reply with status 200 is written through
 * saveConfig before MainActivity starts, so the values are already stored when the next screen
 * opens. Any other result leaves the splash screen in front with a message.
 */
package org.melbero.movie;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.ConfigApi;
import org.melbero.movie.network.model.AppConfig;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Stores the app settings fetched from the server, then opens MainActivity. Offline or
 * on a failed fetch it shows a message and stays.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses the dark theme.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Texts the other screens read from Hawk.
        Hawk.put("no_item_found", getString(R.string.no_item_found));
        Hawk.put("fetch_error", getString(R.string.fetch_error));
        Hawk.put("no_internet", getString(R.string.no_internet));
        Hawk.put("genre", getString(R.string.genre));

        // NetworkChecker is asked once, here; the config request is made only when it reports a
        // connection.
        if (new NetworkChecker(this).isConnected()) {
            loadConfig();
        } else {
            new MessageDialog(this).show(getString(R.string.no_internet));
        }
    }

    private void loadConfig() {
        ConfigApi configApi = RetrofitClient.getRetrofitInstance().create(ConfigApi.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so starting an activity or showing a dialog from them is
        // allowed.
        configApi.getAppConfig("YOUR_API_KEY").enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                // Only an exact 200 counts as success: a 204 or a 301 takes the else branch and
                // shows the fetch error, just like a 500.
                if (response.code() == 200) {
                    saveConfig(response.body());
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    // finish removes the splash screen from the back stack, so Back in
                    // MainActivity does not return here.
                    finish();
                } else {
                    new MessageDialog(SplashScreenActivity.this).show(getString(R.string.fetch_error));
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for a body that cannot be
                // converted, so both show the same message as a non-200 status.
                new MessageDialog(SplashScreenActivity.this).show(getString(R.string.fetch_error));
            }
        });
    }

    /**
     * The flag and link strings go to PreferenceStore, while the update link, visibility values
     * and lists go to Hawk. A reader must use the same store and key as written here, such as
     * SubscriptionActivity reading SUB_LINK from PreferenceStore.
     */
    private void saveConfig(AppConfig config) {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.putString("LOGIN_OPEN", config.getLoginOpen());
        preferenceStore.putString("IS_APP_FREE", config.getIsAppFree());
        preferenceStore.putString("IS_DOWNLOAD_FREE", config.getIsDownloadFree());
        preferenceStore.putString("SUB_LINK", config.getSubLink());
        preferenceStore.putString("VERSION_CODE", config.getVersionCode());

        Hawk.put("UPDATE_LINK", config.getUpdateLink());
        Hawk.put("SHARE_VISIBLE", config.getShareVisible());
        Hawk.put("COUNTRY_VISIBLE", config.getCountryVisible());
        Hawk.put("LIVETV_VISIBLE", config.getLivetvVisible());
        Hawk.put("GENRE_LIST", config.getGenreList());
        Hawk.put("COUNTRY_LIST", config.getCountryList());
    }
}
