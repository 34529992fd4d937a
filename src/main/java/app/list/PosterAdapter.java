/*
 * Binds one genre row's CommonModels to item_poster tiles and owns openDetails, the shared way
 * into DetailsActivity that MovieAdapter and SlideAdapter also call. The mode chosen at
 * construction decides, for every tile, whether the wide poster or the thumbnail is loaded.
 */
package app.list;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.DetailsActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Horizontal posters of one genre row. Mode "filmnama" shows the wide poster image, "main" the
 * thumbnail. Tapping a poster opens its details.
 */
public class PosterAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<CommonModels> items;
    /**
     * Compared with equals in each bind, so it must not be null.
     */
    private final String mode;

    public PosterAdapter(Context context, List<CommonModels> items, String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    /**
     * Starts DetailsActivity like SeriesAdapter does: vType "movie" or "tvseries" and the id.
     */
    public static void openDetails(Context context, String vType, String id) {
        Intent intent = new Intent(context, DetailsActivity.class);
        // The extras are vType and id, both strings.
        intent.putExtra("vType", vType);
        intent.putExtra("id", id);
        // NEW_TASK lets callers pass a non-activity context. CLEAR_TOP means that if a
        // DetailsActivity is already in the task, the activities above it are closed and that
        // instance gets this intent, rather than a new one being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context,
                R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }

    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreAdapter.GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreAdapter.GenreViewHolder holder, int position) {
        CommonModels model = items.get(position);
        holder.titleText.setText(model.getTitle());
        // Only the exact string "filmnama" picks getPosterUrl; "main" or any other value falls to
        // getImageUrl.
        Glide.with(context).load(mode.equals("filmnama") ? model.getPosterUrl() : model.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // The model is captured per bind, so a recycled tile opens the details of the title it now
        // shows.
        holder.itemView.setOnClickListener(v -> openDetails(context, model.getVideoType(), model.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
