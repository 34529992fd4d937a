/*
 * Runs a two-step network chain from one button: a login call with the stored credentials plus
 * this device's ANDROID_ID and name, then a subscription-status call using the returned user id.
 * Each step writes to PreferenceStore before the next one starts, and only a 200 with a body on
 * the second step leads to SplashScreenActivity and closing the task. The button stays disabled
 * while the chain runs. showError, reached on a non-200 code, a non-success status or a login
 * network failure, re-enables it.
 */
package org.melbero.movie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.LoginApi;
import org.melbero.movie.network.apis.SubscriptionApi;
import org.melbero.movie.network.model.ActiveStatusNew;
import org.melbero.movie.network.model.User;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened by LoginActivity when the account's device is another one. On confirmation it logs in
 * on this device with the email and password LoginActivity stored (EMAIL_LOGIN / PASS_LOGIN),
 * then goes on as LoginActivity does: stores the user and the subscription and restarts at the
 * splash screen.
 */
public class ActiveDeviceActivity extends AppCompatActivity {

    private Button activateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView so the dark theme applies
        // to the inflated views.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_device);
        activateButton = findViewById(R.id.activate_device);
        activateButton.setOnClickListener(v -> loginOnThisDevice());
    }

    private void loginOnThisDevice() {
        // Disabled first so repeated taps cannot queue more than one login call; only showError
        // turns it back on.
        activateButton.setEnabled(false);
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        // This device's ANDROID_ID is sent as the device identifier, read through the app
        // singleton's content resolver.
        String deviceIdentifier = Settings.Secure.getString(MyAppClass.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LoginApi loginApi = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // The email and password come from the EMAIL_LOGIN and PASS_LOGIN keys; the literals
        // "plus" and "android" and the built device name are sent as they are.
        Call<User> call = loginApi.postLoginStatus("YOUR_API_KEY", preferenceStore.getString("EMAIL_LOGIN"),
                preferenceStore.getString("PASS_LOGIN"), deviceIdentifier, "plus", "android", getDeviceName());
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Any code other than 200 shows the generic error string without reading the body.
                if (response.code() != 200) {
                    showError(getString(R.string.error_toast));
                } else if (!response.body().getStatus().equalsIgnoreCase("success")) {
                    showError(response.body().getData());
                } else {
                    User user = response.body();
                    // These keys describe the signed-in user. They are written before the
                    // subscription call starts, so they stay stored even if that call fails.
                    preferenceStore.putString("USER_COLUMN_NAME", user.getName());
                    preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
                    preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
                    preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                    preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
                    preferenceStore.putString("USER_TOKEN", user.gettoken());
                    preferenceStore.putBoolean("LOGGED", true);

                    // A second login flag is kept in the separate login_status preferences file
                    // and is set alongside LOGGED.
                    SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    editor.putBoolean("login_status", true);
                    editor.apply();

                    // The subscription lookup needs the user id from this response, so it can only
                    // start here.
                    fetchSubscriptionStatus(user.getUserId());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showError(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Retrofit delivers enqueue callbacks on the Android main thread, so showing the dialog and
     * re-enabling the button from them is allowed.
     */
    private void showError(String message) {
        new MessageDialog(this).show(message);
        activateButton.setEnabled(true);
    }

    /** Same steps as LoginActivity.fetchSubscriptionStatus. */
    private void fetchSubscriptionStatus(String id) {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.getActiveStatus("YOUR_API_KEY", id).enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                // Anything other than a 200 with a body leaves the screen where it is.
                if (response.code() == 200 && response.body() != null) {
                    ActiveStatusNew status = response.body();
                    PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                    preferenceStore.putString("SUBS_COLUMN_STATUS", status.getStatus());
                    preferenceStore.putString("SUBS_COLUMN_PACKAGE_TITLE", status.getPackageTitle());
                    preferenceStore.putString("SUBS_COLUMN_PACKAGE_TYPE", status.getpackagetype());
                    preferenceStore.putString("SUBS_COLUMN_EXPIRE_DATE", status.getExpireDate());
                    preferenceStore.putString("SUBS_COLUMN_EXPIRE_TIME_ST", status.getexpire_Time());
                    // The int form is the first nine characters of the expiry time, so the string
                    // needs at least nine leading digits or substring or parseInt throws. Nine
                    // digits always fit an int: 999999999 is below 2147483647.
                    preferenceStore.putInt("SUBS_COLUMN_EXPIRE_TIME_INT",
                            Integer.parseInt(status.getexpire_Time().substring(0, 9)));

                    startActivity(new Intent(ActiveDeviceActivity.this, SplashScreenActivity.class));
                    // finishAffinity closes this activity and those below it in the task, so
                    // pressing back from the splash screen does not return to the login screens.
                    finishAffinity();
                    // Called straight after startActivity so the slide animations replace the
                    // default transition for this launch.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** Same name as LoginActivity.getDeviceName: the model, led by the maker unless it already is. */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The maker is prefixed unless the model already starts with it, ignoring case. Maker
        // "Google" with model "Pixel 5" gives "Google Pixel 5"; maker "samsung" with model
        // "samsung SM-G960F" keeps the model alone.
        String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
        // The empty check guards charAt(0). Only the first letter is upper-cased, so "samsung
        // SM-G960F" becomes "Samsung SM-G960F".
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
