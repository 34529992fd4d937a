/*
 * Shows a paged list of Blog items in a RecyclerView, fetched page by page with Retrofit, with
 * pull-to-refresh and a next-page fetch when the list is scrolled to its end. onCreateView
 * inflates the layout, then onViewCreated resets the paging state, lets initViews bind views and
 * listeners, and fetches page 1 if the device is online. The scroll listener and the refresh
 * listener both change page and call loadBlogs, whose callbacks append to blogs, update lastPage
 * and loading, and hide the spinners. The same blogs list is handed to BlogAdapter, so
 * notifyDataSetChanged follows each change to it.
 */
package app.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.MainActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.home_content.Blog;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.TvSeriesApi;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.NetworkChecker;

import app.list.BlogAdapter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class BlogFragment extends Fragment {
    private RecyclerView blogList;
    private BlogAdapter adapter;
    private List blogs = new ArrayList<>();

    private ProgressBar itemProgressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private MainActivity activity;
    ProgressBar loadingBar;
    /**
     * Set only by the scroll listener and cleared by either callback, so one next-page request
     * runs at a time.
     */
    private boolean loading = false;
    /**
     * Becomes true once a page comes back with fewer than 15 items, which stops further scroll
     * fetches until a refresh resets it.
     */
    private boolean lastPage = false;
    /**
     * Number of the latest page asked for, starting at 1; callbacks compare their own pageNumber
     * against it.
     */
    private int page = 1;

    boolean visibleOnce = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records the first visible hint in visibleOnce; no fetch starts here, as loading is
        // driven by onViewCreated and the listeners.
        if (isVisibleToUser && !visibleOnce) {
            visibleOnce =true;


        }
    }

    private void loadBlogs(int pageNumber){
        TvSeriesApi blogService = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        Call call = blogService.getBlog("YOUR_API_KEY",pageNumber);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A reply for a page that a refresh has dropped is ignored.
                if (pageNumber != page) return;
                // Only HTTP 200 adds items. Any other code clears the spinners and shows the empty
                // view on the first page, or steps a later page back.
                if (response.code() == 200){
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    List<Blog> items = (List<Blog>)response.body();
                    // a page shorter than 15 items is the last one
                    if (items.size()<15){
                        lastPage = true;
                    }
                    // The empty view shows only for an empty first page: a later page with 0
                    // items, say page 3, sets lastPage but leaves the list already shown.
                    if (items.size() == 0 && page == 1){
                        emptyText.setText(R.string.no_item_found);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    for (int i=0;i<items.size();i++){
                        blogs.add(items.get(i));
                    }

                    adapter.notifyDataSetChanged();

                    // initViews and a refresh hide the list, so only the first page makes it
                    // visible again and plays its layout animation.
                    if (page == 1){
                        blogList.setVisibility(View.VISIBLE);
                        blogList.startLayoutAnimation();
                    }

                } else {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // On page 1 the empty view shows with whatever text it already holds.
                    if (page == 1){
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // the next scroll asks for the failed page again
                        page--;
                    }
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (pageNumber != page) return;
                // Same handling as a non-200 reply: for example, a failed page 4 sets page back to
                // 3, so the next bottom scroll asks for 4 again.
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (page == 1){
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
            }
        });
    }

    private void initViews(View view) {
        loadingBar = (ProgressBar)view.findViewById(R.id.loading_progress);
        // The full-screen spinner and a hidden list stay until page 1 is answered.
        loadingBar.setVisibility(View.VISIBLE);
        itemProgressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
        emptyText = (TextView) view.findViewById(R.id.tv_noitem);

        blogList = (RecyclerView) view.findViewById(R.id.recyclerView);
        blogList.setVisibility(View.GONE);
        // Landscape gets two columns, portrait one, both with 0dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            blogList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            blogList.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getActivity(),0), true));

        } else {
            blogList.setLayoutManager(new GridLayoutManager(getContext(), 1));
            blogList.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(getActivity(),0), true));
        }
        blogList.setHasFixedSize(true);
        blogList.setNestedScrollingEnabled(false);
        adapter = new BlogAdapter(getContext() ,blogs);
        blogList.setAdapter(adapter);

        blogList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once nothing is left below, so a fetch starts
                // only at the end of the list and only when the scroll state changes.
                if (!recyclerView.canScrollVertically(1)) {
                    // While page 2 is in flight, say, further scroll states do nothing until a
                    // callback clears loading.
                    if (!loading && !lastPage) {
                        emptyLayout.setVisibility(View.GONE);
                        page++;
                        loading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);
                        loadBlogs(page);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before the request means a reply for an older later page, still
                // in flight, fails the pageNumber check and is dropped.
                page = 1;
                emptyLayout.setVisibility(View.GONE);
                blogs.clear();
                blogList.removeAllViews();
                blogList.clearAnimation();
                blogList.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();


                if (new NetworkChecker(getContext()).isConnected()){
                    // lastPage is cleared only when a fetch actually starts; offline, the empty
                    // view shows the no-internet text instead.
                    lastPage = false;
                    loadBlogs(page);

                } else {
                    emptyText.setText(getResources().getString(R.string.no_internet));
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastPage = false;
        // A recreated view starts again from page 1 with an empty list.
        page = 1;
        blogs.clear();

        initViews(view);
        // Offline, no request is made and the empty view shows the no-internet text while the
        // full-screen spinner stays visible.
        if (new NetworkChecker(getContext()).isConnected()){
            loadBlogs(page);
        } else {
            emptyText.setText(getResources().getString(R.string.no_internet));
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity is kept as MainActivity; the cast requires that type.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }
}
