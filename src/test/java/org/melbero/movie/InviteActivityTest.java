/*
 * Robolectric tests for the invite screen, each opened the way the app opens it: a device id is
 * written to Settings.Secure, the user is signed in, MainActivity's invite button is clicked and
 * the started intent is built into InviteActivity. The tests check showing, copying and sharing a
 * user's code, using another user's code, refusing empty, unknown, own and failing codes, and the
 * social buttons that record a join. The controller field keeps the activity's lifecycle reachable
 * after open returns, and StubServer is queried to confirm what the server recorded.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.StubServer;

public class InviteActivityTest extends AppTestBase {
    /**
     * Set by each open call, which replaces the previous one; the social test uses it to pause,
     * stop and restart the screen.
     */
    private ActivityController<InviteActivity> controller;

    /** Signs the user in on the device, then opens the invite screen from the main screen, as the app does. */
    private InviteActivity open(String userId, String device) throws Exception {
        // The Android id set here is the device seen by the app; the first test opens user 2 on
        // the same id to look at the inviter's side.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        signIn(userId);
        MainActivity main = openMain();
        main.findViewById(R.id.open_invite).performClick();
        controller = Robolectric.buildActivity(InviteActivity.class, nextStarted(main)).setup();
        InviteActivity invite = controller.get();
        // Both progress views being GONE is taken as the end of loading, so the code and the
        // invited count are shown before any check.
        waitFor(() -> invite.findViewById(R.id.progress_get_code).getVisibility() == View.GONE
                && invite.findViewById(R.id.progress_enter_code).getVisibility() == View.GONE);
        return invite;
    }

    private static String text(InviteActivity invite, int id) {
        return ((TextView) invite.findViewById(id)).getText().toString();
    }

    private static void use(InviteActivity invite, String code) {
        ((TextView) invite.findViewById(R.id.enter_invite_code)).setText(code);
        // The text is set exactly as given, spaces included, before use is tapped.
        invite.findViewById(R.id.use).performClick();
    }

    @Test
    public void showsCopiesSharesAndUsesACode() throws Exception {
        InviteActivity invite = open("1", "device-9");
        // User 1's code ends with MELB1001, and the invited count shows 0 between spaces.
        assertTrue(text(invite, R.id.invite_code).endsWith("MELB1001"));
        assertTrue(text(invite, R.id.you_invited).contains(" 0 "));
        // Tapping the code copies the bare code to the clipboard; the share intent, wrapped as
        // EXTRA_INTENT in the chooser intent that is started, carries text ending with the code.
        invite.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MELB1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.share_code).getVisibility());
        invite.findViewById(R.id.share_code).performClick();
        Intent share = nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("MELB1001"));

        invite.findViewById(R.id.e_inv).performClick();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.use_invite_code).getVisibility());
        // A code padded with spaces is accepted: the app restarts at the splash and the server
        // records MELB1002 without the spaces for user 1.
        use(invite, " MELB1002 ");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(invite)) != null);
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("MELB1002", StubServer.usedInviteCode("1"));

        // The inviter, on the device that now has a free subscription: one invited user, the "completed" state.
        InviteActivity inviter = open("2", "device-9");
        assertTrue(text(inviter, R.id.you_invited).contains(" 1 "));
        assertEquals(View.VISIBLE, inviter.findViewById(R.id.you_complited).getVisibility());
        assertEquals(View.GONE, inviter.findViewById(R.id.use_invite_code).getVisibility());
    }

    @Test
    public void refusesEmptyUnknownAndOwnCodes() throws Exception {
        InviteActivity invite = open("1", "device-9");
        invite.findViewById(R.id.e_inv).performClick();
        // Blank input is refused before any request is made, so no progress dialog appears.
        use(invite, "  ");
        assertNull(ShadowDialog.getLatestDialog());
        // An unknown code and the user's own code each get their own toast; neither restarts the
        // app, records a used code or gives any device a free subscription.
        use(invite, "NOPE");
        waitFor(() -> "کد دعوت معتبر نیست.".equals(ShadowToast.getTextOfLatestToast()));
        use(invite, "MELB1001");
        waitFor(() -> "نمی توانید از کد دعوت خودتان استفاده کنید.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(invite));
        assertNull(StubServer.usedInviteCode("1"));
        assertTrue(StubServer.freeSubDevices().isEmpty());

        StubServer.fail("verifyinvitebyuser", 500); // an error status closes the wait with a message
        use(invite, "MELB1002");
        // The wait is for the progress dialog to close, after which the generic error toast must
        // be shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("خطا در دریافت اطلاعات", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialButtonsRecordTheJoinOnceAndRestart() throws Exception {
        // Installing a package with this name in the shadow package manager makes the device
        // report Instagram as installed when the insta button is used.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        InviteActivity invite = open("1", "device-9");
        // Telegram is clicked twice and each click is confirmed with the dialog's positive button:
        // the three distinct joins count as successes and the repeat gets the already-rewarded
        // toast, so successCount reaches 3 and the server holds one join per network.
        for (int id : new int[] {R.id.gototel, R.id.gotoinsta, R.id.shareapp, R.id.gototel}) {
            invite.findViewById(id).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // successCount is a static field of InviteActivity, read directly.
        waitFor(() -> InviteActivity.successCount == 3
                && "شما قبلا از این راه هدیه گرفته اید.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new HashSet<>(Arrays.asList("1:telegram", "1:insta", "1:shareapp")), StubServer.socialJoins());

        // Back on the screen after a successful join: the app restarts at the splash.
        controller.pause().stop().restart();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(invite).getComponent().getClassName());
    }
}
