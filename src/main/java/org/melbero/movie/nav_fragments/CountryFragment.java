/*
 * Activity that shows the countries stored in Hawk under COUNTRY_LIST in a three-column grid. It
 * passes the list to CountryAdapter with itself as the context. Back and up both leave with the
 * same slide animation.
 */
package org.melbero.movie.nav_fragments;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import app.list.CountryAdapter;
import org.melbero.movie.R;
import org.melbero.movie.models.single_details.Country;

/**
 * Grid of all countries, from the list the splash screen stored in Hawk. A tap opens that
 * country's titles (see CountryAdapter).
 */
public class CountryFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView; otherwise the views are
        // inflated with the manifest theme.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        Toolbar appBar = findViewById(R.id.appBar);
        setSupportActionBar(appBar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setTitle("کشور ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the key was never written, the empty default gives an empty grid rather than a null
        // list.
        List<Country> countries = Hawk.get("COUNTRY_LIST", new ArrayList<Country>());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CountryAdapter(countries, this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that the finishing activity uses this slide pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes the activity just as
        // back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
