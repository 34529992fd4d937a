package org.melbero.movie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.melbero.movie.*;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class DetailsScratchTmpTest extends AppTestBase {

    DetailsActivity open(String type, String id) {
        PreferenceStore p = new PreferenceStore(RuntimeEnvironment.getApplication());
        p.putString("IS_APP_FREE", "0");
        p.putString("IS_DOWNLOAD_FREE", "0");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        i.putExtra("vType", type);
        i.putExtra("id", id);
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
        RecyclerView eps = a.findViewById(R.id.episode_rv);
        RecyclerView com = a.findViewById(R.id.comment_rv);
        waitFor(() -> eps.getAdapter() != null && com.getAdapter() != null && eps.getChildCount() > 0);
        return a;
    }

    void idleAnim() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void series() throws Exception {
        DetailsActivity a = open("tvseries", "17");
        RecyclerView eps = a.findViewById(R.id.episode_rv);
        assertEquals(5, eps.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.comment_rv)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) a.findViewById(R.id.genre_rv)).getAdapter().getItemCount() > 0);
        assertEquals(0, a.getCurrentPage());
        // free episode plays
        eps.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        VideoView player = a.findViewById(R.id.player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(1701, a.getCurrentPage());
        idleAnim();
        assertEquals(View.GONE, a.findViewById(R.id.details_panel).getVisibility());
        System.out.println("info=" + ((android.widget.TextView) a.findViewById(R.id.episode_info)).getText()
                + " uri=" + shadowOf(player).getVideoURIString());
        player.seekTo(5000);
        // paid episode logged out: login
        eps.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1701, a.getCurrentPage());
        // logged in, unpaid: subscription
        PreferenceStore p = new PreferenceStore(a);
        p.putBoolean("LOGGED", true);
        p.putString("USER_COLUMN_USER_ID", "1");
        eps.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        // release saves
        a.onBackPressed();
        assertEquals(5000L, (long) (Long) Hawk.get("s_1701"));
        assertEquals(0, a.getCurrentPage());
        assertEquals(View.GONE, player.getVisibility());
        idleAnim();
        assertEquals(View.VISIBLE, a.findViewById(R.id.details_panel).getVisibility());
        assertEquals(1f, a.findViewById(R.id.details_panel).getAlpha(), 0.01);
        assertEquals(1f, a.coverImage.getAlpha(), 0.01);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, eps.getChildAt(0).findViewById(R.id.seen).getVisibility());

        // reply
        a.showCommentReplyDialog("17", "3");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("متن پاسخ را بنویسید.", ShadowToast.getTextOfLatestToast());
        a.showCommentReplyDialog("17", "3");
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = findEdit(d.getWindow().getDecorView());
        et.setText("سلام");
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !StubServer.replies("3").isEmpty());
        System.out.println("replies=" + StubServer.replies("3"));

        // download
        a.showDownloadDialog("A_1_2", "http://127.0.0.1:8089/media/video/1701.mp4", null);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        List l = Hawk.get("my_downloads_temp");
        System.out.println("downloads=" + l + " toast=" + ShadowToast.getTextOfLatestToast());

        // qr
        Hawk.put("send_url_to_player", "u1");
        Hawk.put("send_name_to_player", "n1");
        a.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertTrue(StubServer.tvSends().isEmpty());
        Intent scan = new Intent().putExtra("SCAN_RESULT", "TV42");
        a.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        waitFor(() -> !StubServer.tvSends().isEmpty());
        System.out.println("sends=" + StubServer.tvSends() + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
