package org.melbero.movie;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.melbero.movie.nav_fragments.FavoriteFragment;
import org.melbero.movie.utils.DataManager;

import app.home.ExploreFragment;
import app.home.GenreFragment;
import app.home.HomeFragment;
import app.home.SearchFragment;

/**
 * Hosts the four pages (home, search, explore, genres), switched by the tab row at the bottom.
 * Each page is added once and then only shown or hidden. The top row opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    private static final int HOME = 0, SEARCH = 1, EXPLORE = 2, GENRE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.tab_home).setOnClickListener(v -> showPage(HOME));
        findViewById(R.id.tab_search).setOnClickListener(v -> showPage(SEARCH));
        findViewById(R.id.tab_explore).setOnClickListener(v -> showPage(EXPLORE));
        findViewById(R.id.tab_genre).setOnClickListener(v -> showPage(GENRE));

        findViewById(R.id.open_login).setOnClickListener(v -> open(LoginActivity.class));
        findViewById(R.id.open_invite).setOnClickListener(v -> open(InviteActivity.class));
        findViewById(R.id.open_downloads).setOnClickListener(v -> open(DownloadsActivity.class));
        findViewById(R.id.open_favorites).setOnClickListener(v -> open(FavoriteFragment.class));
        findViewById(R.id.open_genres).setOnClickListener(
                v -> open(org.melbero.movie.nav_fragments.GenreFragment.class));

        // After a recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            showPage(HOME);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private Fragment newPage(int index) {
        switch (index) {
            case HOME:
                return new HomeFragment();
            case SEARCH:
                return new SearchFragment();
            case EXPLORE:
                return new ExploreFragment();
            default:
                return new GenreFragment();
        }
    }

    /**
     * Shows the page at index and hides the others, synchronously, so the page's view exists on
     * return. The genre page loads only when told it is visible.
     */
    private Fragment showPage(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment shown = null;
        for (int i = HOME; i <= GENRE; i++) {
            Fragment page = manager.findFragmentByTag(String.valueOf(i));
            if (i == index) {
                shown = page;
                if (page == null) {
                    shown = newPage(i);
                    transaction.add(R.id.main_frame, shown, String.valueOf(i));
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        transaction.commitNow();
        if (index == GENRE) {
            shown.setUserVisibleHint(true);
        }
        return shown;
    }

    /**
     * Opens the followed list (second page of the explore tab), marks the followed updates seen
     * and refreshes the home badge.
     */
    public void showMovieUpdates() {
        Fragment explore = showPage(EXPLORE);
        // Posted on the explore tab row, after the explore page's own first-layout step that
        // moves its pager to the third page.
        explore.requireView().findViewById(R.id.tab).post(ExploreFragment::selectSecondTab);
        DataManager.markSeen(this);
        HomeFragment.loadFavourites();
    }
}
