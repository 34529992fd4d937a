/*
 * Shows every genre in a one-column list as a full-screen activity. setupViews builds the toolbar
 * and list, then calls loadGenres when the network is up, and swipe-to-refresh clears the list and
 * calls it again. loadGenres fetches the complete list from GenreApi in one request with no
 * paging, maps each AllGenre into a CommonModels entry in genres, and GenreAdapter shows that
 * list. A network failure, a non-200 reply and the offline case all end with the empty-state
 * layout visible, as does a reply with no genres.
 */
package org.melbero.movie.nav_fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.list.GenreAdapter;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.home_content.AllGenre;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.GenreApi;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.NetworkChecker;
import retrofit2.Response;
import retrofit2.Callback;

public class GenreFragment extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Items the adapter is built over; every change to it is followed by notifyDataSetChanged.
     */
    private List genres = new ArrayList();
    private RecyclerView recyclerView;
    private GenreAdapter adapter;
    /**
     * Loading placeholder; it is hidden once any reply arrives, or at once when no request is made
     * because the device is offline.
     */
    RelativeLayout shimmerContainer;
    private int lastCount = 0;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout coordinatorLayout;
    private TextView noItemText;
    private RelativeLayout adContainer;
    private LinearLayout searchRootLayout;
    private CardView searchBar;
    private ImageView menuButton;
    private TextView pageTitle;
    private ImageView searchIcon;


    /**
     * Fetches the whole genre list into genres, replacing what an earlier reply added; the refresh
     * listener also clears them first.
     */
    private void loadGenres() {
        GenreApi service = RetrofitClient.getRetrofitInstance().create(GenreApi.class);
        service.getGenre("YOUR_API_KEY").enqueue(new Callback() {
            // A network-level failure stops the refresh spinner and the placeholder, reports the
            // error in a dialog and shows the empty-state layout.
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(GenreFragment.this).show(getString(R.string.fetch_error));
                coordinatorLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(retrofit2.Call call, Response response) {
                // Only status 200 counts as success; any other status takes the same steps as
                // onFailure above.
                if (response.code() == 200) {
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty reply shows the no-items text; the loop below then adds nothing, so
                    // the list ends up empty.
                    if (((java.util.List) response.body()).size() == 0) {
                        noItemText.setText(R.string.no_item_found);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    // Each reply is the whole list, so it replaces what an earlier reply added.
                    genres.clear();
                    // Maps each AllGenre onto CommonModels: the genre id, the name as title, the
                    // image URL, the description as brief, and the slug stored in the quality
                    // field.
                    for (int i = 0; i < ((java.util.List) response.body()).size(); i++) {
                        AllGenre genre = (AllGenre) ((java.util.List) response.body()).get(i);
                        CommonModels target = new CommonModels();
                        target.setId(genre.getGenreId());
                        target.setTitle(genre.getName());
                        target.setImageUrl(genre.getImageUrl());
                        target.setBrief(genre.getDescription());
                        target.setQuality(genre.getSlug());
                        genres.add(target);
                    }
                    // Runs after the clear and the whole loop, so the adapter is told of the
                    // change once per reply.
                    adapter.notifyDataSetChanged();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    new MessageDialog(GenreFragment.this).show(getString(R.string.fetch_error));
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.layout_country);

        setupViews();
    }

    private void setupViews() {


        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setVisibility(View.VISIBLE);
        setSupportActionBar(appBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ژانر ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appBar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        adContainer = findViewById(R.id.adView);

        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        noItemText = findViewById(R.id.tv_noitem);

        searchRootLayout = findViewById(R.id.search_root_layout);
        searchBar = findViewById(R.id.search_bar);
        menuButton = findViewById(R.id.bt_menu);
        pageTitle = findViewById(R.id.page_title_tv);
        searchIcon = findViewById(R.id.search_iv);

        // A single column with zero-dp spacing; fixed size lets RecyclerView skip remeasuring
        // itself when the data changes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new GenreAdapter(this, genres, "genre", "");
        recyclerView.setAdapter(adapter);

        // The first load runs only when connected; offline shows the no-internet text in the
        // empty-state layout instead.
        if (new NetworkChecker(GenreFragment.this).isConnected()) {
            loadGenres();
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the empty-state layout first so a successful reload is not covered by an
                // earlier error or offline message; a failed reload shows it again.
                coordinatorLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                genres.clear();
                adapter.notifyDataSetChanged();

                if (new NetworkChecker(GenreFragment.this).isConnected()) {
                    loadGenres();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Back and the up button both leave with the same slide-left and slide-right transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes the screen; the super call below still runs and its result is
            // returned.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

}
