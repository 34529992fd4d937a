/*
 * Shows a paged grid of movies or series for one filter passed in the launching intent, fetching
 * pages through MovieApi with Retrofit. onCreate builds the grid and requests page 1 when
 * NetworkChecker reports a connection. A scroll listener asks for the next page once the list hits
 * its bottom, and a swipe refresh starts over from page 1. The scroll listener, refresh and the
 * Retrofit callbacks share page, loading and endReached, and Retrofit delivers the callbacks on
 * the Android main thread. Each reply's Video objects become CommonModels entries appended to
 * items, the list SeriesAdapter reads.
 */
package org.melbero.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.home_content.Video;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.MovieApi;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.utils.ThemeHelper;

import app.list.SeriesAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemMovieActivity extends AppCompatActivity
{

    RecyclerView recyclerView;
    ProgressBar progressBar;
    GridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout shimmerContainer,noInternetLayout;
    SeriesAdapter adapter;
    /**
     * Raw list shared with SeriesAdapter. Replies append to it and refresh clears it, and each
     * change is followed by notifyDataSetChanged so the grid matches.
     */
    List items = new ArrayList();
    TextView emptyText;
    /**
     * Keeps loads from overlapping. It is set before a scroll-triggered request and cleared on
     * every response and failure path of the current page.
     */
    boolean loading = false;
    /**
     * Number of the last page requested, starting at 1. The scroll listener raises it before each
     * request, and a failed later page lowers it again.
     */
    int page = 1;
    /**
     * Filter value from the intent extra "id". When it is null, loadMovies asks for the general
     * movie list and ignores type.
     */
    String id = "";
    String type = "";
    String typeLoad;
    /**
     * Set once a page comes back empty. It stops the scroll listener from asking for more until
     * refresh clears it.
     */
    boolean endReached = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Theme and layout direction are set before super.onCreate and setContentView so the
        // inflated views pick them up. The Persian locale forces a right-to-left layout.
        ThemeHelper.apply(this);
        setTheme(R.style.AppThemeDark);
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // requireNonNull throws if the theme gives no action bar. The title comes from the intent
        // extra "title".
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noInternetLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyText = findViewById(R.id.tv_noitem);

        recyclerView = findViewById(R.id.recyclerView);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        typeLoad = getIntent().getStringExtra("type_load");

        // Six columns in landscape and three in portrait, chosen once per created activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 6, LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);

        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SeriesAdapter(ItemMovieActivity.this, items);
        recyclerView.setAdapter(adapter);

        // Loads the next page once the list can no longer scroll down.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when no content remains below, so this fires at
                // the bottom of the list.
                if (!recyclerView.canScrollVertically(1))
                {
                    if (!loading && !endReached)
                    {
                        // Example: with page 1 shown, reaching the bottom sets page to 2, shows
                        // the progress bar and requests page 2. Further bottom events do nothing
                        // until a callback clears loading.
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page, type);

                    }
                }
            }
        });

        NetworkChecker netChecker = new NetworkChecker(ItemMovieActivity.this);
        if (netChecker.isConnected())
        {

            loadMovies(page, type);
        }
        else
        {
            // Offline, no request is made and a fixed message is shown in the empty layout; a
            // swipe refresh tries again.
            emptyText.setText("به اینترنت متصل نیستید");
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(this::refresh);
    }

    /**
     * Resets paging and empties the list before loading page 1 again. Setting page back to 1 makes
     * a reply for a later page still in flight fail its mPage check and be dropped. The grid stays
     * hidden until page 1 arrives.
     */
    private void refresh() {

        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        noInternetLayout.setVisibility(View.GONE);
        endReached = false;
        page = 1;
        items.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();

        NetworkChecker netChecker = new NetworkChecker(ItemMovieActivity.this);
        if (netChecker.isConnected())
        {
            loadMovies(page, type);
        } else {
            emptyText.setText("به اینترنت متصل نیستید");
            swipeRefresh.setRefreshing(false);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the request for page mPage from id and type, then enqueues it. The callbacks capture
     * mPage to tell whether their reply still matches the current page.
     */
    private void loadMovies(int mPage, String type) {

        MovieApi movieApi = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        Call<List<Video>> movies = null;
        // A null id asks for the general movie list whatever type is. Otherwise type is matched
        // case-insensitively: country, genre, series and category each have their own endpoint,
        // and any other value falls through to the star endpoint. For example, "Genre" picks the
        // genre call.
        if (id == null) {
            movies = movieApi.getMovies("YOUR_API_KEY", mPage);

        } else {
            if (type.equalsIgnoreCase("country")) {
                movies = movieApi.getMovieByCountryId("YOUR_API_KEY", id, mPage);
            } else if (type.equalsIgnoreCase("genre")) {
                movies = movieApi.getMovieByGenreId("YOUR_API_KEY", id, page);
            } else if (type.equalsIgnoreCase("series")) {
                movies = movieApi.getTvSerieslast("YOUR_API_KEY", page);
            }

            else if (type.equalsIgnoreCase("category")) {
                movies = movieApi.getMovieBycategoryId("YOUR_API_KEY", id, page);
            }

            else {
                movies = movieApi.getMovieByStarId("YOUR_API_KEY", id, mPage);
            }

        }


        movies.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (mPage != page) return;
                // Only HTTP 200 counts as success; any other code goes to the error branch below.
                if (response.code() == 200) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // An empty page ends paging, and on page 1 it also shows the no-item message.
                    // Example: page 3 returning an empty list sets endReached and leaves the two
                    // earlier pages shown.
                    if (response.body().size() == 0) {
                        endReached = true;
                    }
                    if (response.body().size() == 0 && page == 1) {
                        emptyText.setText(R.string.no_item_found);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        noInternetLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        Video video = response.body().get(i);
                        CommonModels _item = new CommonModels();
                        _item.setImageUrl(video.getThumbnailUrl());
                        _item.setTitle(video.getTitle());
                        _item.setimdb(video.getimdbrating());
                        _item.setQuality(video.getimdbrating());
                        _item.setReleaseDate(video.getRelease());
                        _item.setisPersian(video.getisPersian());
                        _item.setlast_ep_added(video.getlast_ep_added());
                        // An entry opens as a series when this screen lists series or the video's
                        // IsTvseries flag is "1"; otherwise it is a movie.
                        if (type.equalsIgnoreCase("series") || video.getIsTvseries().equals("1")) {
                            _item.setVideoType("tvseries");
                        } else {
                            _item.setVideoType("movie");
                        }

                        _item.setId(video.getVideosId());
                        items.add(_item);
                    }
                    adapter.notifyDataSetChanged();
                    // Page 1 follows a refresh that hid the grid, so the grid is shown again and
                    // its layout animation replayed. Later pages only append.
                    if (page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (page == 1)
                    {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Steps back so the failed page is asked for again. Example: page 3
                        // answering 500 leaves page at 2, and the next bottom scroll requests 3
                        // again.
                        page--;
                    }
                }
                // Runs after success and error replies alike, but not after failures. The shimmer
                // fades over 600 ms and is then set to GONE so it stops taking space.
                swipeRefresh.setVisibility(View.VISIBLE);
                if (shimmerContainer.getVisibility() == View.VISIBLE) {
                    shimmerContainer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerContainer.setVisibility(View.GONE);
                                }
                            });
                }

            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                if (mPage != page) return;
                loading=false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (page == 1)
                {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    // the next scroll asks for the failed page again
                    page--;
                }

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button closes the screen with the same slide animation as back.
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
