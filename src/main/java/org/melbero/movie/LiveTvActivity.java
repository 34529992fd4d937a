/*
 * Shows the live TV categories in a single-column list, fetched in one request from LiveTvApi and
 * drawn by CategoryAdapter; there is no paging. onCreate sets up the views through setupViews,
 * then loads when NetworkChecker reports a connection. A swipe refresh clears the list and loads
 * again. A successful reply both fills items and is stored in CategoryCache.tvCategories. A scroll
 * listener keeps a running scroll distance and flips headerVisible when it passes 20 pixels in
 * either direction.
 */
package org.melbero.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import org.melbero.movie.utils.CategoryCache;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.NetworkChecker;

import adapters.CategoryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveTvActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout shimmerContainer, noInternetLayout;
    private TextView emptyText;
    /**
     * Spinner shown while a category request runs; both callbacks hide it.
     */
    ProgressBar loadingProgress;
    /**
     * Raw list shared with CategoryAdapter and replaced by each successful reply.
     */
    private List items = new ArrayList();
    /**
     * Sum of dy since headerVisible last flipped, counting only movement in the direction that
     * could flip it next.
     */
    private int scrollDistance = 0;
    private boolean headerVisible = true;
    /**
     * Starts false in each new instance, so the first load runs once per created activity.
     */
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and the right-to-left Persian layout direction are set before super.onCreate so
        // the inflated views use them.
        setTheme(R.style.AppThemeDark);
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("شبکه های تلویزیونی");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setupViews must run before loadCategories, because the callbacks touch the views it
        // finds.
        setupViews();

        if (started == false) {
            started = true;
            NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
            if (networkChecker.isConnected()) {
                loadCategories();
            }
            else
            {
                // Offline, the shimmer is hidden here because no callback will hide it, and the
                // no-internet text is shown.
                emptyText.setText(getString(R.string.no_internet));
                shimmerContainer.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Finds the views, sets up the list and its adapter, and attaches the scroll and refresh
     * listeners. The no-internet layout starts hidden.
     */
    private void setupViews() {
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        progressBar = findViewById(R.id.item_progress_bar);
        swipeRefresh = findViewById(R.id.swipe_layout);
        noInternetLayout = findViewById(R.id.coordinator_lyt);
        noInternetLayout.setVisibility(View.GONE);
        emptyText = findViewById(R.id.tv_noitem);
        loadingProgress = findViewById(R.id.loading_progress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CategoryAdapter(getApplicationContext(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);


        // Tracks the scroll distance in the current direction and flips the header state past 20px.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check runs before dy is added, so a flip happens on the scroll event after
                // the threshold is crossed. Example: with the header shown, dy 15 then 10 brings
                // the distance to 25. The next event sets headerVisible false and resets the
                // distance to 0, after which only negative dy counts.
                if (scrollDistance > 20 && headerVisible) {
                    headerVisible = false;
                    scrollDistance = 0;
                } else if (scrollDistance < -20 && !headerVisible) {
                    headerVisible = true;
                    scrollDistance = 0;
                }
                if ((headerVisible && dy > 0) || (!headerVisible && dy < 0)) {
                    scrollDistance += dy;
                }

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied here so the old categories vanish during the reload.
                // loadCategories clears it again before adding the reply.
                noInternetLayout.setVisibility(View.GONE);

                items.clear();
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    loadCategories();
                }
                else
                {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }


        });


    }

    private void loadCategories() {

        loadingProgress.setVisibility(View.VISIBLE);
        LiveTvApi liveTvApi = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        Call categories = liveTvApi.getLiveTvCategories("YOUR_API_KEY");
        categories.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // These run first on every reply, so the refresh spinner, shimmer and loading
                // spinner stop whatever the status code.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // The list is emptied first, so after addAll it holds just this response, even
                    // when an earlier request answers too. An empty result shows the empty layout
                    // and skips the adapter update.
                    items.clear();
                    items.addAll((Collection) response.body());
                    // The cache holds the reply's own list object, not items, which is a separate
                    // list filled by addAll.
                    CategoryCache.tvCategories = (List) response.body();
                    if (items.size() == 0) {
                        emptyText.setText(R.string.no_item_found);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // An error code shows the something-went-wrong text in the layout and also
                    // opens a MessageDialog with a fixed message.
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.something_went_text));
                    MessageDialog messageDialog = new MessageDialog(getApplicationContext());
                    messageDialog.show("مشکلی پیش آمد");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure resets the same views as an error reply but opens no dialog.
                // The stack trace is printed to standard error.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.something_went_text));
                t.printStackTrace();
            }
        });
    }
}
