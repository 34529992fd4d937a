/*
 * Shows the downloads stored in Hawk under my_downloads_temp in a single-column grid. onCreate
 * binds the views into the static fields and then calls loadDownloads. Swipe-to-refresh runs it
 * again through refresh, and onDestroy drops the static references. loadDownloads needs these
 * fields set by onCreate first, because it uses them without null checks.
 */
package org.melbero.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.melbero.movie.models.EpiModel;

import adapters.DownloadsAdapter;

/**
 * Lists saved downloads from Hawk, newest first. The fields are static so loadDownloads can run
 * without an instance. They refer to the views of the most recently created activity, until it
 * is destroyed.
 */
public class DownloadsActivity extends AppCompatActivity {

    static SwipeRefreshLayout swipeRefresh;
    static RelativeLayout emptyContainer;
    static RecyclerView recyclerView;
    static DownloadsAdapter downloadsAdapter;
    static GridLayoutManager layoutManager;
    static List downloads = new ArrayList();

    /**
     * Rebuilds the list from scratch on each call: the stored order is reversed into downloads,
     * then a new adapter and layout manager are attached. Example: a stored list [A, B, C] is
     * shown as C, B, A. Each stored element is cast to EpiModel.
     */
    public static void loadDownloads() {
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        downloads.clear();
        recyclerView.removeAllViews();

        List temp_downloads = Hawk.get("my_downloads_temp");
        // If nothing has been stored yet, the list is treated as empty, which shows the empty
        // view.
        if (temp_downloads == null) {
            temp_downloads = new ArrayList();
        }
        // newest downloads first
        for (int i = temp_downloads.size() - 1; i > -1; --i) {
            EpiModel epi = (EpiModel) temp_downloads.get(i);
            downloads.add(epi);
        }
        if (temp_downloads.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL,
                false);
        downloadsAdapter = new DownloadsAdapter(recyclerView.getContext(), downloads);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(downloadsAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Stops the spinner whether the call came from a swipe or from onCreate.
        swipeRefresh.setRefreshing(false);
    }

    private static void refresh() {
        loadDownloads();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so inflation uses it.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_downloads);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("دانلود ها");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyContainer = findViewById(R.id.coordinator_lyt);
        LinearLayout shimmerLay = findViewById(R.id.shimmer_lay);
        // The shimmer placeholder is hidden at once because the data is read locally, with no
        // wait.
        shimmerLay.setVisibility(View.GONE);
        TextView tv_noitem = findViewById(R.id.tv_noitem);
        // The empty-list text is read from Hawk under no_item_found.
        tv_noitem.setText((CharSequence) Hawk.get("no_item_found"));
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh.setOnRefreshListener(DownloadsActivity::refresh);
        loadDownloads();
    }

    @Override
    protected void onDestroy() {
        // The static fields let go of this screen's views and adapter, unless a newer screen
        // holds them.
        if (recyclerView == findViewById(R.id.recyclerView)) {
            swipeRefresh = null;
            emptyContainer = null;
            recyclerView = null;
            downloadsAdapter = null;
            layoutManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
