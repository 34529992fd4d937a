/*
 * Checks the downloads screen once files exist: the empty view, the order of the list, a tap that
 * plays a file, and a delete that removes both file and entry. download confirms a title's first
 * download on its details screen, reads the destination of the last request queued with the shadow
 * DownloadManager, and creates an empty file there, as a finished download would leave it.
 * openFrom reaches the screen through the main screen's button, and entries are read back from the
 * Hawk list my_downloads_temp.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.melbero.movie.models.EpiModel;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The downloads screen after downloads confirmed on the details screen: listing, playing and deleting. */
public class DownloadsActivityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheDownloadsNewestFirstAndATapPlaysTheFile() throws Exception {
        MainActivity main = openMain();
        // With nothing downloaded yet, the screen shows only the empty cover.
        assertEmpty(openFrom(main));

        // Movie 2 and the first episode of series 17 are free to download (ghofl "0").
        File movie = download("movie", "2");
        download("tvseries", "17");
        DownloadsActivity screen = openFrom(main);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The episode was downloaded last and is row 0; the movie is row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("خاندان مهر فصل 1 قسمت 1", name(row(list, 0)).getText().toString());
        assertTrue(name(row(list, 1)).getText().toString().startsWith("ستاره دنباله دار"));

        // Tapping the movie's name plays its file with an ACTION_VIEW intent on the file's URI.
        name(row(list, 1)).performClick();
        Intent play = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(movie), play.getData());

        // destroy takes the screen through onDestroy before the static field is read.
        Robolectric.buildActivity(DownloadsActivity.class).setup().destroy();
        assertNull(DownloadsActivity.recyclerView); // a destroyed screen's views are let go
    }

    @Test
    public void aDeleteRemovesTheFileAndTheEntryOnly() throws Exception {
        MainActivity main = openMain();
        File movie = download("movie", "2");
        File episode = download("tvseries", "17");
        DownloadsActivity screen = openFrom(main);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // Row 1 is the movie. Deleting it removes its file and its entry, leaving episode 1701 as
        // the single entry and the single row.
        row(list, 1).findViewById(R.id.delete_btn).performClick();
        assertFalse(movie.exists());
        assertTrue(episode.exists());
        List<EpiModel> saved = Hawk.get("my_downloads_temp");
        assertEquals(1, saved.size());
        assertEquals("1701", saved.get(0).getid());
        assertEquals(1, list.getAdapter().getItemCount());

        // Deleting the last entry brings back the empty cover and hides the list.
        row(list, 0).findViewById(R.id.delete_btn).performClick();
        assertFalse(episode.exists());
        assertEmpty(screen);
    }

    /**
     * Confirms the download of the first file of a title on its details screen and writes the file where the
     * request sends it, as the download manager would. Returns the file.
     */
    private File download(String vType, String id) throws Exception {
        DetailsActivity details = launch(new Intent(app, DetailsActivity.class).putExtra("vType", vType)
                .putExtra("id", id));
        RecyclerView episodes = details.findViewById(R.id.episode_rv);
        // The adapter is set once the details answer arrives, so its presence marks the episodes
        // as loaded.
        waitFor(() -> episodes.getAdapter() != null);
        row(episodes, 0).findViewById(R.id.episode_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request in the shadow manager is the one this confirmation just queued.
        DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
        File file = new File(shadowOf(request).getDestination().getPath());
        // createNewFile returns true only when no file was already at that path.
        assertTrue(file.createNewFile());
        return file;
    }

    private DownloadsActivity openFrom(MainActivity main) throws Exception {
        main.findViewById(R.id.open_downloads).performClick();
        return launch(nextStarted(main));
    }

    private void assertEmpty(DownloadsActivity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(app.getString(R.string.no_item_found),
                ((TextView) screen.findViewById(R.id.tv_noitem)).getText().toString());
    }

    private static TextView name(View row) {
        return row.findViewById(R.id.name);
    }

    /** Lays the list out tall enough for all its rows and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // A height of 5000 px is enough to bind both rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
