/*
 * Shows the signed-in user's favorite titles in a grid as a full-screen activity, fetching them
 * page by page from FavouriteApi. setupViews reads the user id from PreferenceStore, builds the
 * grid over the movies list and starts the first request. A scroll listener asks for the next page
 * when the list reaches its bottom, and swipe-to-refresh empties the list and starts again at page
 * 1. loadFavorites turns each returned Movie into a CommonModels entry appended to movies, which
 * SeriesAdapter displays. The page field is raised before each request and compared in the
 * callbacks, which ties each reply to the request it belongs to.
 */
package org.melbero.movie.nav_fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.list.SeriesAdapter;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.Movie;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.FavouriteApi;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.utils.PreferenceStore;
import org.melbero.movie.utils.ThemeHelper;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.HttpException;

public class FavoriteFragment extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Items the adapter is built over; every change to it here is followed by notifyDataSetChanged
     * so the grid matches it.
     */
    private List movies = new ArrayList();
    private RecyclerView recyclerView;
    private SeriesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * The scroll listener sets this before requesting a page. The failure callback, which also
     * takes any status other than 200, clears it, as does a 200 response, so only one paged
     * request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Number of the last page requested, starting at 1. The scroll listener raises it before a
     * request, a failed later page lowers it back, and refresh resets it to 1.
     */
    private int page = 1;
    private int lastCount = 0;
    private RelativeLayout coordinatorLayout;
    private TextView noItemText;
    private RelativeLayout shimmerContainer;
    private int scrollOffset = 0;
    private boolean hasMore = true;
    private RelativeLayout adView;
    /**
     * Read from PreferenceStore in setupViews and may be null, which the first load treats as not
     * signed in.
     */
    private String userId = "";


    /**
     * Requests one page of favorites and, on a 200 reply for the page still wanted, appends its
     * items to movies; other statuses go through onFailure. The page parameter shadows the field,
     * so the callbacks can tell a current reply from one a refresh has replaced. Example: with
     * page 2 in flight, a refresh sets the field to 1; the page-2 reply then fails the check and
     * changes nothing.
     */
    private void loadFavorites(String userId, int page) {

        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        service.getFavoriteList("YOUR_API_KEY", userId, page, "fav").enqueue(new Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                // A reply for a page that a refresh has dropped is ignored.
                if (page != FavoriteFragment.this.page) return;
                // Clears the loading flag and every progress indicator before reporting, so the
                // user can scroll or refresh again.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);

                // Handle failure
                if (FavoriteFragment.this.userId == null) {
                    new MessageDialog(FavoriteFragment.this).show(getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    new MessageDialog(FavoriteFragment.this).show(getString(R.string.fetch_error));
                }
                // Only a first-page failure shows the empty-state layout. Items already on screen
                // stay visible when a later page fails, and the next scroll asks for it again.
                if (FavoriteFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    FavoriteFragment.this.page--;
                }
            }

            @Override
            public void onResponse(retrofit2.Call call, Response response) {
                if (page != FavoriteFragment.this.page) return;
                if (response.code() == 200) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    // An empty first page means there are no favorites at all; an empty later page
                    // adds nothing and leaves the earlier items shown.
                    if (((java.util.List) response.body()).size() == 0 && FavoriteFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        FavoriteFragment.this.page = 1;
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    // Each Movie becomes a CommonModels entry; an isTvseries value of "0" maps to
                    // the movie type and any other value to tvseries.
                    for (int i = 0; i < ((java.util.List) response.body()).size(); i++) {
                        CommonModels target = new CommonModels();
                        target.setImageUrl(((Movie) ((java.util.List) response.body()).get(i)).getThumbnailUrl());
                        target.setTitle(((Movie) ((java.util.List) response.body()).get(i)).getTitle());
                        target.setQuality(((Movie) ((java.util.List) response.body()).get(i)).getVideoQuality());
                        target.setimdb(((Movie) ((java.util.List) response.body()).get(i)).getimdbrating());
                        target.setReleaseDate(((Movie) ((java.util.List) response.body()).get(i)).getRelease());
                        target.setVideoType(((Movie) ((java.util.List) response.body()).get(i)).getIsTvseries().equals("0") ? "movie" : "tvseries");
                        target.setId(((Movie) ((java.util.List) response.body()).get(i)).getVideosId());
                        target.setisPersian(((Movie) ((java.util.List) response.body()).get(i)).getisPersian());
                        movies.add(target);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Wraps the non-200 response in an HttpException, so a bad status gets the
                    // same cleanup, dialog and page rollback as a network failure.
                    onFailure(call, new HttpException(response));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.apply(this);
        // setTheme is called before setContentView so the inflated views pick up the dark theme.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        setupViews();

        // The layout includes a clear button that this screen does not use, so it is hidden.
        Button clearWatching = findViewById(R.id.continue_watching_clear_btn);
        clearWatching.setVisibility(View.GONE);
    }

    private void setupViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setVisibility(View.VISIBLE);
        setSupportActionBar(appBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("مورد علاقه ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appBar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        userId = preferenceStore.getString("USER_COLUMN_USER_ID");

        recyclerView = findViewById(R.id.recyclerView);

        // Six columns in landscape and three in portrait, with zero-dp spacing; the choice is made
        // once, when the views are built.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            recyclerView.addItemDecoration(new GridSpacingDecoration(6, DimensionUtils.dpToPx(this, 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(this, 0), true));
        }

        // Fixed size lets RecyclerView skip remeasuring itself when the list contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SeriesAdapter(this, movies);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list can scroll no further down.
                // Example: after page 1 is shown and the user reaches the bottom, page becomes 2,
                // isLoading is set and page 2 is requested; another scroll event before the reply
                // finds isLoading set and does nothing.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    FavoriteFragment.this.page++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadFavorites(FavoriteFragment.this.userId, FavoriteFragment.this.page);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 with an empty list before reloading, so the first-page rules in
                // the callbacks apply to the new reply.
                recyclerView.removeAllViews();
                FavoriteFragment.this.page = 1;
                movies.clear();
                adapter.notifyDataSetChanged();

                if (new NetworkChecker(FavoriteFragment.this).isConnected()) {
                    loadFavorites(FavoriteFragment.this.userId, FavoriteFragment.this.page);
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // On first load, the offline and missing-user cases show the empty-state layout with a
        // message instead of making a request.
        if (new NetworkChecker(this).isConnected()) {
            if (userId != null) {
                loadFavorites(userId, page);
            } else {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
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
