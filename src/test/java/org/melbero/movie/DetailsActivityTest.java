/*
 * Exercises the details screen under Robolectric against the stub server: playing, sending to a
 * TV, downloading and paying for episodes, and the comment list with spoilers and replies. Each
 * test opens a title with open(type, id and two flags) and works through its episode list with
 * tap. tap clicks a row or a view in it and reports the class or address of the next started
 * intent. row lays a list out tall enough to bind every position, and rebind binds a holder to
 * another position the way recycling does. Downloads are confirmed through positive and counted in
 * the Hawk list my_downloads_temp. subscription stores the server's subscription the way
 * LoginActivity does.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.melbero.movie.models.EpiModel;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.DetailsApi;
import org.melbero.movie.utils.CustomCaptureActivity;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.list.EpisodeAdapter;
import stubserver.StubServer;

/** The details screen against the stub: series 17 (episode 1 free, the rest paid), 18 (free, priced), movie 1. */
public class DetailsActivityTest extends AppTestBase {

    /**
     * This is the base address the stub serves media from; the video and subtitle addresses below
     * are checked against it.
     */
    private static final String MEDIA = "http://127.0.0.1:8089/media/";

    @Test
    public void showsASeriesAndPlaysSendsAndDownloadsItsFreeEpisode() throws Exception {
        DetailsActivity details = open("tvseries", "17", "0", "0");
        // Series 17 has 5 episodes, and the first comment's text is checked as the stub sends it.
        assertEquals(5, list(details, R.id.episode_rv).getAdapter().getItemCount());
        assertEquals("فصل دوم کی تمام می شود؟", text(row(details, R.id.comment_rv, 0), R.id.comments));
        String[][] chips = {{"genre", "4", "2"}, {"country", "1", "1"}}; // type, first id, count
        for (String[] chip : chips) {
            // A chip click opens ItemMovieActivity with the chip's type and id. The two are joined
            // so one assert checks both, for example genre + 4 gives genre4.
            int listId = chip[0].equals("genre") ? R.id.genre_rv : R.id.country_rv;
            assertEquals(Integer.parseInt(chip[2]), list(details, listId).getAdapter().getItemCount());
            row(details, listId, 0).findViewById(R.id.text_view_item_genre_title).performClick();
            Intent titles = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ItemMovieActivity.class.getName(), titles.getComponent().getClassName());
            assertEquals(chip[0] + chip[1], titles.getStringExtra("type") + titles.getStringExtra("id"));
        }

