/*
 * Drives a search screen that sends typed or spoken text, plus genre, country, year and rating
 * filters, through a Retrofit search call. The reply fills a movie grid and a horizontal live-TV
 * row. initViews wires the widgets and listeners, and onViewCreated then sets up the two
 * RecyclerViews. Text changes or the search button call loadMovies for page 1, which replaces both
 * lists, while scrolling the grid to its end calls loadMoreMovies to append only movies; the two
 * loaders share isLoading, currentPage and reachedLastPage. Opening a result records the query
 * text in a Hawk-stored history of up to 20 entries, shown newest first through static views.
 */
package app.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import seekbar.RangeChangeListener;

import app.list.HistoryAdapter;
import app.list.LiveTvAdapter;
import app.list.MovieAdapter2;

import org.melbero.movie.DetailsActivity;
import org.melbero.movie.MainActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.single_details.Country;
import org.melbero.movie.models.single_details.Genre;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.SearchApi;
import org.melbero.movie.network.model.CommonModel;
import org.melbero.movie.network.model.SearchModel;
import org.melbero.movie.network.model.TvCategory;
import org.melbero.movie.utils.CategoryCache;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.GridSpacingDecoration;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.widget.RangeSeekBar;

import androidx.core.app.ActivityCompat;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class SearchFragment extends Fragment implements MovieAdapter2.OnMovieClickListener {
    /**
     * One code serves both the RECORD_AUDIO permission request and the speech recognizer activity,
     * whose result onActivityResult matches against it.
     */
    public static final Integer SPEECH_REQUEST_CODE = 129;
    /**
     * Query history as stored by Hawk under "last_search_list", oldest first. loadSearchHistory
     * reloads it and saveSearchHistory appends to it. It is static, so it is shared across
     * instances.
     */
    public static List lastSearchList;
    /**
     * Display copy of the history, newest first. It is cleared and rebuilt on each
     * loadSearchHistory call and handed to searchHistoryAdapter.
     */
    public static List searchHistoryItems = new ArrayList();
    public static HistoryAdapter searchHistoryAdapter;
    /**
     * These static views are assigned in initViews, so the static setSearchText and
     * loadSearchHistory work only after a view has been created.
     */
    static RecyclerView searchHistoryRecycler;
    static TextView searchHistoryTitle;
    private static EditText searchEditText;
    /**
     * Flags for movie, tvseries and live, in that order, read by performSearch.
     */
    private final boolean[] mediaTypeChecked = new boolean[3];
    /**
     * Filter ids sent with every search request, where 0 means no genre or country was picked. The
     * dialog listeners set them.
     */
    int genreId = 0;
    int countryId = 0;
    /**
     * Set when a next page returns no movies. It stops scroll paging until loadMovies clears it
     * for a new query.
     */
    boolean reachedLastPage = false;
    private ProgressBar progressBar;
    private RecyclerView movieRecycler;
    private RecyclerView tvRecycler;
    CardView filtersCard;
    TextView seriesMovieLabel;
    TextView channelsLabel;
    TextView noResultText;
    RelativeLayout noSearchLayout;
    ImageView searchIcon;
    ImageView filtersIcon;
    ImageView goUpIcon;
    ImageView clearButton;
    /**
     * Set in onCreateView and used as the context for dialogs, permission checks and network
     * checks.
     */
    MainActivity mainActivity;
    /**
     * Guards the scroll listener so only one next-page request runs at a time; every outcome of a
     * request for the current page clears it.
     */
    private boolean isLoading = false;
    /**
     * Page most recently requested. loadMoreMovies replies compare their own page with it to
     * discard stale ones.
     */
    private int currentPage = 1;
    private Button searchButton;
    private EditText genreSpinner;
    private EditText countrySpinner;
    private RelativeLayout genreLayout;
    private RelativeLayout countryLayout;
    private RelativeLayout tvCategoryLayout;
    /**
     * Backing lists shared with the adapters. They are cleared and refilled in place so the
     * adapters keep seeing the same list objects.
     */
    private List movieList = new ArrayList();
    private List tvList = new ArrayList();
    private LinearLayout rangePickerLayout;
    private RangeSeekBar yearRangeSeekBar;
    private RangeSeekBar ratingRangeSeekBar;
    private TextView yearMinText;
    private TextView yearMaxText;
    private TextView ratingMinText;
    private TextView ratingMaxText;
    private int tvCategoryId = 0;
    private MovieAdapter2 movieAdapter;
    private LiveTvAdapter tvAdapter;

    /**
     * The permission answer goes to the activity's permission callback, since the request is made
     * on mainActivity rather than through this fragment.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.RECORD_AUDIO},
                    SPEECH_REQUEST_CODE);
        }
    }

    /**
     * Looks up views, builds the genre and country name arrays and attaches listeners.
     * movieRecycler and tvRecycler are assigned only after this returns, in onViewCreated, so the
     * listeners set here reach them when events fire, not during setup.
     */
    private void initViews(View rootView) {
        searchButton = rootView.findViewById(R.id.search_btn);
        genreLayout = rootView.findViewById(R.id.genre_layout);
        genreSpinner = rootView.findViewById(R.id.genre_spinner);
        clearButton = rootView.findViewById(R.id.clear);
        seriesMovieLabel = rootView.findViewById(R.id.series_movie);
        channelsLabel = rootView.findViewById(R.id.channels);
        tvCategoryLayout = rootView.findViewById(R.id.tv_category_layout);
        filtersCard = rootView.findViewById(R.id.myfilters);
        noResultText = rootView.findViewById(R.id.text_nofind);
        noSearchLayout = rootView.findViewById(R.id.nosearch);
        searchIcon = rootView.findViewById(R.id.searchic);
        filtersIcon = rootView.findViewById(R.id.filters);
        goUpIcon = rootView.findViewById(R.id.goup);
        progressBar = rootView.findViewById(R.id.item_progress_bar);
        searchHistoryRecycler = rootView.findViewById(R.id.search_history);
        searchHistoryTitle = rootView.findViewById(R.id.searchs);
        countryLayout = rootView.findViewById(R.id.country_layout);
        countrySpinner = rootView.findViewById(R.id.country_spinner);
        // All three types start checked, so performSearch builds "movietvserieslive".
        mediaTypeChecked[0] = true;
        mediaTypeChecked[1] = true;
        mediaTypeChecked[2] = true;
        // Genre and country lists come from Hawk. When a list is missing, no heading entry is
        // added, its names array is empty and the dialog has nothing to pick.
        List genreList = Hawk.get("GENRE_LIST");
        List genreNames = new ArrayList();
        if (genreList != null) {
            genreNames.add(0, "\u0647\u0645\u0647 \u0698\u0627\u0646\u0631 \u0647\u0627");
            for (int i = 0; i < genreList.size(); i++)
                genreNames.add(i + 1, ((Genre) genreList.get(i)).getName());
        }
        // setSingleChoiceItems takes an array, so the names are copied out of the list.
        String[] genreNamesArray = new String[genreNames.size()];
        for (int i = 0; i < genreNames.size(); i++)
            genreNamesArray[i] = (String) genreNames.get(i);
        genreSpinner.setOnClickListener(new GenreClickListener(this, genreNamesArray, genreList));
        filtersIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding slides the card up by its own height and marks it GONE only when the
                // slide ends, so it stays visible while moving.
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // animate() returns the view's one animator, whose listener stays attached, so
                    // this new listener replaces the hide listener that would otherwise mark the
                    // card GONE after showing it.
                    filtersCard.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.VISIBLE);
                                }
                            });
                    // The card is made visible at once so the slide back to 0 and the downfast
                    // animation can be seen.
                    filtersCard.setVisibility(View.VISIBLE);
                    filtersCard.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downfast));
                }
            }
        });
        // Only hides the card; when it is already hidden the click does nothing.
        goUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
        List tvCategoryNames = new ArrayList();
        if (CategoryCache.tvCategories != null) {
            tvCategoryNames.add(0, "All Categories");
            for (int i = 0; i < CategoryCache.tvCategories.size(); i++)
                tvCategoryNames.add(i + 1, ((TvCategory) CategoryCache.tvCategories.get(i)).getLiveTvCategory());
        }
        String[] tvCategoryNamesArray = new String[tvCategoryNames.size()];
        for (int i = 0; i < tvCategoryNames.size(); i++)
            tvCategoryNamesArray[i] = (String) tvCategoryNames.get(i);
        List countryList = Hawk.get("COUNTRY_LIST");
        List countryNames = new ArrayList();
        if (countryList != null) {
            countryNames.add(0, "\u0647\u0645\u0647 \u06a9\u0634\u0648\u0631 \u0647\u0627");
            for (int i = 0; i < countryList.size(); i++)
                countryNames.add(i + 1, ((Country) countryList.get(i)).getName());
        }
        String[] countryNamesArray = new String[countryNames.size()];
        for (int i = 0; i < countryNames.size(); i++)
            countryNamesArray[i] = (String) countryNames.get(i);
        countrySpinner.setOnClickListener(new CountryClickListener(this, countryNamesArray, countryList));
        rangePickerLayout = rootView.findViewById(R.id.range_picker_layout);
        yearRangeSeekBar = rootView.findViewById(R.id.range_seek_bar);
        yearMinText = rootView.findViewById(R.id.year_min);
        yearMaxText = rootView.findViewById(R.id.year_max);
        ratingRangeSeekBar = rootView.findViewById(R.id.range_seek_bar1);
        ratingMinText = rootView.findViewById(R.id.year_min1);
        ratingMaxText = rootView.findViewById(R.id.year_max1);
        searchEditText = rootView.findViewById(R.id.search_text);

        // Set the min and max values for the year range seek bar
        yearRangeSeekBar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        // Year bounds come from string resources and must parse as floats.
        yearRangeSeekBar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));

        // Set a change listener for the year range seek bar
        yearRangeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onValuesChanged(Number min, Number max) {
                // These labels are more than display: loadMovies and loadMoreMovies parse their
                // text with Integer.parseInt as the year filter, so they must hold whole numbers.
                yearMinText.setText(String.valueOf(min));
                yearMaxText.setText(String.valueOf(max));
            }
        });

        // Set the min and max values for the rating range seek bar
        ratingRangeSeekBar.setMaxValue(10);
        // Ratings span 1 to 10.
        ratingRangeSeekBar.setMinValue(1);

        // Set a change listener for the rating range seek bar
        ratingRangeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onValuesChanged(Number min, Number max) {
                // Like the year labels, these feed the rating bounds of each search request.
                ratingMinText.setText(String.valueOf(min));
                ratingMaxText.setText(String.valueOf(max));
            }
        });

        // Set a click listener for the search button
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        // Set a text change listener for the search edit text
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides both result sections and their labels and shows the
                // empty-search layout. The lists themselves keep their items.
                if (String.valueOf(searchEditText.getText()).equals("")) {
                    noSearchLayout.setVisibility(View.VISIBLE);
                    movieRecycler.setVisibility(View.GONE);
                    seriesMovieLabel.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);

                    tvRecycler.setVisibility(View.GONE);
                    channelsLabel.setVisibility(View.GONE);
                } else {
                    // Every edit that leaves text resets to page 1 and calls loadMovies, whose
                    // reply replaces both lists. Offline, the shown results stay as they were and
                    // only the clear button appears.
                    if (new NetworkChecker(mainActivity).isConnected()) {
                        currentPage = 1;
                        noSearchLayout.setVisibility(View.GONE);
                        loadMovies(currentPage);
                    }
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
        searchIcon.setOnClickListener(this::startVoiceSearch);
    }

    private void onClearClick(View view) {
        // Emptying the text fires the text watcher, which hides the results and shows the
        // empty-search layout.
        searchEditText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Without RECORD_AUDIO it only asks for the permission and returns; recognition starts on a
     * later tap once the permission is granted. The recognized text comes back through
     * onActivityResult.
     */
    private void startVoiceSearch(View view) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 \u06cc\u0627 \u0633\u0631\u06cc\u0627\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631");
            // Starting the recognizer can fail when no app handles the intent. Any exception here
            // shows an error dialog instead.
            try {
                startActivityForResult(intent, SPEECH_REQUEST_CODE);
            } catch (Exception e) {
                MessageDialog messageDialog = new MessageDialog(mainActivity);
                messageDialog.show("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f.");
            }
        }
    }

    /**
     * Runs an explicit search. Offline it shows a message and stops; otherwise it hides the filter
     * card, empties both lists and loads page 1.
     */
    private void performSearch() {
        String searchText = searchEditText.getText().toString();

        String types = "";
        if (mediaTypeChecked[0]) {
            types += "movie";
        }
        if (mediaTypeChecked[1]) {
            types += "tvseries";
        }
        if (mediaTypeChecked[2]) {
            types += "live";
        }
        if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(types)) {
            MessageDialog messageDialog = new MessageDialog(mainActivity);
            messageDialog.show(getResources().getString(R.string.searcHError_message));
        } else {
            if (!new NetworkChecker(mainActivity).isConnected()) {
                MessageDialog messageDialog = new MessageDialog(mainActivity);
                messageDialog.show(getResources().getString(R.string.no_internet));
                return;
            }

            if (filtersCard.getVisibility() == View.VISIBLE) {
                filtersCard.animate()
                        .translationY(-filtersCard.getHeight())
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                filtersCard.setVisibility(View.GONE);
                            }
                        });
            }
            noSearchLayout.setVisibility(View.GONE);
            movieRecycler.removeAllViews();
            tvRecycler.removeAllViews();
            movieList.clear();
            tvList.clear();
            // currentPage returns to 1, so the scroll listener's next increment asks for page 2.
            currentPage = 1;
            loadMovies(currentPage);
        }
    }

    public static void setSearchText(String title) {
        // Setting the text fires the text watcher, which starts a search when the text is
        // non-empty and a connection is up.
        searchEditText.setText(title);
    }

    /**
     * Rebuilds the horizontal history row from Hawk on each call, with a new layout manager and
     * adapter. When nothing is stored the title is hidden.
     */
    public static void loadSearchHistory() {
        searchHistoryTitle.setVisibility(View.VISIBLE);
        searchHistoryRecycler.removeAllViews();
        searchHistoryItems.clear();

        lastSearchList = Hawk.get("last_search_list");
        if (lastSearchList != null) {
            // An empty stored list hides the title, but the empty adapter is still attached below.
            if (lastSearchList.size() == 0) {
                searchHistoryTitle.setVisibility(View.GONE);
            }
            // Newest searches first
            for (int i = lastSearchList.size() - 1; i > -1; i--) {
                CommonModels commonModels = new CommonModels();
                commonModels.setTitle((String) lastSearchList.get(i));
                searchHistoryItems.add(commonModels);
            }
            searchHistoryRecycler.setLayoutManager(new LinearLayoutManager(
                    searchHistoryRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
            searchHistoryRecycler.setHasFixedSize(true);
            searchHistoryRecycler.setNestedScrollingEnabled(false);
            searchHistoryAdapter = new HistoryAdapter(searchHistoryRecycler.getContext(),
                    searchHistoryItems, "genre", "home","free");
            searchHistoryRecycler.setAdapter(searchHistoryAdapter);
        } else {
            searchHistoryTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() must be a MainActivity or this cast throws.
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_search, null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is consumed here and does nothing.
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies a Persian locale's layout direction, right-to-left, to the resources'
        // configuration before the views are set up.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onViewStateRestored(savedInstanceState);
        // Initialize views
        initViews(view);
        // Needs the static history views that initViews has just assigned.
        loadSearchHistory();
        // Setup RecyclerViews
        tvRecycler = view.findViewById(R.id.tv_rv);
        movieRecycler = view.findViewById(R.id.movie_rv);
        // Six columns in landscape and three in portrait, with zero spacing between cells.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
            movieRecycler.addItemDecoration(new GridSpacingDecoration(6, DimensionUtils.dpToPx(getContext(), 0), true));
        } else {
            movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            movieRecycler.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(getContext(), 0), true));
        }
        movieRecycler.setHasFixedSize(true);
        // The adapter wraps movieList, so the loaders only change the list and notify.
        movieAdapter = new MovieAdapter2(movieList, getContext());
        movieAdapter.setOnMovieClickListener(this);
        movieRecycler.setAdapter(movieAdapter);

        // Load the next page when the list is scrolled to the bottom
        movieRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the grid can move no further down. For
                // example, with page 1 shown, reaching the bottom makes currentPage 2 and sets
                // isLoading until that reply or failure clears it.
                if (!recyclerView.canScrollVertically(1) && !isLoading && !reachedLastPage) {
                    currentPage++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreMovies(currentPage);
                }
            }
        });

        // The live-TV row keeps up to 100 off-screen item views cached.
        tvRecycler.setItemViewCacheSize(100);
        tvRecycler.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        tvRecycler.setHasFixedSize(true);
        // The adapter wraps tvList, which loadMovies refills in place.
        tvAdapter = new LiveTvAdapter(mainActivity, tvList, "search");
        tvRecycler.setAdapter(tvAdapter);
    }

    @Override
    public void onItemClick(CommonModel movie) {
        // Records the current search text, not the item's title. It then reloads the row so that
        // lastSearchList picks up a history created by this save.
        saveSearchHistory();
        loadSearchHistory();
        String video_type = "";
        // A getIsTvseries of "1" opens the item as a series; any other value opens it as a movie.
        if (movie.getIsTvseries().equals("1")) {
            video_type = "tvseries";
        } else {
            video_type = "movie";
        }
        // Start the details activity
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", video_type);
        intent.putExtra("id", movie.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, ActivityOptions
                .makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right)
                .toBundle());
    }

    /**
     * Loads the first page of results for the current text and filters and replaces both lists
     * with it. Filter values are read afresh on each call, from the id fields and the range
     * labels.
     */
    public void loadMovies(int page) {
        reachedLastPage = false;
        progressBar.setVisibility(View.VISIBLE);
        SearchApi searchApi = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        // The type argument is fixed at "all". The bounds are parsed from the label text, so
        // non-integer text throws here before any request is made.
        Call call = searchApi.getSearchData("YOUR_API_KEY", searchEditText.getText().toString(), page, "all", Integer.parseInt(yearMaxText.getText().toString()), Integer.parseInt(yearMinText.getText().toString()), tvCategoryId, genreId, countryId, Integer.parseInt(ratingMaxText.getText().toString()), Integer.parseInt(ratingMinText.getText().toString()));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure both lists keep their items and only the spinner hides.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {

                progressBar.setVisibility(View.GONE);
                // Any response, whatever its status, first empties both lists.
                movieRecycler.removeAllViews();
                tvRecycler.removeAllViews();
                movieList.clear();
                tvList.clear();
                // Only a 200 body is read. Its movie and channel lists go into the adapters'
                // lists, so both must be non-null.
                if (response.code() == 200) {
                    isLoading = false;
                    SearchModel searchResponse = (SearchModel) response.body();
                    if (searchResponse != null) {
                        movieList.addAll(searchResponse.getMovie());
                        tvList.addAll(searchResponse.getTvChannels());
                        if (tvList.size() == 0) {
                            tvRecycler.setVisibility(View.GONE);
                            channelsLabel.setVisibility(View.GONE);
                        } else {
                            tvAdapter.notifyDataSetChanged();
                            tvRecycler.setVisibility(View.VISIBLE);
                            channelsLabel.setVisibility(View.VISIBLE);
                        }
                        if (movieList.size() == 0) {
                            movieRecycler.setVisibility(View.GONE);
                            seriesMovieLabel.setVisibility(View.GONE);
                        } else {
                            movieAdapter.notifyDataSetChanged();
                            movieRecycler.setVisibility(View.VISIBLE);
                            seriesMovieLabel.setVisibility(View.VISIBLE);
                        }
                        // For example, zero movies and three channels hides the grid and its
                        // label, shows the TV row and keeps the no-result text hidden.
                        if (movieList.size() == 0 && tvList.size() == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                        } else {
                            noResultText.setVisibility(View.GONE);

                        }
                    } else {
                        // A 200 response with no body counts as no results.
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Get the speech input data and set it as the query for search
            ArrayList<String> result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first recognized phrase becomes the query, and the text watcher then runs the
            // search. A missing results extra makes requireNonNull throw.
            searchEditText.setText(Objects.requireNonNull(result).get(0));
        }
    }

    /**
     * Appends the next page's movies to the grid; TV channels from later pages are not used. The
     * scroll listener calls it after raising currentPage and setting isLoading.
     */
    public void loadMoreMovies(int page) {
        progressBar.setVisibility(View.VISIBLE);
        SearchApi searchApi = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        Call call = searchApi.getSearchData("YOUR_API_KEY", searchEditText.getText().toString(), page, "all", Integer.parseInt(yearMaxText.getText().toString()), Integer.parseInt(yearMinText.getText().toString()), tvCategoryId, genreId, countryId, Integer.parseInt(ratingMaxText.getText().toString()), Integer.parseInt(ratingMinText.getText().toString()));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A reply for an earlier query or page is dropped.
                if (page != currentPage) return;
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // Steps back so the next scroll asks for the failed page again.
                currentPage--;
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For example, if a new query reset currentPage to 1 while page 3 was loading,
                // this reply is dropped and isLoading is left for the newer request's reply to
                // clear.
                if (page != currentPage) return;
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    isLoading = false;
                    SearchModel searchResponse = (SearchModel) response.body();
                    // A page with no movies marks the end. For example, an empty page 5 sets
                    // reachedLastPage, and scrolling requests nothing more until loadMovies resets
                    // it.
                    if (searchResponse != null && searchResponse.getMovie().size() == 0) {
                        reachedLastPage = true;
                    }
                    if (searchResponse != null) {
                        movieList.addAll(searchResponse.getMovie());
                    }
                    // The adapter is notified even when the body is null, which leaves the list
                    // unchanged.
                    movieAdapter.notifyDataSetChanged();
                } else {
                    isLoading = false;
                    // A non-200 status steps back one page, like a failure, so the same page is
                    // asked for again.
                    currentPage--;
                }
            }
        });
    }

    /**
     * Adds the current text to the stored history unless it is blank after trimming or already
     * present. The duplicate check compares the untrimmed text exactly.
     */
    public void saveSearchHistory() {
        if (!searchEditText.getText().toString().trim().equals("")) {
            List list;
            if (lastSearchList != null) {
                boolean isExist = false;
                for (int i = 0; i < lastSearchList.size(); i++)
                    if (((String) lastSearchList.get(i)).equals(searchEditText.getText().toString())) {
                        isExist = true;
                        break;
                    }
                if (isExist) {
                    return;
                } else if (lastSearchList.size() <= 19) {
                    lastSearchList.add(searchEditText.getText().toString());
                    list = lastSearchList;
                } else {
                    // Keep at most 20 entries, dropping the oldest
                    list = lastSearchList.subList(1, 20);
                    // For example, with 20 stored, subList(1, 20) keeps entries 1 to 19 and the
                    // new text makes 20 again.
                    list.add(searchEditText.getText().toString());
                }
            } else {
                // With no loaded history, a new one-entry list is stored, and lastSearchList stays
                // null until loadSearchHistory reads it back.
                list = new ArrayList();
                list.add(searchEditText.getText().toString());
            }
            // Replaces the whole stored list under the key that loadSearchHistory reads.
            Hawk.put("last_search_list", list);
        }
    }
}
