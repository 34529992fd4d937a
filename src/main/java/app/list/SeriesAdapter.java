/*
 * Fills a poster grid from CommonModels, showing an imdb text, release date, title and a Persian
 * icon, with the poster loaded by Glide using a placeholder and full disk caching. For "tvseries"
 * items, two extra image views show the same poster, and a new-episode badge appears when
 * last_ep_added parses as dd-MM-yyyy and is close to the current date. A seen icon is shown when
 * the item's id appears in the id list stored in Hawk under "poster_watch". Tapping the poster
 * opens DetailsActivity with the video type and id.
 */
package app.list;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.melbero.movie.DetailsActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

public class SeriesAdapter extends RecyclerView.Adapter {

    List models;

    Context context;


    /**
     * Grows by one "0" on every bind; it is written to Hawk only when no "poster_watch" list is
     * stored yet.
     */
    List<String> watchedIds = new ArrayList<>();

    /**
     * Shared across binds and reset to false at the start of each one, so it only carries the
     * result for the item being bound.
     */
    Boolean isSeen;


    public SeriesAdapter(Context context, List models) {
        this.models = models;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_series, parent, false);
        return new PosterViewHolder(cardView);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing DetailsActivity in the task come to the top with
     * the activities above it finished, instead of stacking another copy.
     */
    private void openDetails(CommonModels posterModel, Bundle bundle, View view) {

        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("vType", posterModel.getVideoType());
        intent.putExtra("id", posterModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent, bundle);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PosterViewHolder viewHolder = (PosterViewHolder) holder;

        final CommonModels model = (CommonModels) models.get(i);


        // getimdb must be non-null because trim is called on it, and the same holds for
        // getisPersian and getVideoType, which are compared with equals.
        viewHolder.qualityText.setText(model.getimdb().trim());
        viewHolder.releaseDateText.setText(model.getReleaseDate());
        viewHolder.titleText.setText(model.getTitle());

        if (model.getisPersian().equals("true")) {
            viewHolder.persianIcon.setVisibility(View.VISIBLE);
        } else viewHolder.persianIcon.setVisibility(View.GONE);

        Glide.with(context).load(model.getImageUrl())

                .placeholder(R.drawable.poster_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.posterImage);

        // Hidden by default so that a recycled holder never keeps a badge; only the date check
        // below turns it back on.
        viewHolder.newEpisodeLayout.setVisibility(View.GONE);

        if (model.getVideoType().equals("tvseries")) {
            viewHolder.secondImage.setVisibility(View.VISIBLE);
            viewHolder.thirdImage.setVisibility(View.VISIBLE);
            // The second and third images load the same URL as the main poster.
            Glide.with(context).load(model.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.secondImage);
            Glide.with(context).load(model.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thirdImage);

            if (model.getlast_ep_added() != null) {
                String date1 = model.getlast_ep_added();
                Date date_end = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    date_end = sdf.parse(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date_end != null) {
                    // Badge series whose last episode was added less than two days away from now
                    Date currentDate = Calendar.getInstance().getTime();
                    // The distance is absolute, so dates on either side of now count. It is
                    // truncated to whole days and 1 is added: 36 hours gives 1 day, then 2, so the
                    // badge shows, while 50 hours gives 2 days, then 3, so it does not.
                    long difference = Math.abs(date_end.getTime() - currentDate.getTime());
                    long min = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    long differenceDates = min + 1;
                    if (differenceDates < 3) {
                        viewHolder.newEpisodeLayout.setVisibility(View.VISIBLE);
                    } else viewHolder.newEpisodeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Movie items hide the extra images; the new-episode badge was already hidden above.
            viewHolder.secondImage.setVisibility(View.GONE);
            viewHolder.thirdImage.setVisibility(View.GONE);
        }

        final Bundle bundle = ActivityOptions
                .makeCustomAnimation(context, R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();

        viewHolder.posterImage.setOnClickListener(v -> openDetails(model, bundle, v));

        watchedIds.add("0");

        isSeen = false;

        // Hawk.get returns null when nothing is stored under the key, and that case seeds the key
        // with watchedIds.
        List<String> listWatch = Hawk.get("poster_watch");
        if (listWatch != null) {
            // The scan does not stop at a match; any equal id marks the item as seen.
            for (int j = 0; j < listWatch.size(); j++) {
                if (listWatch.get(j).equals(model.getId())) {
                    isSeen = true;
                }

            }

        } else
            Hawk.put("poster_watch", watchedIds);

        if (isSeen) {
            viewHolder.seenIcon.setVisibility(View.VISIBLE);
        } else viewHolder.seenIcon.setVisibility(View.GONE);
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        ImageView posterImage;
        ImageView seenIcon;
        ImageView secondImage;
        ImageView thirdImage;
        TextView titleText;
        RelativeLayout newEpisodeLayout;
        TextView qualityText;
        TextView releaseDateText;
        ImageView persianIcon;


        public PosterViewHolder(View view) {
            super(view);

            this.itemRoot = view;
            this.posterImage = view.findViewById(R.id.image);
            this.seenIcon = view.findViewById(R.id.seen);
            this.secondImage = view.findViewById(R.id.image2);
            this.thirdImage = view.findViewById(R.id.image3);
            this.titleText = view.findViewById(R.id.name);
            this.newEpisodeLayout = view.findViewById(R.id.new_episode);
            this.qualityText = view.findViewById(R.id.quality_tv);
            this.releaseDateText = view.findViewById(R.id.release_date_tv);
            this.persianIcon = view.findViewById(R.id.is_persian);

        }
    }
}
