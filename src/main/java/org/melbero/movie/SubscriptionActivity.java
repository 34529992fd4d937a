/*
 * Reads only local state, all of it from PreferenceStore: SUB_LINK comes from the splash screen's
 * config step, and LOGGED, the user id and the subscription keys come from whatever stored them
 * earlier. What it shows reflects the last stored values, not a fresh server check. Both ways out,
 * Back and the toolbar's up arrow, end with the same slide animation.
 */
package org.melbero.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.PermissionHelper;
import org.melbero.movie.utils.PreferenceStore;

/**
 * Shows the stored subscription and opens the purchase page in the browser. It grants nothing:
 * the subscription comes only from the server, read at the next login.
 */
public class SubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay after it.
        getSupportActionBar().setTitle("اشتراک");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        TextView state = findViewById(R.id.subscription_state);
        // The text depends only on PermissionHelper.isSubscribed. The package title and expiry
        // date are shown as the raw stored strings, with no date formatting.
        if (PermissionHelper.isSubscribed(this)) {
            state.setText("اشتراک فعال: " + preferenceStore.getString("SUBS_COLUMN_PACKAGE_TITLE")
                    + "\nتاریخ پایان: " + preferenceStore.getString("SUBS_COLUMN_EXPIRE_DATE"));
        } else {
            state.setText("بدون اشتراک");
        }

        findViewById(R.id.buy_subscription).setOnClickListener(v -> openPurchasePage());
    }

    /** The purchase page is SUB_LINK followed by the user id; logged-out users get a message. */
    private void openPurchasePage() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        if (preferenceStore.getBoolean("LOGGED")) {
            // The URL is a plain concatenation with no separator added. If SUB_LINK ends in "uid="
            // and the stored id is 42, the page opened ends in "uid=42".
            String url = preferenceStore.getString("SUB_LINK") + preferenceStore.getString("USER_COLUMN_USER_ID");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            new MessageDialog(this).show("باید وارد حساب خود شوید.");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow the call that finishes the activity so that the
        // slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // Returning true consumes the up press, so the superclass does not handle it again
            // after finish.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