        // Episode 1 is free, so tapping it plays in place and starts no activity.
        assertNull(tap(details, 0, R.id.lyt_parent));
        assertEquals(MEDIA + "video/1701.mp4", playing(details));
        // The playing row shows the play-status label.
        assertEquals("درحال پخش", text(row(details, R.id.episode_rv, 0), R.id.play_status_tv));
        RecyclerView.ViewHolder playingRow = list(details, R.id.episode_rv).findViewHolderForAdapterPosition(0);
        rebind(details, R.id.episode_rv, playingRow, 2); // recycled for episode 3, then back
        // Bound to another episode, the holder hides the label, so a recycled row does not carry
        // it to the wrong episode.
        assertEquals(View.GONE, playingRow.itemView.findViewById(R.id.play_status_tv).getVisibility());
        rebind(details, R.id.episode_rv, playingRow, 0);
        // Idling the main looper one second lets delayed posts run before the panel's visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, details.detailsPanel.getVisibility());
        // The subtitle button of episode 2 opens an address, not a screen, which tap returns as
        // the data string.
        assertEquals(MEDIA + "subtitle/1702_fa.srt", tap(details, 1, R.id.episode_download_subtitle));

        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) { // a cancelled scan sends nothing
            row(details, R.id.episode_rv, 0).findViewById(R.id.qr_code_send).performClick();
            Intent scan = nextStarted(details);
            assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
            // The scanner result carries the code TV-42. Only the RESULT_OK round reaches the
            // stub, as the one-entry list below shows.
            shadowOf(details).receiveResult(scan, result, new Intent().putExtra(Intents.Scan.RESULT, "TV-42"));
        }
        waitFor(() -> !StubServer.tvSends().isEmpty());
        // The stub records one send: the scanned code, the episode's video address, and a name
        // joining title, season and episode with underscores.
        assertEquals(List.of(Map.of("code", "TV-42", "url", MEDIA + "video/1701.mp4", "name",
                "خاندان مهر_فصل 1_قسمت 1")), StubServer.tvSends());

        // Download on a free episode opens a confirmation and starts nothing. After positive
        // confirms it, the downloads screen lists one entry.
        assertNull(tap(details, 0, R.id.episode_download));
        positive();
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        assertEquals(1, list(downloads, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void aSpoilerHidesOnTapAndAReplyShowsAfterReload() throws Exception {
        signIn("1");
        DetailsActivity details = open("movie", "1", "0", "0");
        RecyclerView.Adapter<?> before = list(details, R.id.comment_rv).getAdapter();
        // The reply sits in its own row right after its comment.
        assertEquals(3, before.getItemCount()); // two comments, the second with its reply
        View spoiler = row(details, R.id.comment_rv, 1);
        assertEquals(View.VISIBLE, spoiler.findViewById(R.id.spoil).getVisibility());
        // Tapping show hides the spoiler cover; the looper is idled a second first so the hide can
        // finish.
        spoiler.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, spoiler.findViewById(R.id.spoil).getVisibility());
        // Rebinding the same position brings the cover back at full alpha, so a revealed spoiler
        // is not left open on a recycled holder.
        rebind(details, R.id.comment_rv, list(details, R.id.comment_rv).findViewHolderForAdapterPosition(1), 1);
        assertEquals(View.VISIBLE, spoiler.findViewById(R.id.spoil).getVisibility()); // the cover shows again
        assertEquals(1f, spoiler.findViewById(R.id.spoil).getAlpha(), 0);

        // A reply with no text is refused with a toast. The second try types into the first child
        // of the dialog's custom view.
        row(details, R.id.comment_rv, 0).findViewById(R.id.tv_replay).performClick();
        positive();
        assertEquals("متن پاسخ را بنویسید.", ShadowToast.getTextOfLatestToast());
        row(details, R.id.comment_rv, 0).findViewById(R.id.tv_replay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("پاسخ من");
        positive();
        // A posted reply reloads the comments into a new adapter, so the adapter changing marks
        // the reload.
        waitFor(() -> list(details, R.id.comment_rv).getAdapter() != before);
        // Row 0 now counts one reply, and row 1 is the reply itself.
        assertEquals("1 پاسخ ", text(row(details, R.id.comment_rv, 0), R.id.tv_replay));
        assertEquals("پاسخ من", text(row(details, R.id.comment_rv, 1), R.id.comments));
    }

    @Test
    public void paidEpisodesNeedTheServersSubscriptionUnlessTheAppOrTheDownloadIsFree() throws Exception {
        DetailsActivity details = open("tvseries", "17", "0", "0");
        // Logged out, the paid episode 2 sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(details, 1, R.id.lyt_parent)); // logged out
        PreferenceStore store = signIn("1");
        subscription("1");
        // Signed in with no subscription, both play and download open SubscriptionActivity, each
        // with its own toast.
        assertEquals(SubscriptionActivity.class.getName(), tap(details, 1, R.id.lyt_parent));
        assertEquals("برای پخش محتوا باید اشتراک خریداری کنید.", ShadowToast.getTextOfLatestToast());
        assertEquals(SubscriptionActivity.class.getName(), tap(details, 1, R.id.episode_download));
        assertEquals("برای دانلود محتوا باید اشتراک خریداری کنید.", ShadowToast.getTextOfLatestToast());

        // The stub now gives user 1 a 30-day subscription, and subscription stores its expire
        // date.
        StubServer.setSubscription("1", 30);
        subscription("1");
        // The stored date is swapped for a past one and then put back. This shows the check reads
        // the stored date: the past date blocks, and the server's date plays.
        String expireDate = store.getString("SUBS_COLUMN_EXPIRE_DATE");
        store.putString("SUBS_COLUMN_EXPIRE_DATE", "01-01-2020"); // "active", stored at a login before it ended
        assertEquals(SubscriptionActivity.class.getName(), tap(details, 1, R.id.lyt_parent));
        store.putString("SUBS_COLUMN_EXPIRE_DATE", expireDate);
        assertNull(tap(details, 1, R.id.lyt_parent));
        assertEquals(MEDIA + "video/1702.mp4", playing(details));
        assertNull(tap(details, 1, R.id.episode_download));
        positive();

        // Logged out again, the flags "1","1" let episode 3 play and download. With episode 2's
        // download above, my_downloads_temp holds 2 entries.
        store.putBoolean("LOGGED", false);
        DetailsActivity free = open("tvseries", "17", "1", "1");
        assertNull(tap(free, 2, R.id.lyt_parent));
        assertEquals(MEDIA + "video/1703.mp4", playing(free));
        assertNull(tap(free, 2, R.id.episode_download));
        positive();
        assertEquals(2, Hawk.<List<?>>get("my_downloads_temp").size());
    }

    @Test
    public void aPricedEpisodeShowsItsPriceAndSellsOnThePurchasePageUntilTheSeriesIsBought() throws Exception {
        signIn("1");
        DetailsActivity details = open("tvseries", "18", "0", "0");
        View priced = row(details, R.id.episode_rv, 1);
        // A priced episode's name gets a second line with its price.
        assertEquals("قسمت 2\n15000 تومان", text(priced, R.id.name));
        priced.findViewById(R.id.episode_download).performClick();
        // Download on it views a purchase address built from the user id, series id and episode id
        // instead of downloading.
        assertEquals("http://127.0.0.1:8089/buy/1/18/1802",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The stub sells nothing: the same episodes as the server would send them once the series is bought.
        List<EpiModel> episodes = RetrofitClient.getRetrofitInstance().create(DetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", "tvseries", "18").execute().body().getEpisodes();
        // The second episode is round-tripped through Gson with user_bought_series set to true, as
        // the server would send it once the series is bought.
        JsonObject bought = new Gson().toJsonTree(episodes.get(1)).getAsJsonObject();
        bought.addProperty("user_bought_series", "true");
        episodes.set(1, new Gson().fromJson(bought, EpiModel.class));
        // The new adapter gets the details screen as its listener, so row clicks still reach the
        // screen.
        EpisodeAdapter adapter = new EpisodeAdapter(details, episodes, "series");
        adapter.setListener(details);
        list(details, R.id.episode_rv).setAdapter(adapter);
        // Once the series is bought, the price line is gone and download asks for confirmation,
        // adding one entry.
        assertEquals("قسمت 2", text(row(details, R.id.episode_rv, 1), R.id.name));
        assertNull(tap(details, 1, R.id.episode_download));
        positive();
        assertEquals(1, Hawk.<List<?>>get("my_downloads_temp").size());
    }

    /** Stores the server's subscription for the user, as LoginActivity does after a login. */
    private static void subscription(String userId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wait ends once the login screen has started another screen, taken here as the sign
        // that the subscription answer was handled.
        login.fetchSubscriptionStatus(userId);
        waitFor(() -> nextStarted(login) != null);
    }

    /** Taps a view of an episode row; what it started here (a screen's class name or a viewed address), or null. */
    private static String tap(DetailsActivity details, int position, int viewId) {
        View row = row(details, R.id.episode_rv, position);
        (viewId == R.id.lyt_parent ? row : row.findViewById(viewId)).performClick();
        Intent next = nextStarted(details);
        // An intent without a component views an address, so its data string is returned;
        // otherwise the started class name is returned.
        return next == null ? null : next.getComponent() == null ? next.getDataString()
                : next.getComponent().getClassName();
    }

    private static String playing(DetailsActivity details) {
        // Returns the address the player view was last given, read from its Robolectric shadow.
        return shadowOf((VideoView) details.findViewById(R.id.player_view)).getVideoURIString();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Lays the list out tall enough for all its rows and returns the row at position. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        // The list is measured 1080 by 50000 px and laid out at that size, so each row has a bound
        // holder before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds a row's holder to another position, as the list does when it recycles the holder. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rebind(Activity activity, int listId, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter) list(activity, listId).getAdapter()).bindViewHolder(holder, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the latest dialog, then runs the main looper so the work it
     * posts is done before the next assert.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
