/*
 * Robolectric tests for the search tab in MainActivity: openSearch runs the app to MainActivity,
 * clicks the search tab and keeps the view of the fragment tagged "1" as the root for every
 * lookup. Helpers type a query and wait for the results, lay lists out so that all their rows
 * exist, fling the results to load more, pick dialog entries and drag range-bar thumbs with
 * synthetic touch events. The tests cover paged text search with history, voice search behind the
 * audio permission, the twenty-entry history rule, the genre, country, year and rating filters,
 * and the error for a search with no query and no media type.
 */
package org.melbero.movie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.home.SearchFragment;

public class SearchFragmentTest extends AppTestBase {

    /**
     * Both fields are set by openSearch, which must run before any helper below.
     */
    private MainActivity main;
    private View root;

    /** Runs the splash (which stores GENRE_LIST and COUNTRY_LIST), opens MainActivity and its search tab. */
    private void openSearch() throws Exception {
        main = openMain();
        main.findViewById(R.id.tab_search).performClick();
        // The search fragment is looked up by the tag "1"; requireView throws if that fragment has
        // no view yet.
        root = main.getSupportFragmentManager().findFragmentByTag("1").requireView();
    }

    private <T extends View> T view(int id) {
        return root.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types into the search box and waits until the results show the given count. */
    private void type(String query, int count) {
        ((TextView) view(R.id.search_text)).setText(query);
        // Both the count and the visibility are checked, because the results list is hidden at
        // times, for example after clear.
        waitFor(() -> titles(R.id.movie_rv).size() == count && view(R.id.movie_rv).getVisibility() == View.VISIBLE);
    }

    /** The titles a list shows, laid out tall enough for all of them. */
    private List<String> titles(int listId) {
        RecyclerView list = view(listId);
        // Exact 3000 by 5000 specs let the RecyclerView bind every result as a child, so
        // getChildCount equals the number shown; with a smaller box only the rows that fit would
        // be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row layout in these lists is expected to hold a TextView with id name.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    /** Whether the results are these titles, in any order. */
    private boolean shown(String... expected) {
        // Comparing sets ignores order and counts a repeated title once.
        return new HashSet<>(titles(R.id.movie_rv)).equals(new HashSet<>(Arrays.asList(expected)))
                && view(R.id.movie_rv).getVisibility() == View.VISIBLE;
    }

    private void fling() {
        RecyclerView movies = view(R.id.movie_rv);
        // Requesting a layout and waiting for a non-zero height with no layout pending makes the
        // fling act on a laid-out list; the first test expects 13 results after it instead of 10.
        movies.requestLayout();
        waitFor(() -> movies.getHeight() > 0 && !movies.isLayoutRequested());
        movies.fling(0, 20000);
    }

    /** Picks the entry at index in the dialog that the field opens. */
    private void pick(int fieldId, int index) {
        view(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry at index in the dialog's list as a user tap would.
        shadowOf(dialog.getListView()).performItemClick(index);
    }

    /** Drags a range bar's thumb from one fraction of its width to another. */
    private void drag(int barId, float from, float to) {
        View bar = view(barId);
        // The coordinates use the bar's current size, so the bar must already be laid out: x is a
        // fraction of its width and y its middle. A drag starting at 0 moves the minimum thumb, as
        // the year and rating labels show.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from * bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to * bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to * bar.getWidth(), y, 0));
    }

    @Test
    public void searchesPagesOpensAResultAndSearchesItsHistoryAgain() throws Exception {
        openSearch();
        assertEquals(View.GONE, view(R.id.searchs).getVisibility());
        // This one-letter query fills the first page with 10 titles that all contain it and lists
        // three channels in tv_rv.
        type("ی", 10);
        assertTrue(titles(R.id.movie_rv).stream().allMatch(title -> title.contains("ی")));
        assertEquals(new HashSet<>(Arrays.asList("شبکه دریا", "شبکه نسیم", "ورزش یک")), new HashSet<>(titles(R.id.tv_rv)));
        assertEquals(View.VISIBLE, view(R.id.channels).getVisibility());
        fling();
        // After the fling a second page adds 3 more titles, for 13.
        waitFor(() -> titles(R.id.movie_rv).size() == 13);

        ((RecyclerView) view(R.id.movie_rv)).getChildAt(0).performClick();
        Intent details = nextStarted(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals(Arrays.asList("ی"), titles(R.id.search_history));
        assertEquals(View.VISIBLE, view(R.id.searchs).getVisibility());

        // Clear empties the box and hides the results; tapping the history entry puts its query
        // back and searches again, giving the same 10 first-page titles.
        view(R.id.clear).performClick();
        assertEquals("", text(R.id.search_text));
        assertEquals(View.GONE, view(R.id.movie_rv).getVisibility());
        ((RecyclerView) view(R.id.search_history)).getChildAt(0).performClick();
        assertEquals("ی", text(R.id.search_text));
        waitFor(() -> titles(R.id.movie_rv).size() == 10 && view(R.id.movie_rv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void voiceAsksForTheAudioPermissionThenSearchesThePhrase() throws Exception {
        openSearch();
        view(R.id.searchic).performClick();
        // Without the permission, the first tap only requests RECORD_AUDIO and starts no speech
        // recognition.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view(R.id.searchic).performClick();
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // The recognizer returns two phrases; only the first is put in the box, and its search
        // finds exactly one title.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("خاندان", "خاندان مهر")));
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("خاندان", text(R.id.search_text));
        waitFor(() -> titles(R.id.movie_rv).equals(Arrays.asList("خاندان مهر")));
    }

    /** History: newest first, a repeated query is not added again, at most 20 (the oldest goes). */
    @Test
    public void historyKeepsTheTwentyNewestWithoutRepeats() throws Exception {
        // Twenty queries q1 to q20 are stored; after one new query the history begins with it,
        // then q20 and q19, and ends at q2, so q1 is the one dropped.
        List<String> stored = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            stored.add("q" + i);
        }
        Hawk.put("last_search_list", stored);
        openSearch();
        type("خاندان", 1);
        ((RecyclerView) view(R.id.movie_rv)).getChildAt(0).performClick();
        ((RecyclerView) view(R.id.movie_rv)).getChildAt(0).performClick();
        List<String> history = titles(R.id.search_history);
        assertEquals(20, history.size());
        assertEquals(Arrays.asList("خاندان", "q20", "q19"), history.subList(0, 3));
        assertEquals("q2", history.get(19));
    }

    /** Genre and country dialogs (entry 0 is "all"), year and rating ranges, then the search button. */
    @Test
    public void filtersNarrowTheResults() throws Exception {
        openSearch();
        // Entry 4 of the genre dialog and entry 1 of the country dialog, whose chosen name then
        // shows in the field, narrow the search to four titles.
        pick(R.id.genre_spinner, 4);
        pick(R.id.country_spinner, 1);
        assertEquals("ایران", text(R.id.country_spinner));
        view(R.id.search_btn).performClick();
        waitFor(() -> shown("سایه های شهر", "باغ انار", "نامه های قدیمی", "خاندان مهر"));

        // filters reveals the range bars; waiting for a non-zero width means they are laid out,
        // which drag needs.
        view(R.id.filters).performClick();
        waitFor(() -> view(R.id.range_seek_bar).getWidth() > 0);
        // Dragging the year bar's low thumb to 0.9 of its width gives a minimum year of 2020, and
        // the rating bar's to 0.8 gives a minimum of 8; together they cut the four titles down to
        // one.
        drag(R.id.range_seek_bar, 0, 0.9f);
        drag(R.id.range_seek_bar1, 0, 0.8f);
        assertEquals("2020", text(R.id.year_min));
        assertEquals("8", text(R.id.year_min1));
        view(R.id.search_btn).performClick();
        waitFor(() -> shown("خاندان مهر"));

        // Setting both dialogs back to entry 0 while the ranges stay gives two titles from any
        // genre and country.
        pick(R.id.genre_spinner, 0);
        pick(R.id.country_spinner, 0);
        view(R.id.search_btn).performClick();
        waitFor(() -> shown("آخرین قطار", "خاندان مهر"));
    }

    @Test
    public void searchWithNoQueryAndNoTypeShowsTheError() throws Exception {
        openSearch();
        // mediaTypeChecked is a private boolean array in SearchFragment; with every entry false
        // and an empty query, the search button must show the searcHError_message toast and the
        // nosearch view.
        Field flags = SearchFragment.class.getDeclaredField("mediaTypeChecked");
        flags.setAccessible(true);
        Arrays.fill((boolean[]) flags.get(main.getSupportFragmentManager().findFragmentByTag("1")), false);
        view(R.id.search_btn).performClick();
        assertEquals(main.getString(R.string.searcHError_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.nosearch).getVisibility());
    }
}
