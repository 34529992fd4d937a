/*
 * Builds the home screen of a video catalogue: it binds the layout, wires click handlers and empty
 * horizontal and vertical lists, then requests the home content over Retrofit and fills those
 * lists from the response. The order is fixed: onCreateView stores the host activity,
 * onViewCreated runs bindViews to create every adapter over its backing list, and only then
 * loadHomeContent, whose success callback calls populateHome to append items and notify each
 * adapter. Pull-to-refresh clears the backing lists and repeats the load. Several fields are
 * static (host activity, unread badge, bottom genre adapter and list), so the static methods
 * loadFavourites and updateBottomList act on whichever instance bound its views last.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.melbero.movie.ActorsListActivity;
import org.melbero.movie.LiveTvActivity;
import org.melbero.movie.MainActivity;
import org.melbero.movie.R;
import org.melbero.movie.SubscriptionActivity;
import org.melbero.movie.models.CastCrew;
import org.melbero.movie.models.CommonModels;
import org.melbero.movie.models.GenreModel;
import org.melbero.movie.models.Movie;
import org.melbero.movie.models.home_content.AllCountry;
import org.melbero.movie.models.home_content.AllGenre;
import org.melbero.movie.models.home_content.FeaturedTvChannel;
import org.melbero.movie.models.home_content.FeaturesGenreAndMovie;
import org.melbero.movie.models.home_content.HomeContent;
import org.melbero.movie.models.home_content.PopularStars;
import org.melbero.movie.models.home_content.Slide;
import org.melbero.movie.models.home_content.Slider;
import org.melbero.movie.models.home_content.Video;
import org.melbero.movie.nav_fragments.CountryFragment;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.FavouriteApi;
import org.melbero.movie.network.apis.HomeContentApi;
import org.melbero.movie.network.model.Channel;
import org.melbero.movie.utils.DataManager;
import org.melbero.movie.utils.NetworkChecker;
import org.melbero.movie.utils.PermissionHelper;
import org.melbero.movie.utils.PreferenceStore;
import org.melbero.movie.utils.ReminderItem;

import app.list.CastAdapter;
import app.list.CountryAdapter2;
import app.list.GenreAdapter;
import app.list.GenreRowAdapter;
import app.list.GenreTitleAdapter;
import app.list.HomeSlideAdapter;
import app.list.LiveTvAdapter;
import app.list.NotifSliderAdapter;
import app.list.SecondSliderAdapter;
import app.list.SlideAdapter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Keeps one backing list per section, passes it by reference to that section's adapter, and later
 * mutates it in place, so every adapter must be built in bindViews before populateHome appends
 * anything.
 */
public class HomeFragment extends Fragment {

    /**
     * Reassigned in every onCreateView, so it refers to the host of the most recently created
     * view; loadFavourites, showUpdates and dismissUpdates depend on it.
     */
    private static MainActivity mainActivity;
    /**
     * Static so loadFavourites can reach it without an instance; it is null until bindViews has
     * run at least once.
     */
    static TextView unreadBadge;

    /**
     * Horizontal rows plus the title row of genres; the two vertical genre row lists are held
     * separately in genreRv and genreRv2.
     */
    private RecyclerView
            genreCategoryRv,
            genreRv2,
            trailerRv,
            categoryRv,
            countryRv,
            liveTvTextRv,
            castRv;

    /**
     * Each adapter is kept as a field so populateHome can call notifyDataSetChanged on it after
     * appending to the list the adapter was given.
     */
    private CountryAdapter2 countryAdapter;
    private SlideAdapter trailerAdapter;
    private GenreAdapter categoryAdapter;
    private CastAdapter castAdapter;
    private LiveTvAdapter liveTvAdapter;
    /**
     * These two sections are made visible in bindViews only when the matching Hawk flag holds the
     * string "true"; otherwise they keep the visibility set in the layout.
     */
    private RelativeLayout countryLayout, liveTvLayout;
    /**
     * The three "more" labels open the full actor, country and live TV screens.
     */
    private TextView
            noItemText,
            moreCast,
            moreCountry, moreLiveTv;
    /**
     * Error and empty-state panel; each load path shows either this or scrollView, never both at
     * the end.
     */
    private RelativeLayout coordinatorLayout;
    private SwipeRefreshLayout swipeLayout;
    private NestedScrollView scrollView;
    private GenreTitleAdapter genreAdapter;
    private RecyclerView genreRv;
    /**
     * Static so updateBottomList can notify it; each call to bindViews replaces it with a new
     * adapter over the same static bottomList.
     */
    private static GenreRowAdapter bottomGenreAdapter;
    /**
     * Drives the vertical rows built from the first six featured genre entries.
     */
    private GenreRowAdapter topGenreAdapter;
    /**
     * populateHome resizes these two slider containers according to orientation and screen width.
     */
    private View sliderLayout, sliderLayout2;
    private ImageView updateButton;

