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
import org.melbero.movie.models.home_content.Slide;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.TvSeriesApi;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.NetworkChecker;

import app.list.SlideAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged grid of slides fetched from the trailer endpoint, with scroll-to-load and
 * swipe-to-refresh.
 */
public class SlideListFragment extends Fragment {
    /**
     * Static, so every instance, the adapter and getSlides share one list that outlives any single
     * fragment.
     */
    private static List slides = new ArrayList();
    private MainActivity activity;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    ProgressBar loadingBar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SlideAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set when a page shorter than 15 arrives. Scroll loading then stops until a refresh resets
     * it.
     */
    private boolean reachedEnd = false;
    private boolean loading = false;
    private int page = 1;

    private void initViews(View view) {
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        // The full-screen spinner shows and the list stays hidden until page 1 has arrived.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.progressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
        this.emptyText = (TextView) view.findViewById(R.id.tv_noitem);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setVisibility(View.GONE);
        // Two columns in landscape, one otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getActivity(), 0), true));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(getActivity(), 0), true));
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given the shared static list, so it shows whatever that list holds.
        this.adapter = new SlideAdapter(getContext(), slides, "list");
        this.recyclerView.setAdapter(this.adapter);
        // Loads the next page once the list is scrolled to the bottom
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Besides an in-flight request, a reached end also blocks loading. The page number
                // is raised before the call.
                if (!recyclerView.canScrollVertically(1) && !SlideListFragment.this.loading && !SlideListFragment.this.reachedEnd) {
                    SlideListFragment.this.emptyLayout.setVisibility(View.GONE);
                    SlideListFragment.this.page++;
                    SlideListFragment.this.loading = true;
                    SlideListFragment.this.progressBar.setVisibility(View.VISIBLE);
                    SlideListFragment.this.loadSlides(SlideListFragment.this.page);
                }
            }
        });
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Everything is reset before the network check. reachedEnd is cleared only when a
                // request is actually sent.
                SlideListFragment.this.page = 1;
                SlideListFragment.this.emptyLayout.setVisibility(View.GONE);
                SlideListFragment.slides.clear();
                SlideListFragment.this.recyclerView.removeAllViews();
                SlideListFragment.this.recyclerView.clearAnimation();
                SlideListFragment.this.recyclerView.setVisibility(View.GONE);
                SlideListFragment.this.adapter.notifyDataSetChanged();
                if (new NetworkChecker(SlideListFragment.this.getContext()).isConnected()) {
                    SlideListFragment.this.reachedEnd = false;
                    SlideListFragment.this.loadSlides(SlideListFragment.this.page);
                    return;
                }
                SlideListFragment.this.emptyText.setText(SlideListFragment.this.getResources().getString(R.string.no_internet));
                SlideListFragment.this.swipeRefresh.setRefreshing(false);
                SlideListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared here so a recreated view may page again, from page 1 into its new list.
        this.reachedEnd = false;
        this.page = 1;
        initViews(view);
        if (new NetworkChecker(getContext()).isConnected()) {
            loadSlides(this.page);
            return;
        }
        this.emptyText.setText(getResources().getString(R.string.no_internet));
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }

    private void loadSlides(int pageNumber) {
        // Page 1 starts from an empty list, so leftovers in the static list are not shown twice.
        if (pageNumber == 1) {
            slides.clear();
        }
        TvSeriesApi api = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        Call<List<Slide>> call = api.getTrailer("YOUR_API_KEY", pageNumber);
        call.enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (pageNumber != SlideListFragment.this.page) return;
                if (response.code() == 200) {
                    SlideListFragment.this.loading = false;
                    SlideListFragment.this.progressBar.setVisibility(View.GONE);
                    SlideListFragment.this.loadingBar.setVisibility(View.GONE);
                    SlideListFragment.this.swipeRefresh.setRefreshing(false);
                    // A short page means there is nothing more to load
                    if (response.body().size() < 15) {
                        SlideListFragment.this.reachedEnd = true;
                    }
                    // An empty later page keeps what is already listed.
                    if (response.body().size() == 0 && SlideListFragment.this.page == 1) {
                        SlideListFragment.this.emptyText.setText(R.string.no_item_found);
                        SlideListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        SlideListFragment.this.emptyLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        Slide slide = response.body().get(i);
                        CommonModels movie = new CommonModels();
                        movie.setId(slide.getId());
                        movie.setTitle(slide.getTitle());
                        movie.setImageUrl(slide.getImageLink());
                        movie.setdescription(slide.getDescription());
                        // Slide data is stored in CommonModels fields named for movies: action
                        // type, button text, action id, action url and date. Anything reading
                        // these fields must use the same mapping.
                        movie.setVideoType(slide.getActionType());
                        movie.setReleaseDate(slide.getActionBtnText());
                        movie.setFileSize(slide.getActionId());
                        movie.setPosterUrl(slide.getActionUrl());
                        movie.setBrief(slide.getdate());
                        SlideListFragment.slides.add(movie);
                    }
                    SlideListFragment.this.adapter.notifyDataSetChanged();
                    // The list is revealed and animated only with page 1; later pages are just
                    // appended.
                    if (SlideListFragment.this.page == 1) {
                        SlideListFragment.this.recyclerView.setVisibility(View.VISIBLE);
                        SlideListFragment.this.recyclerView.startLayoutAnimation();
                    }
                } else {
                    // A non-200 response clears the flags and steps the page back so a later scroll
                    // retries it. Only page 1 shows the empty layout.
                    SlideListFragment.this.loading = false;
                    SlideListFragment.this.progressBar.setVisibility(View.GONE);
                    SlideListFragment.this.loadingBar.setVisibility(View.GONE);
                    SlideListFragment.this.swipeRefresh.setRefreshing(false);
                    if (SlideListFragment.this.page == 1) {
                        SlideListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        SlideListFragment.this.page--;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                if (pageNumber != SlideListFragment.this.page) return;
                SlideListFragment.this.loading = false;
                SlideListFragment.this.progressBar.setVisibility(View.GONE);
                SlideListFragment.this.loadingBar.setVisibility(View.GONE);
                SlideListFragment.this.swipeRefresh.setRefreshing(false);
                // A failed later page leaves loaded slides on screen, and is asked for again on
                // the next scroll.
                if (SlideListFragment.this.page == 1) {
                    SlideListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    SlideListFragment.this.page--;
                }
            }
        });
    }

    /**
     * Returns the shared list itself, so callers see later loads and clears.
     */
    public static List getSlides() {
        return slides;
    }
}
