/*
 * Shows a grid of stars fetched page by page with Retrofit, with endless scrolling. onCreate
 * builds the grid and requests page 1. The scroll listener asks for the next page when the list
 * reaches the bottom, and swipe-to-refresh calls reload, which resets the state and asks for page
 * 1 again. The fields loading, page and endReached are shared by these paths and by the async
 * callbacks in loadStars. Those callbacks append each reply to items, update the empty, progress
 * and shimmer views, and move page back when a later page fails.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.list.CastAdapter;

import org.melbero.movie.models.CastCrew;
import org.melbero.movie.models.home_content.PopularStars;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.MovieApi;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActorsListActivity extends AppCompatActivity {

    RelativeLayout coordinatorLayout, shimmerContainer;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    TextView noItemText;
    RecyclerView recyclerView;
    CastAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Holds the CastCrew entries built from each reply. loadStars appends to it and reload empties
     * it, and each is followed by notifyDataSetChanged.
     */
    List items=new ArrayList();
    /**
     * True while a request is in flight, so repeated scroll-state events don't request the same
     * page twice. Every response and failure for the current page clears it.
     */
    boolean loading = false;
    /**
     * The last page requested, starting at 1. A scroll raises it before the request, and a failed
     * later page lowers it again.
     */
    int page=1;
    String contentId="",contentType="";
    /**
     * Set when a page comes back empty. It stops scroll loads until reload clears it.
     */
    boolean endReached=false;
    String typeLoad;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide transition replaces the default one when the screen
        // closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and layout direction are set before super.onCreate so the views it inflates
        // use them. The fa locale gives a right-to-left layout.
        ThemeHelper.apply(this);
        setTheme(R.style.AppThemeDark);
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        contentId = getIntent().getStringExtra("id");
        contentType = getIntent().getStringExtra("type");
        typeLoad = getIntent().getStringExtra("type_load");

        int spanCount;
        // Landscape shows six columns per row and portrait shows three.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount=6;
            layoutManager = new GridLayoutManager(getApplicationContext(), spanCount, GridLayoutManager.VERTICAL, false);
        }
        else {
            spanCount=3;
            layoutManager = new GridLayoutManager(getApplicationContext(), spanCount, GridLayoutManager.VERTICAL, false);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CastAdapter(ActorsListActivity.this,items,"list");
        recyclerView.setAdapter(adapter);
        // load the next page once the list can no longer scroll down
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returns false once the last row is on screen. Example: at
                // page 2 with nothing loading, page becomes 3 and page 3 is requested. A second
                // scroll event before the reply arrives is skipped because loading is true.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading && !endReached) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadStars(page, contentType);
                    }
                }
            }
        });
        // With no connection, no request is made and the empty view shows a no-connection message
        // instead.
        if (new NetworkChecker(ActorsListActivity.this).isConnected()) {
            loadStars(page, contentType);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
        swipeRefresh.setOnRefreshListener(this::reload);
    }

    private void loadStars(int page,String contentType){
       Call<List<PopularStars>> starsCall = RetrofitClient.getRetrofitInstance()
            .create(MovieApi.class)
            .getAllStars("YOUR_API_KEY", page);
        starsCall.enqueue(new Callback<List<PopularStars>>() {
            @Override
            public void onResponse(Call<List<PopularStars>> call, Response<List<PopularStars>> response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (page != ActorsListActivity.this.page) return;
                // Only code 200 counts as success; any other code takes the error path below.
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // An empty page marks the end of the list. Only an empty first page shows the
                    // no-items text; in every other case the empty view is hidden.
                    if(response.body().size()==0){
                        endReached=true;
                    }
                    if(response.body().size()==0 && ActorsListActivity.this.page==1){
                        noItemText.setText(R.string.no_item_found);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Each star is copied into a CastCrew with its id, name and image url before
                    // it is added to items.
                    for(int i=0;i<response.body().size();++i) {
                        PopularStars stars=response.body().get(i);
                        CastCrew cast=new CastCrew();
                        cast.setId(stars.getStartId());
                        cast.setName(stars.getStarName());
                        cast.setImageUrl(stars.getImageUrl());
                        items.add(cast);
                    }
                    adapter.notifyDataSetChanged();
                    // The grid is made visible and its entry animation played only for the first
                    // page; later pages only append.
                    if(ActorsListActivity.this.page==1){
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }

                }else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // As in onFailure, a failed later page moves page back by one so the next
                    // scroll asks for it again.
                    if(ActorsListActivity.this.page==1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        ActorsListActivity.this.page--;
                    }

                }
                // The shimmer placeholder fades to transparent over 600 ms and is then set to
                // GONE. It is animated only while it is still visible.
                swipeRefresh.setVisibility(View.VISIBLE);
                if (shimmerContainer.getVisibility() == View.VISIBLE) {
                    shimmerContainer.animate().alpha(0.0f).setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerContainer.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<List<PopularStars>> call, Throwable t) {
                // The same stale-page guard as in onResponse: page here is the page this call
                // requested, and the field is the current page.
                if (page != ActorsListActivity.this.page) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // A failed first page shows the empty state. A failed later page leaves the
                // existing items in place and is asked for again on the next scroll.
                if(ActorsListActivity.this.page==1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    ActorsListActivity.this.page--;
                }
            }
        });
    }

    private void reload(){
        // Returns to the first-page state. endReached is cleared so paging can resume, and items
        // is emptied before page 1 is requested.
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        coordinatorLayout.setVisibility(View.GONE);
        endReached=false;
        page=1;
        items.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();

        if(new NetworkChecker(ActorsListActivity.this).isConnected()) {
            loadStars(page, contentType);
        }
        else {
            noItemText.setText("به اینترنت متصل نیستید");
            // The refresh spinner is stopped here because no reply will arrive to stop it.
            swipeRefresh.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow closes the screen with the same slide transition as the back
            // button.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