    /**
     * Emptied by the refresh listener together with the other lists.
     */
    private ArrayList pendingItems = new ArrayList();
    private List recentList = new ArrayList();
    private List favouriteList = new ArrayList();
    /**
     * Each of these lists is appended to by populateHome and cleared by the refresh listener, so
     * one load adds each item once.
     */
    private List countryList = new ArrayList();
    private List categoryList = new ArrayList();
    private List castList = new ArrayList();
    private List liveTvList = new ArrayList();
    /**
     * Backs the genre title row; populateHome declares local lists with the same name, so it
     * reaches this field through this.genreList.
     */
    private List genreList = new ArrayList();
    /**
     * Holds at most six rows, because populateHome stops its first featured loop at index 6.
     */
    private List topGenres = new ArrayList();

    /**
     * Shown by bindViews when the stored version code is higher than the installed one.
     */
    LinearLayout updateLayout;
    ImageView movieUpdatesButton;
    /**
     * Unread updates panel; showUpdates opens it only when hasUnread is true.
     */
    RelativeLayout notifLayout;

    /**
     * Main card slider filled with the home slides in populateHome.
     */
    CardSliderViewPager homeViewPager;
    CardSliderIndicator cardIndicator;
    ImageView notifLeftButton;
    ImageView notifRightButton;

    // for second slider
    SliderView slider2, notifSlider;

    /**
     * Stays null until a response with code 200 arrives; populateHome returns early while it is
     * null.
     */
    private HomeContent homeContent = null;
    boolean isLoaded = false;

    /**
     * Trailer row items, built from the trailer slides of the home content.
     */
    private List trailerList = new ArrayList();
    /**
     * Static and shared by every instance; it is replaced by updateBottomList and rebuilt by
     * populateHome.
     */
    private static List bottomList = new ArrayList();

    ArrayList extraList = new ArrayList();

    /**
     * Replaces the contents in place rather than swapping the reference, so the adapter keeps
     * showing this same list. The argument must be a different list object, because clearing first
     * would otherwise empty it before addAll copies it. bindViews must have run, since the adapter
     * is assigned there.
     */
    public static void updateBottomList(List newList){
        bottomList.clear();
        bottomList.addAll(newList);
        bottomGenreAdapter.notifyDataSetChanged();
    }

    /**
     * The cast requires the host to be MainActivity. Inflating with a null root means the
     * container's layout parameters are not applied to the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }

    /**
     * Set to true by loadFavourites when the unread count is positive; nothing in this class sets
     * it back to false.
     */
    static boolean hasUnread = false;

