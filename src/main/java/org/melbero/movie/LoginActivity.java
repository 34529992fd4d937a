/*
 * Runs a step-by-step email sign-in screen. The user first enters an email, and checkEmail asks
 * the server about it. A "success" status swaps the check card for the registration card; any
 * other status swaps it for the password card. Login goes through verifyLogin. That either
 * continues into loginUser or hands off to ActiveDeviceActivity. Registration goes through
 * registerUser and saveUserSession. Both successful paths store the profile and a login flag, then
 * fetchSubscriptionStatus saves the plan and restarts at SplashScreenActivity. The static
 * currentEmail, set when the email is checked, is the address that the later login, register and
 * reset calls send, so the check must happen first.
 */
package org.melbero.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.BaseActivity;

import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.EmailCheckApi;
import org.melbero.movie.network.apis.LoginApi;
import org.melbero.movie.network.apis.PassResetApi;
import org.melbero.movie.network.apis.SignUpApi;
import org.melbero.movie.network.apis.SubscriptionApi;
import org.melbero.movie.network.model.ActiveStatusNew;
import org.melbero.movie.network.model.PasswordReset;
import org.melbero.movie.network.model.User;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.PreferenceStore;
import org.melbero.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Four CardView panels (check, login, register, forget) are swapped in and out with the same slide
 * pattern. One shared progress dialog spans each chain of requests.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Shown on the forget panel flow; its click clears the login inputs and returns to the check
     * panel.
     */
    private Button backToMainButton;

    /**
     * emailField feeds the email check; passwordField feeds verifyLogin and is cleared whenever
     * the user leaves the login panel.
     */
    private EditText emailField, passwordField;
    /**
     * signInButton is made unclickable while a check or login request is in flight and made
     * clickable again when that request ends, except on the paths that leave the screen.
     */
    private Button signInButton, loginButton, registerButton;
    /**
     * Built non-cancelable in onCreate so the back key cannot hide it. On the successful login and
     * register paths it stays up until fetchSubscriptionStatus answers.
     */
    private ProgressDialog progressDialog;
    /**
     * Each label hides its own panel (login or register) and brings the check panel back.
     */
    TextView backToLoginLabel, backToRegisterLabel;
    /**
     * Registration inputs; the click handler validates them in order before registerUser is
     * called.
     */
    private TextInputEditText password1Input, password2Input, nameInput;


    /**
     * Only checkLayout is visible at start; handlers make each of the others visible and hide the
     * one they leave.
     */
    CardView loginLayout, registerLayout, checkLayout, forgetLayout;
    /**
     * emailUserText echoes the checked address as soon as the sign-in button is pressed, before
     * the server answers.
     */
    TextView forgotPasswordLabel, emailUserText;

    /**
     * Static, so it is shared by every instance of this activity and survives recreation. It is
     * assigned only on a sign-in click whose email passes isValidEmail, and read later by the
     * login, register and reset handlers.
     */
    static String currentEmail;

    // Add a view for the background
    private View backgroundView;

    /**
     * Hides the keyboard, locks the sign-in button, shows the progress dialog and posts the email.
     * On HTTP 200 the body's status chooses the next panel; on any other code or a transport
     * failure it shows the generic error. Every path closes the dialog and unlocks the button.
     */
    private void checkEmail(String Email) {
        View view = this.getCurrentFocus();
        if (view != null) {
            // The focused view's window token is needed to close the soft keyboard; with nothing
            // focused the keyboard step is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Blocks a second tap from firing a parallel check while this one runs.
        signInButton.setClickable(false);
        progressDialog.show();

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        EmailCheckApi emailCheckApi = retrofit.create(EmailCheckApi.class);
        Call<User> callr = emailCheckApi.postEmailCheckStatus("YOUR_API_KEY", Email);

        callr.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Slides the card right by its own width over 500 ms, then hides it and
                        // animates translationX back to 0 so it sits in place when shown again.
                        // The inner listener replaces the outer one on the view's shared animator.
                        // Without it the outer callback would fire again at the end of the reset
                        // and restart the cycle.
                        checkLayout.animate()
                                .translationX(checkLayout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        checkLayout.setVisibility(View.GONE);
                                        checkLayout.animate()
                                                .translationX(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });

                        // The register card appears at once, so both cards are on screen during
                        // the 500 ms slide-out.
                        registerLayout.setVisibility(View.VISIBLE);


                        registerLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));
                        progressDialog.dismiss();

                    } else {
                        // Any 200 reply whose status is not "success" leads to the password card
                        // rather than an error.
                        checkLayout.animate()
                                .translationX(checkLayout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        checkLayout.setVisibility(View.GONE);
                                        checkLayout.animate()
                                                .translationX(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });

                        // Same panel swap as the success branch, targeting the login card instead.
                        loginLayout.setVisibility(View.VISIBLE);
                        loginLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));
                        progressDialog.dismiss();

                    }

                } else {
                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));
                }

                // Reached on both the 200 and the non-200 branches of onResponse.
                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));

                signInButton.setClickable(true);

            }
        });


    }

    /**
     * Sends the final login with the device id, the fixed "plus" and "android" values and
     * getDeviceName(). On success it stores the profile, then hands over to
     * fetchSubscriptionStatus. Its early return leaves the button locked and the progress dialog
     * showing for that next request.
     */
    private void loginUser(String email, String password) {
        Context applicationContext = MyAppClass.getInstance();
        // ANDROID_ID is read through the application instance and identifies this device to the
        // server alongside the credentials.
        String deviceIdentifier = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // No progressDialog.show() here: the dialog is already up from verifyLogin, the only
        // caller shown.
        signInButton.setClickable(false);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Call<User> callr = loginApi.postLoginStatus("YOUR_API_KEY", email, password, deviceIdentifier, "plus", "android", getDeviceName());

        callr.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        User user = response.body();
                        // Store the user details using PreferenceStore
                        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                        preferenceStore.putString("USER_COLUMN_NAME", user.getName());
                        preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
                        preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
                        preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
                        preferenceStore.putString("USER_TOKEN", user.gettoken());
                        preferenceStore.putBoolean("LOGGED", true);

                        // A second store, the "login_status" preferences file, also records the
                        // signed-in flag.
                        SharedPreferences sP = getSharedPreferences("login_status", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sP.edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        // The activity is left only when this subscription request succeeds; its
                        // failure path closes the dialog but keeps this screen.
                        fetchSubscriptionStatus(user.getUserId());
                        return;

                    } else {
                        // On a non-success status the server's data field is shown to the user as
                        // the reason.
                        new MessageDialog(LoginActivity.this).show(response.body().getData());
                        progressDialog.dismiss();

                    }

                } else {
                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));
                }

                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));

                signInButton.setClickable(true);

            }
        });
    }

    /**
     * Posts the reset request for the given email with the progress dialog showing. On a 200
     * "success" reply it shows the server message and slides from the login card to the forget
     * card. Any other status only shows the message. Non-200 replies go through onFailure.
     */
    private void requestPasswordReset(String email) {
        progressDialog.show();
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        PassResetApi resetApi = retrofit.create(PassResetApi.class);
        Call<PasswordReset> callr = resetApi.resetPassword("YOUR_API_KEY", email);

        callr.enqueue(new Callback<PasswordReset>() {
            @Override
            public void onResponse(Call<PasswordReset> call, Response<PasswordReset> response) {
                if (response.code() == 200) {
                    PasswordReset successMessage = response.body();
                    // Compared case-sensitively, unlike the equalsIgnoreCase checks in the login
                    // and check callbacks.
                    if (successMessage.getStatus().equals("success")) {
                        new MessageDialog(LoginActivity.this).showSuccess(successMessage.getMessage());

                        progressDialog.cancel();

                        // Same slide-out, hide and reset sequence as in checkEmail, applied to the
                        // login card.
                        loginLayout.animate()
                                .translationX(loginLayout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        loginLayout.setVisibility(View.GONE);
                                        loginLayout.animate()
                                                .translationX(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);

                                                    }
                                                });
                                    }
                                });

                        forgetLayout.setVisibility(View.VISIBLE);
                        forgetLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));

                    } else {
                        new MessageDialog(LoginActivity.this).show(successMessage.getMessage());

                        progressDialog.cancel();
                    }
                } else {
                    // Wraps the error response so one handler shows every failure, with the HTTP
                    // status in the message.
                    onFailure(call, new HttpException(response));
                }


            }

            @Override
            public void onFailure(Call<PasswordReset> call, Throwable t) {
                // Prefixes a Persian error message to the throwable's own message and logs the
                // stack trace.
                new MessageDialog(LoginActivity.this).show("مشکلی وجود دارد : " + t.getMessage());
                progressDialog.cancel();
                t.printStackTrace();
            }
        });
    }


    /**
     * Posts the sign-up with the device id and device name. On success it shows a confirmation and
     * calls saveUserSession, which leads into fetchSubscriptionStatus. The dialog stays open until
     * that call ends. A non-success status shows the server's data text and closes the dialog.
     */
    private void registerUser(String email, String password, String username) {

        Context applicationContext = MyAppClass.getInstance();
        String deviceIdentifier = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        progressDialog.show();
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SignUpApi loginApi = retrofit.create(SignUpApi.class);

        Call<User> callr = loginApi.signUp("YOUR_API_KEY", email, password, username, deviceIdentifier, "plus", "android", getDeviceName());
        callr.enqueue(new Callback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> r) {

                User register = r.body();
                // An error HTTP status has no body: it is shown as a failure.
                if (register == null) {
                    onFailure(call, new HttpException(r));
                    return;
                }

                // Compared with equals, so only the exact lowercase "success" counts.
                if (register.getStatus().equals("success")) {

                    new MessageDialog(LoginActivity.this).showSuccess("ثبت نام باموفقیت انجام شد.");



                    String name = register.getName();
                    // The session email comes from the email field, not the email argument sent to
                    // the server. The two match unless the field was edited after the check.
                    String currentUserEmail = emailField.getText().toString();
                    String id = register.getUserId();
                    saveUserSession(register, name, currentUserEmail, id);

                } else {
                    new MessageDialog(LoginActivity.this).show(register.getData());
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                new MessageDialog(LoginActivity.this).show("مشکلی پیش آمد." + t.getMessage());
                t.printStackTrace();
                progressDialog.cancel();
            }
        });


    }

    /**
     * Avoids repeating the brand when the model already starts with it, ignoring case. For
     * example, manufacturer "acme" with model "acme X1" gives "Acme X1", while model "Z9" gives
     * "Acme Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives "". Otherwise only the first char is upper-cased, for example
     * "acme" becomes "Acme", and the rest is left untouched.
     */
    private String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        } else {
            char firstChar = s.charAt(0);
            if (Character.isUpperCase(firstChar)) {
                return s;
            } else {
                return Character.toUpperCase(firstChar) + s.substring(1);
            }
        }
    }

    public boolean isValidEmail(String email) {
        String regex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Pre-checks the credentials together with this device's id before the real login. When the
     * server's data is "user_device_is_ok" it calls loginUser with the same email and password,
     * keeping the dialog and the locked button. Any other data on a success status sends the user
     * to ActiveDeviceActivity.
     */
    public void verifyLogin(String e, String p) {


        Context applicationContext = MyAppClass.getInstance();
        String deviceIdentifier = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String email = e;
        String pass = p;
        signInButton.setClickable(false);

        progressDialog.show();
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Call<User> callr = loginApi.postLoginCheck("YOUR_API_KEY", email, pass, deviceIdentifier);


        callr.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {


                        // The device decision is read from the data field, which on a non-success
                        // status instead carries the message shown to the user.
                        if (response.body().getData().equals("user_device_is_ok")) {
                            loginUser(e, p);

                        } else {
                            // The email and password are kept in PreferenceStore under EMAIL_LOGIN
                            // and PASS_LOGIN, so ActiveDeviceActivity can log in again after the
                            // device step.
                            PreferenceStore prefStore = new PreferenceStore(MyAppClass.getInstance());
                            prefStore.putString("EMAIL_LOGIN", e);
                            prefStore.putString("PASS_LOGIN", p);

                            Intent intent = new Intent(LoginActivity.this, ActiveDeviceActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the existing back stack, so back from
                            // the device screen cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("from", "login");
                            intent.putExtra("user_id", response.body().getUserId());

                            startActivity(intent);
                            finish();
                        }
                        // Skips re-enabling the sign-in button, because both branches above either
                        // continue the request chain or leave the screen.
                        return;

                    } else {
                        new MessageDialog(LoginActivity.this).show(response.body().getData());
                        progressDialog.dismiss();
                    }

                } else {
                    progressDialog.cancel();
                    new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));
                }

                signInButton.setClickable(true);

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));

                signInButton.setClickable(true);

            }
        });
    }


    /**
     * Writes name, email, id and two true flags into the "login_status" file, and the server's
     * User fields into PreferenceStore. It then asks for the subscription; the activity only moves
     * on once that reply arrives.
     */
    public void saveUserSession(User user, String name, String email, String id) {
        SharedPreferences sharedPref = getSharedPreferences("login_status", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("id", id);
        editor.putBoolean("status", true);
        editor.putBoolean("login_status", true);
        editor.apply();

        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.putString("USER_COLUMN_NAME", user.getName());
        preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
        preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
        preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
        preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
        preferenceStore.putString("USER_TOKEN", user.gettoken());
        preferenceStore.putBoolean("LOGGED", true);

        fetchSubscriptionStatus(user.getUserId());

    }

    @Override
    public void onBackPressed() {
        // The transition override must follow super, which finishes the activity, so the exit uses
        // the slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Theme and a right-to-left layout direction from the "fa" locale are applied before
     * super.onCreate and setContentView, so the inflated layout already uses them. It then binds
     * the panels and wires every click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.apply(this);
        setTheme(R.style.AppThemeDark);
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImageView backBtn = findViewById(R.id.img_back_login);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(this);
        // Persian "please wait" text; non-cancelable so a back press cannot hide it mid-request.
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        password1Input = (TextInputEditText) findViewById(R.id.password1);
        password2Input = (TextInputEditText) findViewById(R.id.password2);
        nameInput = (TextInputEditText) findViewById(R.id.name);
        signInButton = (Button) findViewById(R.id.signin);
        loginButton = (Button) findViewById(R.id.login);
        checkLayout = findViewById(R.id.layoutcheck);
        backToMainButton = (Button) findViewById(R.id.backtomain);
        backToLoginLabel = (TextView) findViewById(R.id.back1);
        backToRegisterLabel = (TextView) findViewById(R.id.back2);
        forgotPasswordLabel = (TextView) findViewById(R.id.forgetpass);
        emailUserText = (TextView) findViewById(R.id.emailuser);
        registerButton = (Button) findViewById(R.id.register);
        loginLayout = findViewById(R.id.layoutlogin);
        registerLayout = findViewById(R.id.layoutregister);
        forgetLayout = findViewById(R.id.layoutforget);
        // Find the background view in your layout
        backgroundView = findViewById(R.id.background_view);

        TextView id = (TextView) findViewById(R.id.login_id_desable);
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());


        // When LOGIN_OPEN is "false" the check card is hidden and the login_id_desable view shown
        // instead, so the email flow cannot start.
        if (preferenceStore.getString("LOGIN_OPEN").equals("false")) {

            checkLayout.setVisibility(View.GONE);
            id.setVisibility(View.VISIBLE);
        }

        backgroundView.setBackgroundColor(getResources().getColor(R.color.nav_head_bg));


        // Leaving the login panel clears the typed password, slides the card out to the left
        // (negative width) and brings the check card in from the right.
        backToLoginLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordField.setText("");
                loginLayout.animate()
                        .translationX(-loginLayout.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                loginLayout.setVisibility(View.GONE);
                                loginLayout.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });

                checkLayout.setVisibility(View.VISIBLE);
                checkLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));

            }
        });

        // Clears all three registration inputs before leaving, so a return to registration starts
        // empty.
        backToRegisterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password1Input.setText("");
                password2Input.setText("");
                nameInput.setText("");

                registerLayout.animate()
                        .translationX(-registerLayout.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                registerLayout.setVisibility(View.GONE);
                                registerLayout.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });


                checkLayout.setVisibility(View.VISIBLE);
                checkLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));

            }
        });
        // Validates the email locally first, so invalid input never reaches the server.
        // currentEmail is set before checkEmail runs, making it the address later steps send.
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isValid = isValidEmail(emailField.getText().toString());
                if (isValid) {

                    String userEmail = emailField.getText().toString();
                    currentEmail = emailField.getText().toString();

                    checkEmail(userEmail);

                    // Set right away, not in the response callback, so it shows the address even
                    // if the check then fails.
                    emailUserText.setText("ایمیل شما : " + currentEmail);

                } else {
                    new MessageDialog(LoginActivity.this).show("لطفا یک ایمیل صحیح وارد کنید.");

                }


            }
        });


        // Asks for confirmation first; only "yes" sends the reset request, and it goes to
        // currentEmail rather than the current field text.
        forgotPasswordLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(LoginActivity.this)
                        .setMessage("آیا می خواهید رمز عبور خود را بازیابی کنید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Make the password reset request
                                requestPasswordReset(currentEmail);


                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();
            }
        });


        // Returns from the forget card to the check card, clearing the password and the echoed
        // email.
        backToMainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordField.setText("");
                emailUserText.setText("");
                forgetLayout.animate()
                        .translationX(-forgetLayout.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                forgetLayout.setVisibility(View.GONE);
                                forgetLayout.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });


                checkLayout.setVisibility(View.VISIBLE);
                checkLayout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));


            }
        });

        // Only an empty password is rejected here; length and format are left to the server. The
        // email sent is currentEmail.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (passwordField.getText().toString().equals("")) {
                    new MessageDialog(LoginActivity.this).show("لطفا رمز عبور را وارد کنید.");
                } else {
                    String userPass = passwordField.getText().toString();


                    verifyLogin(currentEmail, userPass);

                }


            }
        });

        // Checks run in this order, and the first failure shows its message and stops. The name
        // must be non-empty and at least 3 chars. Both passwords must be non-empty, the first at
        // least 8 chars, and the two equal. For example, name "ab" is rejected, while "abc" with
        // "12345678" twice reaches registerUser.
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nameInput.getText().toString().equals("")) {
                    new MessageDialog(LoginActivity.this).show("لطفا نام خود را وارد کنید.");
                } else {
                    if (nameInput.getText().toString().length() < 3) {
                        new MessageDialog(LoginActivity.this).show("نام شما بسیار کوتا است.");
                    } else {
                        if (password1Input.getText().toString().equals("")) {
                            new MessageDialog(LoginActivity.this).show("لطفا رمز عبور را وارد کنید.");
                        } else if (password2Input.getText().toString().equals("")) {
                            new MessageDialog(LoginActivity.this).show("لطفا تکرار رمز عبور را وارد کنید.");
                        } else {

                            if (password1Input.getText().toString().length() < 8) {
                                new MessageDialog(LoginActivity.this).show("رمز عبور باید حد اقل هشت کاراکتر باشد.");
                            } else if (password1Input.getText().toString().equals(password2Input.getText().toString())) {


                                String userEmail = currentEmail;
                                String userPass = password1Input.getText().toString();
                                String name = nameInput.getText().toString();
                                registerUser(userEmail, userPass, name);


                            } else {
                                new MessageDialog(LoginActivity.this).show("رمز عبور و تکرار رمز عبور مطابقت ندارد.");
                            }
                        }
                    }
                }


            }
        });


    }

    /**
     * The toolbar home button closes the screen with the same slide transition as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends both the login and registration paths. On a 200 reply with a body it stores the plan
     * fields, restarts the app at SplashScreenActivity and closes the dialog. Anything else goes
     * through onFailure, which closes the dialog and leaves this screen open.
     */
    public void fetchSubscriptionStatus(String id) {

        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SubscriptionApi subscriptionApi = retrofit.create(SubscriptionApi.class);
        Call<ActiveStatusNew> call = subscriptionApi.getActiveStatus("YOUR_API_KEY", id);
        call.enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                if (response.code() == 200 && response.body() != null) {

                    ActiveStatusNew hw = response.body();


                    // Save the subscription details to shared preferences
                    PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

                    preferenceStore.putString("SUBS_COLUMN_STATUS", hw.getStatus());
                    preferenceStore.putString("SUBS_COLUMN_PACKAGE_TITLE", hw.getPackageTitle());
                    preferenceStore.putString("SUBS_COLUMN_PACKAGE_TYPE", hw.getpackagetype());
                    preferenceStore.putString("SUBS_COLUMN_EXPIRE_DATE", hw.getExpireDate());
                    preferenceStore.putString("SUBS_COLUMN_EXPIRE_TIME_ST", hw.getexpire_Time());
                    // Keeps only the first nine chars of the expire time, so the text must start
                    // with at least nine digits. For example, "1234567890" is stored as the int
                    // 123456789.
                    preferenceStore.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(hw.getexpire_Time().substring(0, 9)));

                    Intent intent = new Intent(LoginActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task with
                    // the same affinity, so back from the splash screen cannot reach the login
                    // screen.
                    finishAffinity(); // finish all the activities in the task

                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    progressDialog.cancel();
                } else {
                    // An HTTP error or an empty body is turned into an HttpException so the single
                    // failure handler reports it.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                t.printStackTrace();
                // Closes the dialog left open by loginUser or registerUser, since this is the last
                // request in their chain.
                progressDialog.cancel();
                new MessageDialog(LoginActivity.this).show(getString(R.string.error_toast));

            }
        });
    }
}
