package app.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.MainActivity;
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

import app.list.MovieAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Grid of the logged-in user's favourite movies, filled page by page from the server. Scrolling
 * loads more and swiping down starts again.
 */
public class FavouriteListFragment extends Fragment {
    private MainActivity activity;
    private MovieAdapter adapter;
    private RelativeLayout adView;
    private TextView emptyText;
    private boolean loading;
    private List movies;
    private int page;
    private int pageCount;
    private int pageOffset;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private String userId;
    private boolean canLoadMore = true;

    public FavouriteListFragment() {
        this.movies = new ArrayList();
        this.loading = false;
        // Pages are numbered from 1; the first load and every refresh request page 1.
        this.page = 1;
        this.pageOffset = 0;
        this.pageCount = 0;
        this.canLoadMore = true;
        this.userId = "";
    }

    private void initViews(View view) {
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
        this.progressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        this.emptyText = (TextView) view.findViewById(R.id.tv_noitem);
        this.adView = (RelativeLayout) view.findViewById(R.id.adView);
        // Kept final because the refresh listener below reads the login flag from it.
        final PreferenceStore prefs = new PreferenceStore(this.activity);
        this.userId = prefs.getString("USER_COLUMN_USER_ID");
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two columns in landscape, one otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(this.activity, 0), true));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 1));
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this.activity, 0), true));
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        // The adapter reads the same list, so added movies appear once notifyDataSetChanged runs.
        this.adapter = new MovieAdapter(this.activity, this.movies);
        this.recyclerView.setAdapter(this.adapter);
        // Loads the next page once the list is scrolled to the bottom
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The loading flag blocks a second request while one is in flight. The page number
                // is raised before the call, so the response belongs to the new page. Only a
                // logged-in user has pages to load.
                if (!recyclerView.canScrollVertically(1) && !FavouriteListFragment.this.loading && prefs.getBoolean("LOGGED")) {
                    FavouriteListFragment.this.page++;
                    FavouriteListFragment.this.loading = true;
                    FavouriteListFragment.this.progressBar.setVisibility(View.VISIBLE);
                    PreferenceStore preferences = new PreferenceStore(FavouriteListFragment.this.activity);
                    if (preferences.getBoolean("LOGGED")) {
                        FavouriteListFragment.this.loadFavorites(FavouriteListFragment.this.userId, FavouriteListFragment.this.page);
                    }
                }
            }
        });
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the network check, so an offline refresh still leaves
                // an empty grid with the no-internet message.
                FavouriteListFragment.this.recyclerView.removeAllViews();
                FavouriteListFragment.this.page = 1;
                FavouriteListFragment.this.movies.clear();
                FavouriteListFragment.this.adapter.notifyDataSetChanged();
                if (!new NetworkChecker(FavouriteListFragment.this.activity).isConnected()) {
                    FavouriteListFragment.this.emptyText.setText(FavouriteListFragment.this.getString(R.string.no_internet));
                    FavouriteListFragment.this.swipeRefresh.setRefreshing(false);
                    FavouriteListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (prefs.getBoolean("LOGGED")) {
                    FavouriteListFragment.this.loadFavorites(FavouriteListFragment.this.userId, FavouriteListFragment.this.page);
                } else {
                    FavouriteListFragment.this.swipeRefresh.setRefreshing(false);
                }
            }
        });
        if (new NetworkChecker(this.activity).isConnected()) {
            // A null user id shows the login prompt. A non-null id loads only when the login flag
            // is set; otherwise nothing is shown.
            if (this.userId != null) {
                if (prefs.getBoolean("LOGGED")) {
                    loadFavorites(this.userId, this.page);
                    return;
                }
                return;
            }
            this.emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setText(getString(R.string.no_internet));
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set activity, which initViews needs for preferences and the
        // adapter.
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be MainActivity or this cast throws ClassCastException.
        this.activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_fav, null);
    }

    private void loadFavorites(String user_id, int page) {
        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<List<Movie>> call = api.getFavoriteList("YOUR_API_KEY", user_id, page, "list");
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (page != FavouriteListFragment.this.page) return;
                // Any status other than HTTP 200 is handled as a failure.
                if (response.code() == 200) {
                    FavouriteListFragment.this.loading = false;
                    FavouriteListFragment.this.swipeRefresh.setRefreshing(false);
                    FavouriteListFragment.this.progressBar.setVisibility(View.GONE);
                    // The fixed empty message is shown only when page 1 comes back empty. An empty
                    // later page keeps earlier results on screen.
                    if (response.body().size() == 0 && FavouriteListFragment.this.page == 1) {
                        FavouriteListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                        FavouriteListFragment.this.emptyText.setText(" چیزی پیدا نشد");
                        FavouriteListFragment.this.page = 1;
                    } else {
                        FavouriteListFragment.this.emptyLayout.setVisibility(View.GONE);
                    }
                    // Results are appended, so movies grows across pages until a refresh clears
                    // it.
                    for (int i = 0; i < response.body().size(); i++) {
                        CommonModels movie = new CommonModels();
                        movie.setImageUrl(response.body().get(i).getThumbnailUrl());
                        movie.setTitle(response.body().get(i).getTitle());
                        movie.setQuality(response.body().get(i).getVideoQuality());
                        movie.setimdb(response.body().get(i).getimdbrating());
                        movie.setReleaseDate(response.body().get(i).getRelease());
                        movie.setupdate_text(response.body().get(i).getupdate_text());
                        movie.setdate_time(response.body().get(i).getdate_time());
                        // Only the string "0" marks a movie; any other value is treated as a
                        // series.
                        movie.setVideoType(response.body().get(i).getIsTvseries().equals("0") ? "movie" : "tvseries");
                        movie.setId(response.body().get(i).getVideosId());
                        movie.setisPersian(response.body().get(i).getisPersian());
                        FavouriteListFragment.this.movies.add(movie);
                    }
                    FavouriteListFragment.this.adapter.notifyDataSetChanged();
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                if (page != FavouriteListFragment.this.page) return;
                // Clearing the flag lets the next scroll to the bottom retry.
                FavouriteListFragment.this.loading = false;
                FavouriteListFragment.this.progressBar.setVisibility(View.GONE);
                FavouriteListFragment.this.swipeRefresh.setRefreshing(false);
                if (FavouriteListFragment.this.userId == null) {
                    MessageDialog dialog = new MessageDialog(FavouriteListFragment.this.activity);
                    dialog.show(FavouriteListFragment.this.getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    MessageDialog dialog = new MessageDialog(FavouriteListFragment.this.activity);
                    dialog.show(FavouriteListFragment.this.getString(R.string.fetch_error));
                }
                // The empty layout is shown only on page 1, so a failed later page leaves loaded
                // movies visible; that page is asked for again on the next scroll.
                if (FavouriteListFragment.this.page == 1) {
                    FavouriteListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    FavouriteListFragment.this.page--;
                }
            }
        });
    }
}
