/*
 * Shows the invite screen. One tab displays the signed-in user's own invite code and how many
 * users it has brought in. The other lets the user submit someone else's code, and three entries
 * send the user to Instagram, to Telegram or to a share sheet and report that action to the
 * server. onCreate binds views and listeners, then starts two independent Retrofit calls:
 * loadInviteCode fills the own-code tab, while verifyDeviceFreeSub decides whether the enter-code
 * form is shown, chaining into checkUserInvited when needed. Each request reads a RatingModel
 * whose status "success" selects the branch, and successful social reports are counted in the
 * static successCount that onStart checks.
 */
package org.melbero.movie;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import base.BaseActivity;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.FavouriteApi;
import org.melbero.movie.network.model.RatingModel;
import org.melbero.movie.utils.DimensionUtils;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.PreferenceStore;
import org.melbero.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.HttpException;

public class InviteActivity extends BaseActivity {
    PreferenceStore preferenceStore;
    TextView completedText;
    TextView invitedCountText;
    TextView inviteCodeText,telegramText,instaText,shareAppText;
    LinearLayout useInviteCodeLayout,getInviteTab,enterInviteTab,moreLayout;
    TextInputEditText enterInviteCodeInput;
    RelativeLayout submitInviteCodeLayout,getInviteCodeLayout;
    Button useButton;
    ImageView backButton, backgroundImage;
    ProgressBar getCodeProgress,enterCodeProgress;
    private ProgressDialog progressDialog;
    ImageView shareCodeButton;
    /**
     * Holds the code used by copy and share. It starts as a placeholder label and is replaced by
     * the server's message only when loadInviteCode succeeds.
     */
    String inviteCode = "کد دعوت";
    /**
     * Static so that a report finishing while the user is away in Instagram or Telegram is still
     * seen by onStart when this activity comes back. Only reportSocialJoin increments it, on
     * success.
     */
    static int successCount;
    /**
     * Server message from the last successful reportSocialJoin, shown by onStart.
     */
    static String successMessage;

