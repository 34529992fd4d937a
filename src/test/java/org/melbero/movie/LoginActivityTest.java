/*
 * Robolectric tests for LoginActivity's e-mail flow against StubServer. checkEmail sets the device
 * id and LOGIN_OPEN, opens the screen and submits an e-mail, after which the register layout or
 * the password layout shows, depending on whether the account exists. The tests then register,
 * sign in on a known device, send a new device through ActiveDeviceActivity, request password
 * resets and provoke server errors. Each outcome is read from the PreferenceStore, toasts, dialogs
 * and StubServer's records. Each successful path in these tests ends with the app restarting at
 * the splash, which waitForSplash checks.
 */
package org.melbero.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.melbero.movie.utils.PreferenceStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginActivityTest extends AppTestBase {

    /**
     * One store over the application context, read after each flow to see what was saved; the user
     * id in it is null until a sign-in completes.
     */
    private final PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());

    /** LoginActivity opened with the splash's LOGIN_OPEN, on the given device, with the e-mail checked. */
    private LoginActivity checkEmail(String device, String email) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        store.putString("LOGIN_OPEN", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        login.findViewById(R.id.signin).performClick();
        // Either layout becoming visible marks the answer to the e-mail check: register for an
        // address with no account, login for a known one.
        waitFor(() -> login.registerLayout.getVisibility() == View.VISIBLE
                || login.loginLayout.getVisibility() == View.VISIBLE);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to restart the app at the splash. */
    private static void waitForSplash(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda; the wait ends as soon as
        // anything has been started, and that intent must then name the splash.
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void registersANewEmail() {
        LoginActivity login = checkEmail("device-9", "new@example.com");
        assertEquals(View.VISIBLE, login.registerLayout.getVisibility());
        assertEquals(View.GONE, login.loginLayout.getVisibility());
        register(login);
        waitForSplash(login);

        // The new account gets id 3 from StubServer, keeps the typed name Sara, starts with an
        // inactive subscription and has device-9 added to its devices.
        assertTrue(store.getBoolean("LOGGED"));
        assertEquals("3", store.getString("USER_COLUMN_USER_ID"));
        assertEquals("new@example.com", store.getString("USER_COLUMN_EMAIL"));
        assertEquals("Sara", store.getString("USER_COLUMN_NAME"));
        assertEquals("inactive", store.getString("SUBS_COLUMN_STATUS"));
        assertTrue(StubServer.devices("3").contains("device-9"));
    }

    @Test
    public void formChecksShowTheirMessages() {
        LoginActivity login = checkEmail("device-9", "new@example.com");
        // An invalid address is refused on the screen itself with a toast, and the register form
        // stays open for the cases below.
        type(login, R.id.email, "not-an-email");
        login.findViewById(R.id.signin).performClick();
        assertEquals("لطفا یک ایمیل صحیح وارد کنید.", ShadowToast.getTextOfLatestToast());

        // Each row holds a name, a password, its repeat and the expected toast: an empty name, a
        // two-letter name, a five-character password, then two nine-character passwords that
        // differ.
        String[][] cases = {
                {"", "secret123", "secret123", "لطفا نام خود را وارد کنید."},
                {"Sa", "secret123", "secret123", "نام شما بسیار کوتا است."},
                {"Sara", "short", "short", "رمز عبور باید حد اقل هشت کاراکتر باشد."},
                {"Sara", "secret123", "secret124", "رمز عبور و تکرار رمز عبور مطابقت ندارد."}};
        for (String[] c : cases) {
            type(login, R.id.name, c[0]);
            type(login, R.id.password1, c[1]);
            type(login, R.id.password2, c[2]);
            login.findViewById(R.id.register).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms started a screen or stored a user id.
        assertNull(nextStarted(login));
        assertNull(store.getString("USER_COLUMN_USER_ID"));
    }

    @Test
    public void knownDeviceSignsInWithTheRightPassword() {
        // device-1 belongs to user 1, so the password layout shows and the right password signs in
        // without device activation.
        LoginActivity login = checkEmail("device-1", "user@example.com");
        assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
        assertEquals(View.GONE, login.registerLayout.getVisibility());
        // A wrong password only toasts and stores nothing; the same screen then accepts
        // password123.
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "رمز عبور اشتباه است.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.getString("USER_COLUMN_USER_ID"));

        type(login, R.id.password, "password123");
        login.findViewById(R.id.login).performClick();
        waitForSplash(login);
        assertTrue(store.getBoolean("LOGGED"));
        assertEquals("1", store.getString("USER_COLUMN_USER_ID"));
        assertEquals("inactive", store.getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void newDeviceIsActivatedBeforeSigningIn() throws Exception {
        // On device-9, which user 1 does not have, the right password opens ActiveDeviceActivity
        // with user_id 1 and stores nothing yet; activating there completes the sign-in and
        // records the device.
        LoginActivity login = checkEmail("device-9", "user@example.com");
        type(login, R.id.password, "password123");
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        assertEquals(ActiveDeviceActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("user_id"));
        assertNull(store.getString("USER_COLUMN_USER_ID"));

        ActiveDeviceActivity active = launch(next[0]);
        active.findViewById(R.id.activate_device).performClick();
        waitForSplash(active);
        assertEquals("1", store.getString("USER_COLUMN_USER_ID"));
        assertTrue(store.getBoolean("LOGGED"));
        assertTrue(StubServer.devices("1").contains("device-9"));
    }

    @Test
    public void passwordResetAnswersKnownAndUnknownEmails() {
        LoginActivity login = checkEmail("device-1", "user@example.com");
        // The reset asks for confirmation in an AlertDialog; its positive button sends the
        // request, and for a known e-mail the forget layout shows along with the sent toast.
        login.findViewById(R.id.forgetpass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.forgetLayout.getVisibility() == View.VISIBLE);
        assertEquals("لینک بازیابی رمز عبور به ایمیل شما فرستاده شد.", ShadowToast.getTextOfLatestToast());

        // An e-mail with no account (the label is reached here without the login form).
        LoginActivity other = checkEmail("device-1", "nobody@example.com");
        other.findViewById(R.id.forgetpass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "حسابی با این ایمیل پیدا نشد.".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown e-mail only the toast appears; the forget layout stays hidden.
        assertEquals(View.GONE, other.forgetLayout.getVisibility());
    }

    /** An error status or a failed subscription fetch ends the wait with a message: reset, sign-up, subscription. */
    @Test
    public void serverErrorsCloseTheProgressWithAMessage() {
        LoginActivity login = checkEmail("device-1", "user@example.com");
        // StubServer.fail is called with the endpoint's name and status 500 before the action that
        // reaches it; each step then waits for the progress dialog to close and checks the toast.
        StubServer.fail("resetPassword", 500);
        login.findViewById(R.id.forgetpass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("مشکلی وجود دارد"));

        // A failing getActiveStatus ends registration with the app's error_toast text.
        StubServer.fail("getActiveStatus", 500);
        register(checkEmail("device-9", "new@example.com"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_toast),
                ShadowToast.getTextOfLatestToast());

        // A failing signUp shows its own message and starts no screen.
        StubServer.fail("signUp", 500);
        LoginActivity other = checkEmail("device-9", "other@example.com");
        register(other);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("مشکلی پیش آمد."));
        assertNull(nextStarted(other));
    }

    /**
     * Fills a form that passes every check listed in formChecksShowTheirMessages: a four-letter
     * name and two equal nine-character passwords.
     */
    private static void register(LoginActivity login) {
        type(login, R.id.name, "Sara");
        type(login, R.id.password1, "secret123");
        type(login, R.id.password2, "secret123");
        login.findViewById(R.id.register).performClick();
    }
}
