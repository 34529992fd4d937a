package app.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Trailers and other slides, held in CommonModels as HomeFragment and SlideListFragment fill them:
 * videoType = action type, fileSize = action id, posterUrl = action url.
 */
public class SlideAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<CommonModels> items;

    public SlideAdapter(Context context, List<CommonModels> items, String mode) {
        this.context = context;
        this.items = items;
    }

    /**
     * Runs a slide's action: "movie" or "tvseries" opens the details of actionId, any other type
     * with a url opens the url.
     */
    public static void openAction(Context context, String actionType, String actionId, String actionUrl) {
        if ("movie".equals(actionType) || "tvseries".equals(actionType)) {
            PosterAdapter.openDetails(context, actionType, actionId);
        } else if (actionUrl != null && !actionUrl.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreAdapter.GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreAdapter.GenreViewHolder holder, int position) {
        CommonModels model = items.get(position);
        holder.titleText.setText(model.getTitle());
        Glide.with(context).load(model.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v ->
                openAction(context, model.getVideoType(), model.getFileSize(), model.getPosterUrl()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
