/*
 * Shows a movie's or series' episodes as cards on a DetailsActivity and turns taps into play,
 * download, subtitle, buy and QR send actions. bindEpisode picks each row's look and handlers from
 * the episode's ghofl, purchase and price fields, a saved position in Hawk and the add date. Play
 * taps go through checkAccessAndPlay to playEpisode, which notifies the listener and, except for
 * embed servers, drives the activity's player. The context must be a DetailsActivity; the activity
 * field is filled only in onCreateViewHolder, so helpers using it need a holder to exist first.
 * activeHolder keeps the one row drawn as playing.
 */
package app.list;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.melbero.movie.DetailsActivity;
import org.melbero.movie.R;
import org.melbero.movie.SubscriptionActivity;
import org.melbero.movie.models.EpiModel;
import org.melbero.movie.utils.CustomCaptureActivity;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.PermissionHelper;
import org.melbero.movie.utils.PreferenceStore;

public class EpisodeAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Raw list whose elements must be EpiModel, since bindEpisode casts them; playEpisode hands
     * the whole list to the listener.
     */
    List episodes;
    /**
     * Holder of the episode most recently passed to playEpisode; it is the holder given to the
     * listener.
     */
    EpisodeViewHolder currentHolder;
    /**
     * "movie" selects the m_ Hawk keys for saved positions, "series" turns on the new badge, and
     * any other value uses the s_ keys with no badge.
     */
    String contentType;
    /**
     * Together with playName, holds the values of the latest download request; each download path
     * overwrites both before opening the dialog.
     */
    String streamUrl;
    /**
     * Scratch value used only inside bindEpisode to read a saved playback position; it is reset to
     * zero after a positive read so the next row does not inherit it.
     */
    long savedPosition = 0;
    String playName;
    int extraCount = 0;
    /**
     * Assigned from context in onCreateViewHolder; null until the first holder is created.
     */
    DetailsActivity activity;
    /**
     * Single slot holding the row currently drawn as playing, or null; it lets a new play or bind
     * clear the old row's look before marking another.
     */
    final EpisodeViewHolder[] activeHolder = new EpisodeViewHolder[]{null};


    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeLayout parentLayout;
        public ImageView thumbnail;
        public TextView qrSendView;
        public TextView downloadText;
        public TextView newBadge;
        public TextView boughtBadge;
        public ImageView subtitleButton;
        public ImageView thumbnailAlt;
        public ImageView seenIcon;
        public ProgressBar progressBar;
        public RelativeLayout downloadLayout;
        public TextView playStatusView;
        ImageView playButton;


        public EpisodeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.name);
            titleView.setSelected(true);
            qrSendView = (TextView) view.findViewById(R.id.qr_code_send);
            boughtBadge = (TextView) view.findViewById(R.id.is_bought);
            playStatusView = (TextView) view.findViewById(R.id.play_status_tv);
            parentLayout = (RelativeLayout) view.findViewById(R.id.lyt_parent);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            thumbnailAlt = (ImageView) view.findViewById(R.id.image2);
            playButton = (ImageView) view.findViewById(R.id.play_episode);
            seenIcon = (ImageView) view.findViewById(R.id.seen);
            downloadLayout = (RelativeLayout) view.findViewById(R.id.episode_download);
            newBadge = (TextView) view.findViewById(R.id.is_new);
            downloadText = (TextView) view.findViewById(R.id.episode_download_text);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            subtitleButton = (ImageView) view.findViewById(R.id.episode_download_subtitle);
        }
    }


    public EpisodeAdapter(Context context, List episodes, String contentType) {
        this.context = context;
        this.episodes = episodes;
        this.contentType = contentType;

    }

    /**
     * Always disables episode navigation on the activity, even when holder is null, then returns a
     * given row to its idle look: white title, no status text, play button shown.
     */
    private void resetActiveHolder(EpisodeViewHolder holder) {
        activity.disableEpisodeNavigation();
        if (holder != null) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.playStatusView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens only the first subtitle's URL with an ACTION_VIEW intent; bindEpisode hides the
     * subtitle button when the list is empty, so get(0) is reached with at least one entry.
     */
    private void openSubtitle(EpiModel EpiModel, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(EpiModel.getSubtitleList().get(0).getUrl()));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Row taps and play icon taps lead to the same access check.
     */
    private void onEpisodeClick(EpisodeViewHolder holder, EpiModel episodeItem, int position,
                                View clickedView) {
        checkAccessAndPlay(holder, episodeItem, position, clickedView);
    }

    private void onPlayIconClick(EpisodeViewHolder holder, EpiModel episodeItem,
                                 int position,
                                 View clickedView) {
        checkAccessAndPlay(holder, episodeItem, position, clickedView);
    }

    /**
     * Checks run in order and the first that passes decides: embed servers are refused, then a
     * bought episode or series or a price of "0", then the global IS_DOWNLOAD_FREE flag, then a
     * ghofl of "0", each opening the download dialog; after that the user must pass isFirstPlay,
     * have access and hold a plan that allows downloads.
     */
    private void downloadEpisode(EpiModel EpiModel, View view) {
        if (EpiModel.getServerType().equals("embed")) {
            new MessageDialog(MyAppClass.getContext()).show("این فایل قابل دانلود نیست.");
            return;
        }

        // Price is compared as a string, so only exactly "0" counts as free here.
        if (EpiModel.getuser_bought().equals("true") ||
                EpiModel.getuser_bought_series().equals("true") ||
                EpiModel.getprice().equals("0")) {
            streamUrl = EpiModel.getStreamURL();
            // The file name joins serial, episode and season with underscores, e.g. serial "A",
            // episode "3", season "1" gives "A_3_1".
            playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
            // A null stream URL ends the request silently, with no dialog or message.
            if (streamUrl == null) return;
            activity.showDownloadDialog(playName, streamUrl, EpiModel);
        } else {
            PreferenceStore prefs = new PreferenceStore(view.getContext());
            if (prefs.getString("IS_DOWNLOAD_FREE").equals("1")) {
                streamUrl = EpiModel.getStreamURL();
                playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                if (streamUrl == null) return;
                activity.showDownloadDialog(playName, streamUrl, EpiModel);
            } else {
                if (EpiModel.getghofl().equals("0")) {
                    streamUrl = EpiModel.getStreamURL();
                    playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                    if (streamUrl == null) return;
                    activity.showDownloadDialog(playName, streamUrl, EpiModel);
                    return;
                }

                // Without isFirstPlay the user gets a message dialog and the subscription screen
                // instead of a download.
                if (!DetailsActivity.isFirstPlay()) {
                    new MessageDialog(MyAppClass.getContext()).show("برای دانلود محتوا باید اشتراک خریداری کنید.");
                    activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }

                // Missing access only triggers a request and returns without downloading.
                if (!PermissionHelper.hasAccess(context)) {
                    PermissionHelper.requestAccess(activity);
                    return;
                }

                if (PermissionHelper.canDownload(context)) {
                    streamUrl = EpiModel.getStreamURL();
                    playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                    if (streamUrl == null) return;
                    activity.showDownloadDialog(playName, streamUrl, EpiModel);
                } else {
                    // Access without a download right ends with a message dialog only.
                    new MessageDialog(MyAppClass.getContext()).show("نوع اشتراک شما قابلیت دانلود را ندارد");
                }
            }
        }
    }

    /**
     * Only for a logged-in user: builds the URL as SUB_LINK followed by the user id, the episode's
     * description and its id, e.g. user "42", description "d", id "7" gives SUB_LINK + "42/d/7",
     * and opens it with ACTION_VIEW.
     */
    private void openWebPage(EpiModel EpiModel, View view) {
        PreferenceStore prefs = new PreferenceStore(context);
        if (prefs.getBoolean("LOGGED")) {
            String id = prefs.getString("USER_COLUMN_USER_ID");
            String url = prefs.getString("SUB_LINK") + id + "/" + EpiModel.getdescription() + "/" + EpiModel.getid();
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is what Android requires when an activity is started from a
            // non-Activity context, and the start below goes through MyAppClass.getContext().
            webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle animation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(),
                            R.anim.slide_in_left, R.anim.slide_out_right)
                    .toBundle();
            MyAppClass.getContext().startActivity(webIntent, animation);
        } else {
            // Logged-out users only see a message dialog.
            new MessageDialog(MyAppClass.getContext()).show("باید وارد حساب خود شوید.");
        }


    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEpisode((EpisodeViewHolder) holder, position);
    }

    /**
     * Holders are reused, so most visibilities are set both ways and click handlers are attached
     * again for the episode at position; the playing look follows the activity's current page id.
     */
    public void bindEpisode(EpisodeViewHolder episodeViewHolder, int position) {
        final EpiModel EpiModel = (EpiModel) episodes.get(position);

        episodeViewHolder.titleView.setText(EpiModel.getEpi());
        // A holder recycled for another episode loses the playing look of the row it showed.
        if (activeHolder[0] == episodeViewHolder
                && !EpiModel.getid().equals(String.valueOf(((DetailsActivity) context).getCurrentPage()))) {
            resetActiveHolder(episodeViewHolder);
            activeHolder[0] = null;
        }
        // thumbnail loads getImageUrl with no placeholder, while thumbnailAlt loads gettumbnail
        // with the poster placeholder.
        Glide.with(MyAppClass.getContext()).load(EpiModel.getImageUrl()).into(episodeViewHolder.thumbnail);
        Glide.with(MyAppClass.getContext()).load(EpiModel.gettumbnail()).placeholder(R.drawable.poster_placeholder).into(episodeViewHolder.thumbnailAlt);
        extraCount = 1;
        if (EpiModel.getghofl().equals("2") && new PreferenceStore(context).getBoolean("LOGGED")) {
            if (PermissionHelper.isAllowed((Activity) context)) {
                if (PermissionHelper.hasAccess(context)) {
                    extraCount++;
                }
            }
        }

        // The subtitle button shows only when the episode has at least one subtitle.
        if (!EpiModel.getSubtitleList().isEmpty()) {
            episodeViewHolder.subtitleButton.setVisibility(View.VISIBLE);
        } else {
            episodeViewHolder.subtitleButton.setVisibility(View.GONE);
        }

        episodeViewHolder.subtitleButton.setOnClickListener(view -> openSubtitle(EpiModel, view));

        // Saved positions live in Hawk under "m_" plus the id for movies and "s_" plus the id
        // otherwise, e.g. id "15" reads "m_15"; the stored value must be a Long for the cast to
        // work.
        if (contentType.equals("movie")) {
            if (Hawk.get("m_" + EpiModel.getid()) != null) {
                savedPosition = (long) Hawk.get("m_" + EpiModel.getid());
            }
        } else {
            if (Hawk.get("s_" + EpiModel.getid()) != null) {
                savedPosition = (long) Hawk.get("s_" + EpiModel.getid());
            }
        }
        // Any positive saved position marks the episode as seen.
        if (savedPosition > 0) {
            episodeViewHolder.seenIcon.setVisibility(View.VISIBLE);
            savedPosition = 0;
        } else {
            episodeViewHolder.seenIcon.setVisibility(View.GONE);
        }

        // A down value of "0" hides the download area.
        if (EpiModel.getdown().equals("0")) {
            episodeViewHolder.downloadLayout.setVisibility(View.GONE);
        } else {
            episodeViewHolder.downloadLayout.setVisibility(View.VISIBLE);
        }


        // Episodes sold one by one: unpaid ones show their price and a buy button
        if (EpiModel.getghofl().equals("3")) {
            if (EpiModel.getuser_bought().equals("true")) {
                episodeViewHolder.boughtBadge.setVisibility(View.VISIBLE);
            }
            // Same bought-or-free test as the first branch of downloadEpisode; such episodes play
            // and download through the normal handlers.
            if (EpiModel.getuser_bought().equals("true") ||
                    EpiModel.getuser_bought_series().equals("true") ||
                    EpiModel.getprice().equals("0")) {
                episodeViewHolder.titleView.setText(EpiModel.getEpi());
                episodeViewHolder.parentLayout.setOnClickListener(view -> onEpisodeClick(episodeViewHolder, EpiModel, position, view));
                episodeViewHolder.playButton.setOnClickListener(view -> onPlayIconClick(episodeViewHolder, EpiModel, position, view));
                episodeViewHolder.downloadLayout.setOnClickListener(view -> downloadEpisode(EpiModel, view));
            } else {
                // Unpaid episodes show the price on a second title line, turn the download area
                // into a cart control and hide the subtitle and play buttons.
                episodeViewHolder.titleView.setText(EpiModel.getEpi() + "\n" + EpiModel.getprice() + " تومان");
                episodeViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                episodeViewHolder.downloadText.setText("خرید");
                Drawable img = AppCompatResources.getDrawable(context, R.drawable.cart_plus_shop);
                episodeViewHolder.downloadText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                episodeViewHolder.subtitleButton.setVisibility(View.GONE);
                episodeViewHolder.playButton.setVisibility(View.GONE);
                // Tapping the cart control opens the web page built in openWebPage rather than a
                // download.
                episodeViewHolder.downloadLayout.setOnClickListener(view -> openWebPage(EpiModel, view));
            }

        } else {
            // Episodes with any ghofl other than "3" use the Other click handlers and
            // downloadEpisodeSimple.
            episodeViewHolder.titleView.setText(EpiModel.getEpi());
            episodeViewHolder.parentLayout.setOnClickListener(view -> onEpisodeClickOther(episodeViewHolder, EpiModel, position, view));
            episodeViewHolder.playButton.setOnClickListener(view -> onPlayIconClickOther(episodeViewHolder, EpiModel, position, view));
            episodeViewHolder.downloadLayout.setOnClickListener(view -> downloadEpisodeSimple(EpiModel, view));
        }


        // The QR send option shows only for a non-empty stream URL; getStreamURL must not return
        // null here, since equals is called on it.
        if (!EpiModel.getStreamURL().equals("")) {
            episodeViewHolder.qrSendView.setVisibility(View.VISIBLE);
        } else {
            episodeViewHolder.qrSendView.setVisibility(View.GONE);
        }
        // Series rows get a new badge when the add date, parsed as dd-MM-yyyy, is within the
        // window below; an unparsable date leaves date1 null and hides the badge.
        if (contentType.equals("series")) {
            String date = EpiModel.getadd_date();
            Date date1 = null;
            try {
                date1 = new SimpleDateFormat("dd-MM-yyyy").parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date currentDate = Calendar.getInstance().getTime();

            if (date1 == null) {
                episodeViewHolder.newBadge.setVisibility(View.GONE);
            } else {
                // The absolute value makes dates in the future count the same as dates in the
                // past.
                long difference = Math.abs(date1.getTime() - currentDate.getTime());
                // Whole days are truncated and one added, so 1.5 days gives 1 + 1 = 2 and shows
                // the badge, while exactly 2 days gives 3 and hides it.
                long differenceDates = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1;
                if (differenceDates < 3) {
                    episodeViewHolder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    episodeViewHolder.newBadge.setVisibility(View.GONE);
                }
            }
        } else {
            episodeViewHolder.newBadge.setVisibility(View.GONE);
        }

        episodeViewHolder.qrSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stream URL and a name of serial, season and episode are stored in Hawk under
                // fixed keys before the scan starts; this name puts season before episode, unlike
                // the download name.
                Hawk.put("send_url_to_player", EpiModel.getStreamURL());
                Hawk.put("send_name_to_player", EpiModel.getserial() + "_" + EpiModel.getSeson() + "_" + EpiModel.getEpi());
                // Starts a QR scan with orientation locked and CustomCaptureActivity as the
                // scanning screen; the context must be an Activity for IntentIntegrator.
                IntentIntegrator qrScan = new IntentIntegrator((Activity) context);
                qrScan.setPrompt("آدرس سایت: tv.streamhub.example\n لطفاً QR را اسکن کنید تا تصویر به تلویزیون شما منتقل شود.");
                qrScan.setOrientationLocked(true);
                qrScan.setCaptureActivity(CustomCaptureActivity.class);
                qrScan.initiateScan();
            }
        });
        int currentPageId = ((DetailsActivity) context).getCurrentPage();
        // A current page id of 0 is taken to mean no episode is playing, so no row is marked.
        if(currentPageId!=0) {
            // Ids are compared as strings, ignoring case; on a match the previously marked row is
            // reset first so only this row keeps the playing look.
            if (EpiModel.getid().equalsIgnoreCase(String.valueOf(currentPageId))) {
                resetActiveHolder(activeHolder[0]);
                episodeViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                episodeViewHolder.playStatusView.setText("درحال پخش");
                episodeViewHolder.playStatusView.setVisibility(View.VISIBLE);
                activeHolder[0] = episodeViewHolder;

            }

        }
    }



    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity field gets its value here, on every holder creation.
        activity = (DetailsActivity) context;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_episode_item, parent, false);
        return new EpisodeViewHolder(view);
    }

    /**
     * The global IS_APP_FREE flag or a ghofl of "0" plays at once; otherwise a user without
     * isFirstPlay is sent to the subscription screen with a message, and one with it plays only if
     * PermissionHelper.hasAccess holds, else access is requested and nothing plays.
     */
    public void checkAccessAndPlay(EpisodeViewHolder episodeViewHolder,
                                   EpiModel EpiModel,
                                   int position,
                                   View view) {
        PreferenceStore prefs = new PreferenceStore(view.getContext());
        if (prefs.getString("IS_APP_FREE").equals("1")) {
            playEpisode(episodeViewHolder, EpiModel, position, view);
        } else {
            if (EpiModel.getghofl().equals("0")) {
                playEpisode(episodeViewHolder, EpiModel, position, view);
            } else {
                if (!DetailsActivity.isFirstPlay()) {
                    new MessageDialog(MyAppClass.getContext()).show("برای پخش محتوا باید اشتراک خریداری کنید.");
                    activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    if (PermissionHelper.hasAccess(context)) {
                        playEpisode(episodeViewHolder, EpiModel, position, view);
                    } else {
                        PermissionHelper.requestAccess(activity);
                    }
                }
            }

        }
    }

    /**
     * Receives each play request; playerType is "embed" or "normal", and the full episode list
     * comes along with the chosen item.
     */
    public interface EpisodeClickListener {
        void onEpisodeSelected(String playerType, EpiModel episodeItem, int position,
                               EpisodeAdapter.EpisodeViewHolder holder, List episodes);
    }

    /**
     * Optional; when null, playEpisode skips the notification but a normal server still drives the
     * activity's player.
     */
    private EpisodeClickListener listener;

    public void setListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Embed servers only notify the listener; other servers also release the activity's player,
     * pass it the episode and season, pass the stream URL through setCurrentSeason, hide the info
     * panel and move the playing look to this row.
     */
    public void playEpisode(EpisodeViewHolder episodeViewHolder, EpiModel EpiModel, int position, View view) {
        currentHolder = episodeViewHolder;
        // The server type check here ignores case, while the download paths compare "embed"
        // exactly.
        if (EpiModel.getServerType().equalsIgnoreCase("embed")) {
            if (listener != null) {
                listener.onEpisodeSelected("embed", EpiModel, position, currentHolder, episodes);
            }
        } else {
            if (listener != null) {
                listener.onEpisodeSelected("normal", EpiModel, position, currentHolder, episodes);
            }
            ((DetailsActivity) context).releasePlayer();
            ((DetailsActivity) context).setEpisodeInfo(EpiModel.getEpi(), EpiModel.getSeson());
            ((DetailsActivity) context).setCurrentSeason(EpiModel.getStreamURL());
            ((DetailsActivity) context).hideInfoPanel();
            // The old row is reset before this one is marked, so this path leaves only this row
            // drawn as playing.
            resetActiveHolder(activeHolder[0]);
            episodeViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            episodeViewHolder.playStatusView.setText("درحال پخش");
            episodeViewHolder.playStatusView.setVisibility(View.VISIBLE);
            episodeViewHolder.playButton.setVisibility(View.GONE);
            activeHolder[0] = episodeViewHolder;

        }

    }

    /**
     * Same as onEpisodeClick, used for rows outside the ghofl "3" case.
     */
    private void onEpisodeClickOther(EpisodeViewHolder holder, EpiModel EpiModel, int position, View view) {
        checkAccessAndPlay(holder, EpiModel, position, view);
    }

    private void onPlayIconClickOther(EpisodeViewHolder holder, EpiModel EpiModel, int position, View view) {
        checkAccessAndPlay(holder, EpiModel, position, view);
    }

    /**
     * Same order of checks as downloadEpisode, except that a price of "0" is not accepted in the
     * first test.
     */
    private void downloadEpisodeSimple(EpiModel EpiModel, View view) {
        if (EpiModel.getServerType().equals("embed")) {
            new MessageDialog(MyAppClass.getContext()).show("این فایل قابل دانلود نیست.");
            return;
        }

        if (EpiModel.getuser_bought().equals("true") ||
                EpiModel.getuser_bought_series().equals("true")) {
            streamUrl = EpiModel.getStreamURL();
            playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
            if (streamUrl == null) return;
            activity.showDownloadDialog(playName, streamUrl, EpiModel);
        } else {
            PreferenceStore prefs = new PreferenceStore(view.getContext());
            if (prefs.getString("IS_DOWNLOAD_FREE").equals("1")) {
                streamUrl = EpiModel.getStreamURL();
                playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                if (streamUrl == null) return;
                activity.showDownloadDialog(playName, streamUrl, EpiModel);
            } else {
                if (EpiModel.getghofl().equals("0")) {
                    streamUrl = EpiModel.getStreamURL();
                    playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                    if (streamUrl == null) return;
                    activity.showDownloadDialog(playName, streamUrl, EpiModel);
                    return;
                }

                if (!DetailsActivity.isFirstPlay()) {
                    new MessageDialog(MyAppClass.getContext()).show("برای دانلود محتوا باید اشتراک خریداری کنید.");
                    activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }

                if (!PermissionHelper.hasAccess(context)) {
                    PermissionHelper.requestAccess(activity);
                    return;
                }

                if (PermissionHelper.canDownload(context)) {
                    streamUrl = EpiModel.getStreamURL();
                    playName = EpiModel.getserial() + "_" + EpiModel.getEpi() + "_" + EpiModel.getSeson();
                    if (streamUrl == null) return;
                    activity.showDownloadDialog(playName, streamUrl, EpiModel);
                } else {
                    new MessageDialog(MyAppClass.getContext()).show("نوع اشتراک شما قابلیت دانلود را ندارد");
                }
            }
        }
    }


}