    /**
     * The package lookup throws NameNotFoundException for an absent package, and that exception
     * becomes false. The result picks between opening the Instagram app and telling the user it is
     * not installed.
     */
    private boolean isPackageInstalled(String packageName)
    {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Asks the server whether this device, identified by its ANDROID_ID rather than the user id,
     * already has a free subscription. A success status with message have_free_sub hides the form
     * and shows the completed text. Any other success message defers to checkUserInvited for the
     * final decision. A non-success status shows the server message and hides the form.
     */
    private void verifyDeviceFreeSub() {
        String deviceId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FavouriteApi mApis = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String globalKey = "YOUR_API_KEY";


        Call call = mApis.verifydevicefreesub(globalKey,deviceId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((RatingModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        if (((RatingModel) response.body()).getMessage().equals("have_free_sub")) {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedText.setVisibility(View.VISIBLE);
                        }else {
                            checkUserInvited();
                        }

                    } else {
                        new MessageDialog(InviteActivity.this).showError(((RatingModel) response.body()).getMessage());
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Non-200 responses are wrapped in HttpException only to reuse the failure
                    // branch, so HTTP errors and network errors end up in one place. The exception
                    // itself is not inspected there.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                // With the form hidden, no code can be submitted when the eligibility check did
                // not complete.
                useInviteCodeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the signed-in user's own code by the stored user id. On success the message is the
     * code itself: it is shown with a prefix and stored in inviteCode. On a non-success status the
     * server message replaces the code label, and on failure the exception message does. The
     * spinner is hidden in every branch that reaches the views.
     */
    private void loadInviteCode() {
        FavouriteApi mApis = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String globalKey = "YOUR_API_KEY";
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");


        Call call = mApis.verifyinvitecode(globalKey,userId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {
                    if (((RatingModel) response.body()).getStatus().equalsIgnoreCase("success")) {

                        RatingModel inviteCodeModel = (RatingModel) response.body();
                        inviteCodeText.setText("کد دعوت شما : "+((RatingModel) response.body()).getMessage());
                        inviteCode = ((RatingModel) response.body()).getMessage();
                        // The invited count is shown only when it is neither null nor empty. For
                        // example, a count of "4" puts 4 into the sentence, while null or ""
                        // leaves the view at its layout text.
                        if (inviteCodeModel.getuser_rates_count() != null && !(inviteCodeModel.getuser_rates_count().equalsIgnoreCase(""))) {
                            invitedCountText.setText(" کاربران دعوت شده توسط شما : " + inviteCodeModel.getuser_rates_count() + " نفر ");
                        }
                        getCodeProgress.setVisibility(View.GONE);

                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        inviteCodeText.setText(((RatingModel) response.body()).getMessage());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                inviteCodeText.setText(t.getMessage());
                getCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Second half of the eligibility check, reached only from verifyDeviceFreeSub when the device
     * has no free subscription. A success status means this user already used an invite code, so
     * the completed text replaces the form. This is the only call in this class that sets
     * useInviteCodeLayout visible.
     */
    private void checkUserInvited() {
        FavouriteApi mApis = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String globalKey = "YOUR_API_KEY";
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");


        Call call = mApis.checkuserinvited(globalKey,userId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // The spinner is hidden before branching because both outcomes replace it,
                    // either with the form or with the completed text.
                    enterCodeProgress.setVisibility(View.GONE);
                    if (((RatingModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedText.setVisibility(View.VISIBLE);
                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Submits a typed code together with the user id and ANDROID_ID. The inviteCode parameter
     * shadows the field of the same name, so the user's own code is left untouched. The
     * non-cancelable progress dialog is shown before the request and cancelled in every callback
     * outcome.
     */
    private void verifyInviteByUser(String inviteCode) {
        String deviceId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog.show();
        FavouriteApi mApis = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String globalKey = "YOUR_API_KEY";
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");


        Call call = mApis.verifyinvitebyuser(globalKey,userId,inviteCode,deviceId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {
                    if (((RatingModel) response.body()).getStatus().equalsIgnoreCase("success")) {

                        new MessageDialog(InviteActivity.this).show(((RatingModel) response.body()).getMessage());
                        progressDialog.cancel();
                        // On success the app restarts at the splash screen with a plain start plus
                        // finish. Unlike onStart, this keeps the back stack below this activity.
                        Intent intent = new Intent(InviteActivity.this,SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On a rejected code the dialog closes and the user stays on the form to
                        // try again.
                        new MessageDialog(InviteActivity.this).showError(((RatingModel) response.body()).getMessage());
                        progressDialog.cancel();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout direction is forced to Persian (right to left) through updateConfiguration
        // before setContentView. As a result the layout inflates mirrored whatever the device
        // locale is.
        ThemeHelper.apply(this);
        super.onCreate(savedInstanceState);
        preferenceStore = new PreferenceStore(getApplicationContext());
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        // Clears a count left by an earlier instance, because the static field outlives the
        // activity. Without this reset, onStart, which runs right after onCreate, would restart
        // the app immediately on a fresh open.
        successCount = 0;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        // Non-cancelable so the user cannot dismiss it while verifyInviteByUser is pending. Only
        // that request's callbacks close it.
        progressDialog.setCancelable(false);

        inviteCodeText = findViewById(R.id.invite_code);
        instaText = findViewById(R.id.gotoinsta);
        shareAppText = findViewById(R.id.shareapp);
        telegramText = findViewById(R.id.gototel);
        useInviteCodeLayout = findViewById(R.id.use_invite_code);
        enterInviteCodeInput = findViewById(R.id.enter_invite_code);
        backButton = findViewById(R.id.img_back);
        backgroundImage = findViewById(R.id.image_View_bg_top);
        submitInviteCodeLayout = findViewById(R.id.submiy_intive_code);
        getInviteCodeLayout = findViewById(R.id.get_invite_code);
        completedText = findViewById(R.id.you_complited);
        shareCodeButton = findViewById(R.id.share_code);
        invitedCountText = findViewById(R.id.you_invited);
        getCodeProgress = findViewById(R.id.progress_get_code);
        enterCodeProgress = findViewById(R.id.progress_enter_code);
        enterInviteTab = findViewById(R.id.e_inv);
        getInviteTab = findViewById(R.id.g_inv);
        moreLayout = findViewById(R.id.more);
        useButton = findViewById(R.id.use);

        // The share button keeps its layout visibility unless the Hawk value SHARE_VISIBLE equals
        // the string "true".
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareCodeButton.setVisibility(View.VISIBLE);
        }


        shareCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text ends with the current inviteCode field, so it carries the placeholder
                // until loadInviteCode has succeeded.
                String shareText = "سلام \n میدونستی اگه اپلیکیشن بهارات مووی رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n کد دعوت من : "+inviteCode;
                DimensionUtils.share(InviteActivity.this, shareText);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Tab switch. An early return when the target panel is already visible avoids reapplying
        // backgrounds. Otherwise the chosen tab gets the highlight drawable, the other tab's
        // background is cleared with resource 0, and the two panels swap visibility.
        enterInviteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInviteCodeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                enterInviteTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                getInviteTab.setBackgroundResource(0);
                submitInviteCodeLayout.setVisibility(View.VISIBLE);
                getInviteCodeLayout.setVisibility(View.GONE);
            }
        });

        // Mirror of the enter-code tab handler, using the other highlight drawable and the
        // opposite panel visibility.
        getInviteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getInviteCodeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                getInviteTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
                enterInviteTab.setBackgroundResource(0);
                submitInviteCodeLayout.setVisibility(View.GONE);
                getInviteCodeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Both requests start at once and do not depend on each other. Their callbacks may arrive
        // in either order because each touches different views, apart from the shared error
        // dialog.
        loadInviteCode();
        verifyDeviceFreeSub();

        inviteCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever inviteCode holds at click time, which may still be the
                // placeholder, then confirms with a short message.
                ClipData clip = ClipData.newPlainText("label", inviteCode);
                clipboard.setPrimaryClip(clip);
                new MessageDialog(InviteActivity.this).show("کپی شد");
            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing. The trimmed text is sent, so " ABC
                // " is submitted as "ABC".
                if (enterInviteCodeInput != null && !(enterInviteCodeInput.getText().toString().trim().equals(""))) {
                    String inviteCode = enterInviteCodeInput.getText().toString().trim();
                    verifyInviteByUser(inviteCode);
                }
            }
        });

        instaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A notice is shown first, and the positive button does the work. The Instagram
                // app is opened only when installed, falling back to the web address if its
                // activity is missing. The report is sent as soon as the intent starts, not when
                // the user returns.
                AlertDialog.Builder builder = new AlertDialog.Builder(InviteActivity.this);
                builder.setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isPackageInstalled("com.instagram.android")) {
                                    Uri uri = Uri.parse("http://instagram.com/_u/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.instagram.android");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://instagram.com/")));
                                    }
                                    reportSocialJoin("insta");

                                } else {
                                    new MessageDialog(InviteActivity.this).show("اینستاگرام نصب نیست");
                                }
                                // User clicked OK button
                            }
                        })
                        .create().show();

            }
        });
        telegramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InviteActivity.this);
                builder.setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // There is no install check here: the link opens in any app that
                                // handles it, and a second link is used when none does. The join
                                // is reported in either case.
                                Uri uri = Uri.parse("https://telegram.example/invite");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    InviteActivity.this.startActivity(intent);
                                }catch (ActivityNotFoundException e)
                                {
                                    InviteActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/")));
                                }
                                reportSocialJoin("telegram");


                            }
                        })
                        .create().show();

            }
        });

        shareAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InviteActivity.this);
                builder.setTitle("توجه")
                        .setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            // The helper is called and "shareapp" is reported right away,
                            // independent of whether the user actually shares anything.
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                String shareText = "";
                                DimensionUtils.share(InviteActivity.this, shareText);
                                reportSocialJoin("shareapp");
                            }
                        })
                        .create().show();

            }
        });
    }

    /**
     * Applies the same slide animation as the back button so both ways out look alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Reports a social action, named by social_name (insta, telegram or shareapp in this class),
     * with the user id and ANDROID_ID. Success does not touch the UI here: it stores the message
     * and increments successCount, leaving the visible result to the next onStart. A non-success
     * status shows the server message, and failures show a generic error.
     */
    private void reportSocialJoin(String social_name) {
        String deviceId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FavouriteApi mApis = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        String globalKey = "YOUR_API_KEY";
        String userId = preferenceStore.getString("USER_COLUMN_USER_ID");

        Call call = mApis.add_telegram_insta_free_sub(globalKey,userId,deviceId,social_name);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((RatingModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        successMessage = ((RatingModel) response.body()).getMessage();
                        successCount++;
                    } else {
                        new MessageDialog(InviteActivity.this).show(((RatingModel) response.body()).getMessage());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning after a successful social join: show the message and restart from the splash screen
        if (successCount != 0) {
            new MessageDialog(InviteActivity.this).show(successMessage);
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing task, and finishAffinity ends this
            // activity and those below it. Together they leave the splash screen as the only
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finishAffinity();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
