package org.melbero.movie;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.models.EpiModel;
import org.melbero.movie.models.GetCommentsModel;
import org.melbero.movie.models.single_details.SingleDetails;
import org.melbero.movie.network.RetrofitClient;
import org.melbero.movie.network.apis.DetailsApi;
import org.melbero.movie.network.model.RatingModel;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.PreferenceStore;

import app.list.CommentAdapter;
import app.list.CountryAdapter;
import app.list.EpisodeAdapter;
import app.list.GenreAdapter2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One movie or series (extras "vType" and "id"): cover, title, description, genres, countries,
 * episodes and comments. An episode plays in a plain VideoView in place of the cover.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeClickListener {

    private static final String KEY = "YOUR_API_KEY";
    View detailsPanel;
    View episodesLayout;
    View coverImage;
    private VideoView playerView;
    private MediaController mediaController;
    private TextView episodeInfo;
    private EpisodeAdapter episodeAdapter;
    private DetailsApi api;
    private String id;
    /** "movie" or "series", as EpisodeAdapter compares it. */
    private String contentType;
    /** Id of the episode chosen last; it becomes the playing one when its stream starts. */
    private String selectedId;
    /** Id of the episode playing, or null. */
    private String playingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        detailsPanel = findViewById(R.id.details_panel);
        episodesLayout = findViewById(R.id.episodes_layout);
        coverImage = findViewById(R.id.cover_image);
        episodeInfo = findViewById(R.id.episode_info);
        playerView = findViewById(R.id.player_view);
        mediaController = new MediaController(this);
        playerView.setMediaController(mediaController);

        String vType = getIntent().getStringExtra("vType");
        id = getIntent().getStringExtra("id");
        contentType = "movie".equals(vType) ? "movie" : "series";
        api = RetrofitClient.getRetrofitInstance().create(DetailsApi.class);
        api.getSingleDetails(KEY, vType, id).enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                if (response.code() == 200 && response.body() != null) {
                    showDetails(response.body());
                } else {
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {
                showFetchError();
            }
        });
        loadComments();
    }

    private void showDetails(SingleDetails details) {
        ((TextView) findViewById(R.id.title)).setText(details.getTitle());
        ((TextView) findViewById(R.id.description)).setText(details.getDescription());
        Glide.with(MyAppClass.getContext()).load(details.getPosterUrl()).into((ImageView) coverImage);
        setList(R.id.genre_rv, new GenreAdapter2(details.getGenre(), this), true);
        setList(R.id.country_rv, new CountryAdapter(details.getCountry(), this), true);
        episodeAdapter = new EpisodeAdapter(this, details.getEpisodes(), contentType);
        episodeAdapter.setListener(this);
        setList(R.id.episode_rv, episodeAdapter, false);
        if (details.getEpisodes().isEmpty()) {
            // Nothing to play: the cover stays, the empty episode list goes.
            episodesLayout.animate().alpha(0f).setListener(new ShowContentListener(this));
        }
    }

    private void loadComments() {
        api.getComments(KEY, id).enqueue(new Callback<List<GetCommentsModel>>() {
            @Override
            public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                if (response.code() == 200 && response.body() != null) {
                    setList(R.id.comment_rv, new CommentAdapter(DetailsActivity.this, response.body()), false);
                }
            }

            @Override
            public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                showFetchError();
            }
        });
    }

    private void setList(int listId, RecyclerView.Adapter adapter, boolean horizontal) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this,
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    /** Shows the server's message of a reply or a send, or the fetch error when there is none. */
    private void showAnswer(Response<RatingModel> response) {
        if (response.body() == null) {
            showFetchError();
        } else {
            new MessageDialog(this).show(response.body().getMessage());
        }
    }

    private void showFetchError() {
        new MessageDialog(this).show(getString(R.string.fetch_error));
    }

    /**
     * Whether the paid play / download checks go on to PermissionHelper.hasAccess: false only for a
     * logged-in account whose server-reported subscription is not active, which EpisodeAdapter
     * sends to buy one. A logged-out user goes on to hasAccess, which fails and asks for a login.
     * Grants nothing by itself.
     */
    public static boolean isFirstPlay() {
        PreferenceStore prefs = new PreferenceStore(MyAppClass.getContext());
        return !prefs.getBoolean("LOGGED") || "active".equals(prefs.getString("SUBS_COLUMN_STATUS"));
    }

    /** Id of the episode playing (the row EpisodeAdapter highlights), 0 when none plays. */
    public int getCurrentPage() {
        return playingId == null ? 0 : Integer.parseInt(playingId);
    }

    /** Hides the player's controls while the playing row changes; a tap on the video shows them. */
    public void disableEpisodeNavigation() {
        mediaController.hide();
    }

    @Override
    public void onEpisodeSelected(String playerType, EpiModel episodeItem, int position,
                                  EpisodeAdapter.EpisodeViewHolder holder, List episodes) {
        if (playerType.equals("embed")) {
            // EpisodeAdapter does nothing else for an embed server: its page plays in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(episodeItem.getStreamURL())));
        } else {
            // EpisodeAdapter goes on with releasePlayer, setEpisodeInfo, setCurrentSeason, hideInfoPanel.
            selectedId = episodeItem.getid();
        }
    }

    /** Stops the episode playing and saves its position, which marks it seen in the list. */
    public void releasePlayer() {
        if (playingId == null) {
            return;
        }
        Hawk.put((contentType.equals("movie") ? "m_" : "s_") + playingId, (long) playerView.getCurrentPosition());
        playerView.stopPlayback();
        playingId = null;
        episodeAdapter.notifyDataSetChanged();
    }

    /** Names the episode about to play, under the player. */
    public void setEpisodeInfo(String epi, String season) {
        episodeInfo.setText((season + " " + epi).trim());
        episodeInfo.setVisibility(View.VISIBLE);
    }

    /** Plays the chosen episode's stream in the player, in place of the cover; the title's poster is marked seen. */
    public void setCurrentSeason(String streamUrl) {
        playingId = selectedId;
        List<String> seen = new ArrayList<>(Hawk.get("poster_watch", new ArrayList<String>()));
        if (!seen.contains(id)) {
            seen.add(id);
            Hawk.put("poster_watch", seen);
        }
        coverImage.animate().alpha(0f).setListener(new NoopAnimationListener(this));
        playerView.setVisibility(View.VISIBLE);
        playerView.setVideoURI(Uri.parse(streamUrl));
        playerView.start();
    }

    /** Fades the details panel out (HideViewListener removes it), so the episodes follow the player. */
    public void hideInfoPanel() {
        detailsPanel.animate().alpha(0f).setListener(new HideViewListener(this));
    }

    /** Back while the player shows stops it and brings the cover and the details panel back. */
    @Override
    public void onBackPressed() {
        if (playerView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        releasePlayer();
        playerView.setVisibility(View.GONE);
        coverImage.animate().alpha(1f).setListener(new NoopAnimationListener(this));
        detailsPanel.setVisibility(View.VISIBLE);
        detailsPanel.animate().alpha(1f).setListener(new EmptyAnimationListener(this));
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /** Asks, then downloads with DownloadManager and lists the episode last (the downloads screen reverses). */
    public void showDownloadDialog(String playName, String streamUrl, EpiModel epiModel) {
        new AlertDialog.Builder(this)
                .setMessage("«" + playName + "» دانلود شود؟")
                .setPositiveButton("دانلود", (dialog, which) -> {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(streamUrl))
                            .setTitle(playName)
                            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, playName + ".mp4");
                    ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                    List<EpiModel> downloads = Hawk.get("my_downloads_temp", new ArrayList<EpiModel>());
                    downloads.add(epiModel);
                    Hawk.put("my_downloads_temp", downloads);
                    new MessageDialog(this).show("دانلود آغاز شد.");
                })
                .setNegativeButton("انصراف", null)
                .show();
    }

    /** Asks for a reply text, posts it as the logged-in user and reloads the comments. */
    public void showCommentReplyDialog(String videoId, String commentId) {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("پاسخ به نظر")
                .setView(input)
                .setPositiveButton("ارسال", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (text.isEmpty()) {
                        new MessageDialog(this).show("متن پاسخ را بنویسید.");
                        return;
                    }
                    String userId = new PreferenceStore(this).getString("USER_COLUMN_USER_ID");
                    api.replyComment(KEY, videoId, commentId, userId, text).enqueue(new Callback<RatingModel>() {
                        @Override
                        public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                            showAnswer(response);
                            loadComments();
                        }

                        @Override
                        public void onFailure(Call<RatingModel> call, Throwable t) {
                            showFetchError();
                        }
                    });
                })
                .setNegativeButton("انصراف", null)
                .show();
    }

    /** A QR scan started by EpisodeAdapter: sends the stored stream to the TV whose code was read. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null) {
            return;
        }
        api.sendToTv(KEY, result.getContents(), Hawk.get("send_url_to_player"), Hawk.get("send_name_to_player"))
                .enqueue(new Callback<RatingModel>() {
                    @Override
                    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                        showAnswer(response);
                    }

                    @Override
                    public void onFailure(Call<RatingModel> call, Throwable t) {
                        showFetchError();
                    }
                });
    }
}
