/*
 * Shows a paged grid of live TV channels for the category id passed in the launching intent,
 * fetched through LiveTvApi with Retrofit and drawn by LiveTvAdapter. onCreate requests page 1
 * when NetworkChecker reports a connection. A scroll listener requests the next page at the bottom
 * of the list, and a swipe refresh restarts from page 1. The scroll listener, refresh and the
 * Retrofit callbacks share page, loading and endReached, and each callback drops a reply whose
 * page no longer matches. Reply bodies are appended to items unchanged.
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
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.LiveTvApi;
import org.melbero.movie.utils.NetworkChecker;

import app.list.LiveTvAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemTVActivity extends AppCompatActivity
{

    RecyclerView recyclerView;
    ProgressBar progressBar;
    GridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout shimmerContainer, noInternetLayout;
    LiveTvAdapter adapter;
    /**
     * Raw list shared with LiveTvAdapter. Reply bodies are added to it as they arrive, so its
     * elements are whatever getTvChannelByCategory returns.
     */
    List items = new ArrayList();
    TextView emptyText;
    /**
     * Keeps loads from overlapping. It is set before a scroll-triggered request and cleared on
     * every callback path of the current page.
     */
    boolean loading = false;
    /**
     * Last page requested, starting at 1. The scroll listener raises it, and a failed later page
     * lowers it again.
     */
    int page = 1;
    /**
     * Category id from the intent extra "id", sent with every channel request.
     */
    String id = "";
    String type = "";

    /**
     * Set by an empty page. It blocks further scroll loads until refresh clears it.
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
        // Theme and the right-to-left Persian layout direction are applied before super.onCreate
        // so the inflated views use them.
        setTheme(R.style.AppThemeDark);
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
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

        // Three columns in landscape and two in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.VERTICAL, false);

        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LiveTvAdapter(ItemTVActivity.this, items, "page");
        recyclerView.setAdapter(adapter);

        // Loads the next page once the list can no longer scroll down.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    // Example: after page 1, reaching the bottom sets page to 2, marks loading and
                    // requests page 2. Bottom events during that request do nothing.
                    if (!loading && !endReached) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadChannels(page, type);

                    }
                }
            }
        });

        NetworkChecker netChecker = new NetworkChecker(ItemTVActivity.this);
        if (netChecker.isConnected())
        {

            loadChannels(page, type);
        }
        else
        {
            // Offline, no request is made, and the fixed message stays until a swipe refresh finds
            // a connection.
            emptyText.setText("به اینترنت متصل نیستید");
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(this::refresh);
    }

    /**
     * Clears the list and paging state, then reloads page 1. A reply for a later page still in
     * flight then fails its mPage check and is dropped.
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

        NetworkChecker netChecker = new NetworkChecker(ItemTVActivity.this);
        if (netChecker.isConnected())
        {
            loadChannels(page, type);
        } else {
            emptyText.setText("به اینترنت متصل نیستید");
            swipeRefresh.setRefreshing(false);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests page mPage of the category's channels. The raw Call and Callback leave the body
     * untyped, so it is cast to List where used.
     */
    private void loadChannels(int mPage, String type) {

        LiveTvApi liveTvApi = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        Call channels = liveTvApi.getTvChannelByCategory("YOUR_API_KEY", id, mPage);
        channels.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (mPage != page) return;
                // Only HTTP 200 is a success; other codes reach the error branch.
                if (response.code() == 200) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // Example: page 4 coming back empty sets endReached and leaves pages 1 to 3 on
                    // screen. An empty page 1 shows the no-item message instead.
                    if (((List) response.body()).size() == 0) {
                        endReached = true;
                    }
                    if (((List) response.body()).size() == 0 && page == 1) {
                        emptyText.setText(R.string.no_item_found);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        noInternetLayout.setVisibility(View.GONE);
                    }

                    if (((List) response.body()).size() > 0)
                    {
                        // Channels are appended in the order the server sent them.
                        items.addAll((Collection) response.body());
                    }
                    adapter.notifyDataSetChanged();
                    // A refresh hides the grid, so page 1 shows it again and replays its layout
                    // animation.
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
                        // Example: page 3 answering an error code leaves page at 2, so the next
                        // bottom scroll asks for 3 again.
                        page--;
                    }
                }
                // Follows success and error replies, but not failures. The shimmer fades over 600
                // ms and is then removed from layout.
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
            public void onFailure(Call call, Throwable t) {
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
            // Up closes the screen with the slide animation used for back.
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
