/*
 * Shows a grid of genres fetched from GenreApi, converted into CommonModels, with pull-to-refresh
 * and display text read from Hawk by key. onCreateView inflates the layout and keeps the activity,
 * then onViewCreated binds the views, picks a column count by orientation, attaches the adapter
 * and listeners, and finally replays setUserVisibleHint. That replay lets a visibility hint that
 * came before the view existed start the first load, while loaded keeps the automatic load to one
 * time. Later loads go only through refreshGenres from the swipe gesture.
 */
package app.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.MainActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.home_content.AllGenre;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.GenreApi;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.NetworkChecker;

import app.list.GenreAdapter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class GenreFragment extends Fragment {
    RecyclerView genreList;
    GenreAdapter adapter;
    List genres = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout emptyLayout;
    TextView emptyText;
    MainActivity activity;
    RelativeLayout shimmerContainer;

    /**
     * scrollDelta sums dy in the tracked direction and scrollingDown is that direction; both
     * change only in the scroll listener.
     */
    int scrollDelta = 0;
    boolean scrollingDown = true;
    boolean loaded = false;


    private void loadGenres(){
        GenreApi genreService = RetrofitClient.getRetrofitInstance().create(GenreApi.class);
        Call call = genreService.getGenre("YOUR_API_KEY");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200){
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    List<AllGenre> items = (List<AllGenre>)response.body();
                    // An empty reply shows the no-item text, though the list is still made visible
                    // below.
                    if (items.size() == 0){
                        emptyText.setText((CharSequence) Hawk.get("no_item_found"));
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    // Each AllGenre is copied into a CommonModels holding its id, name and image
                    // URL, which is the form the adapter's list holds. Each reply is the whole list,
                    // so it replaces what an earlier reply added.
                    genres.clear();
                    for (int i = 0;i<items.size();i++){
                        AllGenre genre = items.get(i);
                        CommonModels commonModel = new CommonModels();
                        commonModel.setId(genre.getGenreId());
                        commonModel.setTitle(genre.getName());
                        commonModel.setImageUrl(genre.getImageUrl());
                        genres.add(commonModel);
                    }
                    adapter.notifyDataSetChanged();
                    genreList.setVisibility(View.VISIBLE);
                    genreList.startLayoutAnimation();

                } else {
                    // A non-200 reply shows the fetch-error dialog and the empty view, leaving
                    // genres as they were before the call.
                    swipeRefresh.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    new MessageDialog(activity).show(Hawk.get("fetch_error"));
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(activity).show(Hawk.get("fetch_error"));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears the list and its views before asking again, so a reply always fills an empty grid;
     * loaded is not touched here.
     */
    private void refreshGenres(){
        emptyLayout.setVisibility(View.GONE);
        genreList.removeAllViews();
        genreList.setVisibility(View.GONE);
        genreList.clearAnimation();
        genres.clear();
        adapter.notifyDataSetChanged();

        if (new NetworkChecker(getContext()).isConnected()){
            loadGenres();
        } else {
            emptyText.setText((CharSequence) Hawk.get("no_internet"));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loaded limits the automatic fetch to the first time the page is reported visible. Later
        // hints do nothing. A hint given before the view exists is acted on by onViewCreated.
        if (isVisibleToUser && !loaded && getView() != null) {
            loaded =true;

            // Offline, loaded still stays true, so only a swipe refresh can fetch after that.
            if (new NetworkChecker(getContext()).isConnected()){
                loadGenres();
            } else {
                emptyText.setText((CharSequence) Hawk.get("no_internet"));
                shimmerContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle((CharSequence) Hawk.get("genre"));
        emptyLayout = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
        shimmerContainer = (RelativeLayout)view.findViewById(R.id.shimmer_view_container);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        genreList = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyText = (TextView) view.findViewById(R.id.tv_noitem);
        // Default empty text, replaced by the no-internet text when offline.
        emptyText.setText((CharSequence) Hawk.get("no_item_found"));

        // Landscape uses three columns with 10dp spacing, portrait two with 8dp.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            genreList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            genreList.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(getContext(),10), true));

        } else {
            genreList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            genreList.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getContext(),8), true));
        }
        genreList.setHasFixedSize(true);
        genreList.setNestedScrollingEnabled(false);
        // activity was set in onCreateView, which runs before onViewCreated.
        adapter = new GenreAdapter(activity,genres,"genre","genre");
        genreList.setAdapter(adapter);

        genreList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // flips the tracked scroll direction after 20px of movement
                if (scrollDelta > 20 && scrollingDown) {
                    scrollingDown = false;
                    scrollDelta = 0;
                } else if (scrollDelta < -20 && !scrollingDown) {
                    scrollingDown = true;
                    scrollDelta = 0;
                }

                // Starting with scrollingDown true, moving down 25 px makes scrollDelta 25; the
                // next call sees it above 20, sets scrollingDown false and resets it, after which
                // only upward movement adds until it passes -20.
                if (scrollingDown && dy > 0 || !scrollingDown && dy < 0) {
                    scrollDelta += dy;
                }

            }
        });

        swipeRefresh.setOnRefreshListener(()->{
            refreshGenres();
        });
        // Now that getView() is not null, a hint that was skipped earlier, for example visible
        // before the view existed, starts the first load.
        setUserVisibleHint(getUserVisibleHint());

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter and the error dialogs; the cast requires a MainActivity host.
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.genre_fragment, container,false);

        return view;
    }
}