    /**
     * Hides the badge first, so a failed request or a zero count leaves no stale number on screen.
     * It then requests the followed list dates for the stored user id, turns each returned Movie
     * into a ReminderItem holding its parsed date and video id, and lets DataManager.countUnread
     * compare them with local state; for example a count of 3 shows the badge with text "3".
     * Requires unreadBadge and mainActivity to be set.
     */
    public static void loadFavourites(){
        unreadBadge.setVisibility(View.GONE);

        PreferenceStore prefs = new PreferenceStore(mainActivity);

        Call call = RetrofitClient
                .getRetrofitInstance()
                .create(FavouriteApi.class)
                .getfollowed_lits_dates("YOUR_API_KEY", prefs.getString("USER_COLUMN_USER_ID"));

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only code 200 is processed; any other status leaves the badge hidden.
                if (response.code() == 200) {

                    List<ReminderItem> movieList = new ArrayList<>();

                    // The body is treated as a list of Movie; each date_time string goes through
                    // parseDate, so one that fails to parse yields a null date in that item.
                    for (int i =0; i< ((List) response.body()).size(); i++){
                        ReminderItem item = new ReminderItem();
                        item.setDate(parseDate(((Movie) ((List) response.body()).get(i)).getdate_time()));
                        item.setVideoId(((Movie) ((List) response.body()).get(i)).getVideosId());
                        movieList.add(item);
                    }

                    int update = DataManager.countUnread(mainActivity, movieList);
                    // A count of zero leaves hasUnread as it was and the badge hidden.
                    if (update > 0){
                        hasUnread = true;
                        unreadBadge.setVisibility(View.VISIBLE);
                        unreadBadge.setText(String.valueOf(update));
                    }

                }

            }
            // On a network failure the badge stays hidden from the start of the method.
            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        });

    }

    /**
     * Shows the shimmer, enqueues the home content request, and on code 200 stores the body and
     * calls populateHome; any other code or a failure shows the error panel and fades the shimmer.
     * The favourites request is started right after enqueueing, not after the response, so both
     * calls run at the same time.
     */
    private void loadHomeContent(){
        // Alpha is reset to 1 because an earlier fade-out left it at 0.
        shimmer.setAlpha(1);
        shimmer.setVisibility(View.VISIBLE);

        Call call = RetrofitClient
                .getRetrofitInstance()
                .create(HomeContentApi.class)
                .getHomeContent("YOUR_API_KEY");

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    homeContent = (HomeContent) response.body();
                    // Sets the content id to the fixed value 1 before the content is used.
                    homeContent.setHomeContentId(1);

                    // populateHome only appends, so the lists must already be empty here: they
                    // start empty on the first load and the refresh listener clears them before
                    // reloading.
                    populateHome();

                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);


                    swipeLayout.setRefreshing(false);
                } else {
                    // Non-200 response: stops the spinner, shows the error panel in place of the
                    // scroll content, then fades the shimmer.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);

                    // Fades over 600 ms and only then sets GONE, since a view at alpha 0 still
                    // takes space and receives touches.
                    shimmer.animate().alpha(0).setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmer.setVisibility(View.GONE);
                                }
                            });
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                swipeLayout.setRefreshing(false);
               shimmer.animate().alpha(0).setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmer.setVisibility(View.GONE);
                            }
                        });

                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);

            }
        });

        PreferenceStore pref = new PreferenceStore(mainActivity);

        // Unread favourites are checked only for a logged-in user, whether or not the home content
        // request succeeds.
        if(pref.getBoolean("LOGGED")){
            loadFavourites();
        }
    }

    /**
     * Loading placeholder; every finishing path of a load fades it out and then hides it.
     */
    RelativeLayout shimmer;

    /**
     * Must run before loadHomeContent: it assigns unreadBadge, shimmer and the layouts the
     * callbacks touch, and creates every adapter over its backing list. It also sets the update
     * banner and the subscription label from stored preferences.
     */
    private void bindViews(View view) {

        unreadBadge = (TextView) view.findViewById(R.id.unread_messages);
        movieUpdatesButton = (ImageView) view.findViewById(R.id.movie_updates_btn);
        updateButton = (ImageView) view.findViewById(R.id.update_btn);
        notifLayout = (RelativeLayout) view.findViewById(R.id.show_notif);
        updateLayout = (LinearLayout) view.findViewById(R.id.update_layout);
        moreCountry = (TextView) view.findViewById(R.id.more_countrys);
        moreCast = (TextView) view.findViewById(R.id.more_cast);
        moreLiveTv = (TextView) view.findViewById(R.id.more_livetv);
        shimmerContainer = (RelativeLayout) view.findViewById(R.id.shimmer_view_container);
        shimmer = (RelativeLayout) view.findViewById(R.id.shimmer);
        noItemText = (TextView) view.findViewById(R.id.tv_noitem);
        coordinatorLayout = (RelativeLayout) view.findViewById(R.id.coordinator_lyt);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        sliderLayout = view.findViewById(R.id.slider_layout);
        sliderLayout2 = view.findViewById(R.id.slider_layout2);

        countryRv = (RecyclerView) view.findViewById(R.id.country_rv);

        castRv = (RecyclerView) view.findViewById(R.id.cast_rv);
        trailerRv = (RecyclerView) view.findViewById(R.id.trailer_rv);

        categoryRv = (RecyclerView) view.findViewById(R.id.category_rv);
        genreCategoryRv = (RecyclerView) view.findViewById(R.id.recyclerView_by_genre_category);
        liveTvTextRv = (RecyclerView) view.findViewById(R.id.livetv_text_rv);
        countryLayout = (RelativeLayout) view.findViewById(R.id.country_layout);
        liveTvLayout = (RelativeLayout) view.findViewById(R.id.livetv_layout);
        homeViewPager = (CardSliderViewPager) view.findViewById(R.id.c_viewPager_home);
        cardIndicator = (CardSliderIndicator) view.findViewById(R.id.c_indicator);

        notifSlider = (SliderView) view.findViewById(R.id.home_notif_slider);
        notifLeftButton = (ImageView) view.findViewById(R.id.notif_slider_left);
        notifRightButton = (ImageView) view.findViewById(R.id.notif_slider_right);

        slider2  = (SliderView) view.findViewById(R.id.imageSlider2);

        // The arrow buttons step the notification slider one page back or forward.
        notifLeftButton.setOnClickListener(this::slidePrevNotif);
        notifRightButton.setOnClickListener(this::slideNextNotif);

        // Only the exact string "true" makes these sections visible.
        if(Hawk.get("COUNTRY_VISIBLE").equals("true")){
            countryLayout.setVisibility(View.VISIBLE);
        }

        if(Hawk.get("LIVETV_VISIBLE").equals("true")){
            liveTvLayout.setVisibility(View.VISIBLE);
        }


        // Method references keep each click handler in a named method of this fragment.
        view.findViewById(R.id.shop_btn).setOnClickListener(this::openSubscription);
        view.findViewById(R.id.telegram_btn).setOnClickListener(this::openTelegram);
        view.findViewById(R.id.movie_updates_btn).setOnClickListener(this::showUpdates);
        view.findViewById(R.id.close_notif).setOnClickListener(this::hideNotif);
        view.findViewById(R.id.see_updates).setOnClickListener(this::dismissUpdates);
        view.findViewById(R.id.instagram_btn).setOnClickListener(this::openInstagram);
        moreLiveTv.setOnClickListener(this::openLiveTv);

        PreferenceStore pref = new PreferenceStore(getContext());

        // The stored version code is compared with the installed one; see isUpdateAvailable.
        if(isUpdateAvailable(pref.getString("VERSION_CODE"))){
            updateLayout.setVisibility(View.VISIBLE);
        }

        updateButton.setOnClickListener(this::openUpdateLink);

        moreCountry.setOnClickListener(this::openCountries);
        moreCast.setOnClickListener(this::openActors);

        TextView subscribe_date = (TextView) view.findViewById(R.id.subscribe_date);

        String expire_date;
        // For a subscriber the stored expiry string is parsed as dd-MM-yyyy and the distance to
        // now is turned into whole days plus one. A non-subscriber gets a fixed label instead.
        if(PermissionHelper.isSubscribed((Activity) getContext())){
             expire_date = (pref.getString("SUBS_COLUMN_EXPIRE_DATE"));
            Date simple_date = null;

            try {
                simple_date = new SimpleDateFormat("dd-MM-yyyy").parse(expire_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date startDate = Calendar.getInstance().getTime();
            Date endDate = simple_date;

            // Math.abs makes the distance in milliseconds non-negative before conversion.
            long durationInMillis = Math.abs(endDate.getTime() - startDate.getTime());
            // DAYS.convert truncates, so 36 hours becomes 1 day and then 2 after adding one; an
            // expiry 10 days and 5 hours away shows 11.
            long diff = TimeUnit.DAYS.convert(durationInMillis,TimeUnit.MILLISECONDS)+1; //Convert to Days and add 1 day to it.
            if (diff == 0){
                expire_date = "روز پایان اشتراک";

            }else if(diff > 1200){
                expire_date = "اشتراک نامحدود";
            }
            else {
                // Otherwise the label shows the day count, for example 11.
                expire_date = "اشتراک : " + String.valueOf(diff)+" روز";
            }

        }else {
            // Label used when PermissionHelper reports no subscription.
            expire_date =  "بدون اشتراک";
        }

        subscribe_date.setText(expire_date);



        // Each horizontal row uses the same setup: a horizontal LinearLayoutManager, a fixed size
        // so item changes do not relayout the RecyclerView itself, and nested scrolling off so the
        // outer NestedScrollView handles vertical scrolling.
        liveTvTextRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        liveTvTextRv.setHasFixedSize(true);
        liveTvTextRv.setNestedScrollingEnabled(false);
        // The adapter receives the same list object that populateHome appends to, which is why a
        // later notifyDataSetChanged is enough to show new items.
        liveTvAdapter = new LiveTvAdapter(getActivity(), liveTvList, "home");
        liveTvTextRv.setAdapter(liveTvAdapter);


        countryRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        countryRv.setHasFixedSize(true);
        countryRv.setNestedScrollingEnabled(false);
        countryAdapter = new CountryAdapter2(getActivity(), countryList, "home");
        countryRv.setAdapter(countryAdapter);

        trailerRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        trailerRv.setHasFixedSize(true);
        trailerRv.setNestedScrollingEnabled(false);
        trailerAdapter = new SlideAdapter(getActivity(), trailerList, "home");
        trailerRv.setAdapter(trailerAdapter);

        categoryRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        categoryRv.setHasFixedSize(true);
        categoryRv.setNestedScrollingEnabled(false);
        categoryAdapter = new GenreAdapter(mainActivity, categoryList, "category", "home");
        categoryRv.setAdapter(categoryAdapter);

        castRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        castRv.setHasFixedSize(true);
        castRv.setNestedScrollingEnabled(false);
        castAdapter = new CastAdapter(getActivity(), castList, "home");
        castRv.setAdapter(castAdapter);

        // Keeps up to 25 off-screen item views bound, so scrolling back through the genre titles
        // does not rebind them.
        genreCategoryRv.setItemViewCacheSize(25);
        genreCategoryRv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        genreCategoryRv.setHasFixedSize(true);
        genreCategoryRv.setNestedScrollingEnabled(false);
        genreAdapter = new GenreTitleAdapter(mainActivity, genreList, "genretitle", "genretitle");
        genreCategoryRv.setAdapter(genreAdapter);

        genreRv = (RecyclerView) view.findViewById(R.id.recyclerView_by_genre);
        // The genre row lists are vertical, one row per genre, inside the same scroll view.
        genreRv.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRv.setHasFixedSize(true);
        genreRv.setNestedScrollingEnabled(false);
        // The adapter is built over the static bottomList, and replacing the static field points
        // updateBottomList at this newest adapter.
        bottomGenreAdapter = new GenreRowAdapter(getContext(), bottomList, "bottom");
        genreRv.setAdapter(bottomGenreAdapter);

        genreRv2 = (RecyclerView) view.findViewById(R.id.recyclerView_by_genre2);
        genreRv2.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRv2.setHasFixedSize(true);
        genreRv2.setNestedScrollingEnabled(false);
        // Top rows use topGenres, which populateHome fills with up to six entries.
        topGenreAdapter = new GenreRowAdapter(getContext(), topGenres, "top");
        genreRv2.setAdapter(topGenreAdapter);

        // On pull-to-refresh, the child views are removed first and every backing list is cleared
        // before any reload starts.
        swipeLayout.setOnRefreshListener(()-> {
                                genreRv.removeAllViews();
                                trailerRv.removeAllViews();
                                genreCategoryRv.removeAllViews();
                                countryRv.removeAllViews();
                                categoryRv.removeAllViews();

                                // populateHome only appends to these lists, so they must be
                                // cleared before reloading. Otherwise every pull-to-refresh would
                                // duplicate each row. bottomList is static, so clearing it
                                // also empties it for any other instance.
                                countryList.clear();
                                trailerList.clear();
                                categoryList.clear();
                                castList.clear();
                                liveTvList.clear();
                                recentList.clear();
                                favouriteList.clear();
                                pendingItems.clear();
                                bottomList.clear();
                                genreList.clear();
                                topGenres.clear();

                                // With no connection loadHomeContent is not called, so the cleared
                                // lists stay empty and the no-internet text is shown in the error
                                // panel.
                                if (new NetworkChecker(getContext()).isConnected()){
                                    loadHomeContent();
                                } else {
                                    noItemText.setText(getString(R.string.no_internet));
                                    swipeLayout.setRefreshing(false);
                                    coordinatorLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);

                                    shimmer.animate().alpha(0).setDuration(600)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    shimmer.setVisibility(View.GONE);
                                                }
                                            });
                                }
                            });
    }

    private RelativeLayout shimmerContainer;


    /**
     * Reads the installed versionCode, falling back to 1 if the package lookup fails, and returns
     * true only when the stored code is strictly greater. For example a stored "42" against
     * installed 40 gives true, and an equal value gives false. A string that Integer.parseInt
     * cannot read throws NumberFormatException to the caller.
     */
    private boolean isUpdateAvailable(String versionCode){

        int v = 1;
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            v = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return (Integer.parseInt(versionCode) >  v);
    }


    /**
     * Moves the notification slider back one page.
     */
    private void slidePrevNotif(View view) {
        notifSlider.slideToPreviousPosition();
    }

    /**
     * Moves the notification slider forward one page.
     */
    private void slideNextNotif(View view) {
        notifSlider.slideToNextPosition();
    }


    /**
     * Starts the country screen with an empty title and a slide transition applied to the host
     * activity.
     */
    private void openCountries(View view) {
        Intent intent = new Intent(getContext(), CountryFragment.class);
        intent.putExtra("title", "");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Starts the actor list with a fixed title label and the same slide transition.
     */
    private void openActors(View view) {
        Intent intent = new Intent(getContext(), ActorsListActivity.class);
        intent.putExtra("title", "بازیگران و سایر عوامل");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * CLEAR_TOP with NEW_TASK brings an existing subscription screen to the front instead of
     * stacking another copy; the slide animation is passed as an ActivityOptions bundle rather
     * than through overridePendingTransition.
     */
    private void openSubscription(View view) {
        Intent intent = new Intent(getContext(), SubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left,R.anim.slide_out_right).toBundle();
        getContext().startActivity(intent, bndlanimation);
    }

    /**
     * Opens the channel through ACTION_VIEW on a tg: URI, which is handled by whichever installed
     * app registers that scheme.
     */
    private void openTelegram(View view) {
        Uri uri = Uri.parse("tg://resolve?domain=examplechannel");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tg://resolve?domain=examplechannel")));
        }
    }

    /**
     * Does nothing until loadFavourites has found unread items; otherwise it shows the panel with
     * a fade-in.
     */
    private void showUpdates(View view) {
        if (hasUnread){
            notifLayout.setVisibility(View.VISIBLE);
            notifLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in));
        }
    }

    /**
     * Closes the panel without opening the update list.
     */
    private void hideNotif(View view){
        notifLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the panel and asks the host activity to show the movie updates.
     */
    private void dismissUpdates(View view) {
        notifLayout.setVisibility(View.GONE);
        mainActivity.showMovieUpdates();
    }

    /**
     * setPackage limits the first intent to the Instagram app; when it is not installed
     * ActivityNotFoundException is caught and a plain web intent without a package is started
     * instead.
     */
    private void openInstagram(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/app")));
        }
    }

    /**
     * Starts the live TV list with an empty title and the slide transition.
     */
    private void openLiveTv(View view) {
        Intent intent = new Intent(getContext(), LiveTvActivity.class);
        intent.putExtra("title", "");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The target address comes from the Hawk key UPDATE_LINK and is opened with ACTION_VIEW.
     */
    private void openUpdateLink(View view) {
        String url = Hawk.get("UPDATE_LINK");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Turns homeContent into the list items of every section, appending to each backing list and
     * notifying its adapter, and finally fades out the shimmer. With no content yet it keeps the
     * shimmer visible and hides the refresh layout.
     */
    private void populateHome() {

        if (homeContent == null) {
            swipeLayout.setVisibility(View.GONE);
            shimmer.setVisibility(View.VISIBLE);
            return;
        }

        swipeLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);

        // In landscape both sliders take 80% of the screen width with height width/1.7; for
        // example 1920 pixels gives 1536 wide and 903 high. In portrait only the second slider's
        // height is set, as width/1.7: 1080 gives 635.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


            DisplayMetrics displayMetrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float displayWidth = (float) (displayMetrics.widthPixels * 0.8);

            // Chained assignment: the width is set on the first slider and reused for the second.
            int width = sliderLayout.getLayoutParams().width = (int) displayWidth;
            sliderLayout2.getLayoutParams().width = width;
            sliderLayout.getLayoutParams().height = (int) (float) (displayWidth / 1.7);
            sliderLayout2.getLayoutParams().height = (int) (float) (displayWidth / 1.7);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            sliderLayout2.getLayoutParams().height = (int) (float) (width / 1.7);
        }


        Slider slider = homeContent.getSlider();

        // A slider type of "disable", in any letter case, hides the main slider, but its adapter
        // is still set below.
        if(slider.getSliderType().equalsIgnoreCase("disable")){
            sliderLayout.setVisibility(View.GONE);
        }

        HomeSlideAdapter sliderAdapter =new HomeSlideAdapter(slider.getSlideArrayList(),"movie", mainActivity);
        homeViewPager.setAdapter(sliderAdapter);
        sliderAdapter.notifyDataSetChanged();

        Slider notif =  homeContent.getnotification();
        // The notification slider gets its adapter and transform here; auto-cycling is started
        // only for the second slider.
        NotifSliderAdapter adapter = new NotifSliderAdapter(notif.getSlideArrayList(), mainActivity);

        notifSlider.setSliderAdapter(adapter);
        notifSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        adapter.notifyDataSetChanged();

        // second slider
        Slider semiOfficialMovies =  homeContent.getslidersecond();
        // An empty second slider list hides that container; the adapter is still attached.
        if(semiOfficialMovies.getSlideArrayList().size() == 0){
            sliderLayout2.setVisibility(View.GONE);
        }
        SecondSliderAdapter sliderAdapter1 =new SecondSliderAdapter(semiOfficialMovies.getSlideArrayList());

        slider2.setSliderAdapter(sliderAdapter1);
        // Pages change every 10 seconds once startAutoCycle runs.
        slider2.setScrollTimeInSec(10); //set scroll delay in seconds

        slider2.startAutoCycle();
        slider2.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderAdapter1.notifyDataSetChanged();


        // genre items are built but not shown

        for (int i =0 ;i< homeContent.getAllGenre().size() ; i++){
            AllGenre genreData = homeContent.getAllGenre().get(i);
            CommonModels item = new CommonModels();
            item.setId(genreData.getGenreId());
            item.setTitle(genreData.getName());
            item.setImageUrl(genreData.getImageUrl());
            item.setBrief(genreData.getDescription());
        }

        // update category

        for (int i=0 ;i<homeContent.getall_category().size();i++){
            // Each category becomes a CommonModels with id, name, image and description.
            AllGenre category  = homeContent.getall_category().get(i);
            CommonModels item = new CommonModels();
            item.setId(category.getGenreId());
            item.setTitle(category.getName());
            item.setImageUrl(category.getImageUrl());
            item.setBrief(category.getDescription());
            categoryList.add(item);
        }
        // One notify after all appends refreshes the whole category row.
        categoryAdapter.notifyDataSetChanged();


        // update countries

        for (int i=0 ;i<homeContent.getAllCountry().size();i++){
            // Countries carry id, name and image but no description.
            AllCountry country  = homeContent.getAllCountry().get(i);
            CommonModels item = new CommonModels();
            item.setId(country.getCountryId());
            item.setTitle(country.getName());
            item.setImageUrl(country.getImageUrl());
            countryList.add(item);
        }
        countryAdapter.notifyDataSetChanged();

        // add trailer

        for (int i=0 ; i < homeContent.gettrailer().getSlideArrayList().size() ; i++){
            // Slide fields are stored in differently named CommonModels fields: action type as
            // video type, action button text as release date, action id as file size and action
            // URL as poster URL, so the trailer adapter must read those fields.
            Slide trailer = homeContent.gettrailer().getSlideArrayList().get(i);
            CommonModels item = new CommonModels();
            item.setId(trailer.getId());
            item.setTitle(trailer.getTitle());
            item.setImageUrl(trailer.getImageLink());
            item.setdescription(trailer.getDescription());
            item.setVideoType(trailer.getActionType());
            item.setReleaseDate(trailer.getActionBtnText());
            item.setFileSize(trailer.getActionId());
            item.setPosterUrl(trailer.getActionUrl());
            trailerList.add(item);
        }
        trailerAdapter.notifyDataSetChanged();


        // add cast list
        for (int i =0; i < homeContent.getPopularStarsList().size(); i++){
            // Each popular star becomes a CastCrew with id, name and image.
            PopularStars cast = homeContent.getPopularStarsList().get(i);

            CastCrew crewItem = new CastCrew();

            crewItem.setId(cast.getStartId());
            crewItem.setName(cast.getStarName());
            crewItem.setImageUrl(cast.getImageUrl());

            castList.add(crewItem);
        }
        castAdapter.notifyDataSetChanged();


        // update live tv

        for (int i =0 ; i < homeContent.getFeaturedTvChannel().size(); i++){
            // Each featured channel becomes a Channel with its stream source and URL, which the
            // live TV row needs to start playback.
            FeaturedTvChannel liveTv = homeContent.getFeaturedTvChannel().get(i);
            
            Channel tvItem  = new Channel();
            tvItem.setLiveTvId(liveTv.getLiveTvId());
            tvItem.setTvName(liveTv.getTvName());
            tvItem.setThumbnailUrl(liveTv.getThumbnailUrl());
            tvItem.setStreamFrom(liveTv.getStreamFrom());
            tvItem.setStreamUrl(liveTv.getStreamUrl());
            
            liveTvList.add(tvItem);
        }
        liveTvAdapter.notifyDataSetChanged();

        // add genre list


        for (int i=0;i<6 && i<homeContent.getFeaturesGenreAndMovie().size();i++){
            // Only indices 0 to 5 go to the top rows. With 4 entries there are 4 top rows and
            // nothing else; with 9 entries indices 0 to 5 are top rows and indices 6 to 8 go to
            // the title row.
            FeaturesGenreAndMovie genreMovie = homeContent.getFeaturesGenreAndMovie().get(i);

            GenreModel genreItem = new GenreModel();

            genreItem.setName(genreMovie.getName());
            genreItem.setId(genreMovie.getGenreId());
            genreItem.setimage(genreMovie.getimage_url());
            genreItem.setdescription(genreMovie.getDescription());

            // This local list shadows the genreList field; it holds the videos of a single genre
            // row.
            List<CommonModels> genreList = new ArrayList<>();

            for (int j =0; j < genreMovie.getVideos().size() ; j++) {
                Video video = genreMovie.getVideos().get(j);

                CommonModels item = new CommonModels();

                item.setId(video.getVideosId());
                item.setTitle(video.getTitle());
                item.setIsPaid(video.getIsPaid());
                String isTvSeries = video.getIsTvseries();

                // An is-series value of exactly "0" marks a movie; any other value, for example
                // "1", is treated as a TV series.
                if (isTvSeries.equals("0")) {
                    item.setVideoType("movie");
                } else {
                    item.setVideoType("tvseries");
                }
                item.setReleaseDate(video.getRelease());
                item.setimdb(video.getimdbrating());
                item.setslug(video.getSlug());
                item.setQuality(video.getVideoQuality());
                item.setImageUrl(video.getThumbnailUrl());
                item.setPosterUrl(video.getPosterUrl());
                item.setruntime(video.getRuntime());
                item.settotal_view(video.gettotal_view());
                item.setisPersian(video.getisPersian());
                item.setlast_ep_added(video.getlast_ep_added());
                item.setdescription(video.getDescription());
                
                genreList.add(item);
            }
            genreItem.setList(genreList);

            topGenres.add(genreItem);
            // The adapter is notified after each row rather than once after the loop.
            topGenreAdapter.notifyDataSetChanged();
        }


        // Starts at index 6, so with six or fewer featured entries this loop does not run and the
        // title row stays empty.
        for (int i=6;i<homeContent.getFeaturesGenreAndMovie().size();i++){
            FeaturesGenreAndMovie genreMovie = homeContent.getFeaturesGenreAndMovie().get(i);

            GenreModel genreItem = new GenreModel();

            genreItem.setName(genreMovie.getName());
            genreItem.setId(genreMovie.getGenreId());
            genreItem.setimage(genreMovie.getimage_url());
            genreItem.setdescription(genreMovie.getDescription());


            List<CommonModels> genreList = new ArrayList<>();

            for (int j =0; j < genreMovie.getVideos().size() ; j++) {
                Video video = genreMovie.getVideos().get(j);

                CommonModels item = new CommonModels();

                item.setId(video.getVideosId());
                item.setTitle(video.getTitle());
                item.setIsPaid(video.getIsPaid());
                String isTvSeries = video.getIsTvseries();

                if (isTvSeries.equals("0")) {
                    item.setVideoType("movie");
                } else {
                    item.setVideoType("tvseries");
                }
                item.setReleaseDate(video.getRelease());
                item.setimdb(video.getimdbrating());
                item.setslug(video.getSlug());
                item.setQuality(video.getVideoQuality());
                item.setImageUrl(video.getThumbnailUrl());
                item.setPosterUrl(video.getPosterUrl());
                item.setruntime(video.getRuntime());
                item.settotal_view(video.gettotal_view());
                item.setisPersian(video.getisPersian());
                item.setlast_ep_added(video.getlast_ep_added());
                item.setdescription(video.getDescription());
                item.setruntime(video.getRuntime());

                genreList.add(item);
            }
            genreItem.setList(genreList);

            // this. is required because the local genreList above shadows the field.
            this.genreList.add(genreItem);
            genreAdapter.notifyDataSetChanged();
        }

        bottomList.clear();
        // Index 6 is read a second time here, so that entry appears both in the title row list and
        // in the bottom list. With fewer than seven featured entries the bottom list stays empty.
        if (homeContent.getFeaturesGenreAndMovie().size() > 6) {
            FeaturesGenreAndMovie genreMovie = homeContent.getFeaturesGenreAndMovie().get(6);

            GenreModel genreItem = new GenreModel();

            genreItem.setName(genreMovie.getName());
            genreItem.setId(genreMovie.getGenreId());
            genreItem.setimage(genreMovie.getimage_url());
            genreItem.setdescription(genreMovie.getDescription());

            List<CommonModels> genreList = new ArrayList<>();

            for (int j =0; j < genreMovie.getVideos().size() ; j++) {
                Video video = genreMovie.getVideos().get(j);

                CommonModels item = new CommonModels();

                item.setId(video.getVideosId());
                item.setTitle(video.getTitle());
                item.setIsPaid(video.getIsPaid());
                String isTvSeries = video.getIsTvseries();

                if (isTvSeries.equals("0")) {
                    item.setVideoType("movie");
                } else {
                    item.setVideoType("tvseries");
                }
                item.setReleaseDate(video.getRelease());
                item.setimdb(video.getimdbrating());
                item.setslug(video.getSlug());
                item.setQuality(video.getVideoQuality());
                item.setImageUrl(video.getThumbnailUrl());
                item.setPosterUrl(video.getPosterUrl());
                item.setruntime(video.getRuntime());
                item.settotal_view(video.gettotal_view());
                item.setisPersian(video.getisPersian());
                item.setlast_ep_added(video.getlast_ep_added());
                item.setdescription(video.getDescription());
                item.setruntime(video.getRuntime());

                genreList.add(item);
            }
            genreItem.setList(genreList);

            // The bottom list then holds just this row, because it is cleared just above.
            bottomList.add(genreItem);
            bottomGenreAdapter.notifyDataSetChanged();
        }


        // The refresh layout is shown again, since an earlier null-content pass may have hidden
        // it.
        swipeLayout.setVisibility(View.VISIBLE);
        shimmer.animate().alpha(0).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmer.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Parses yyyy-MM-dd HH:mm:ss with a new formatter per call, so no SimpleDateFormat instance is
     * shared between callers. It prints the parsed date and returns null when the text does not
     * match the pattern.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = inputFormat.parse(date);
            System.out.println(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because loadHomeContent and its callbacks use the views and
        // adapters it assigns.
        bindViews(view);

        loadHomeContent();

    }


}
