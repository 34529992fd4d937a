/*
 * Binds CommonModels to image-and-title tiles and routes taps to openList, which packs id, title
 * and type into an ItemMovieActivity intent. GenreViewHolder and openList are shared across
 * app.list: the cast, country, live TV, poster, search-result and slide adapters reuse the holder,
 * and the cast and country adapters call openList with their own type. The type given to the
 * constructor is the same for every tile of one adapter.
 */
package app.list;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.ItemMovieActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Genre or category tiles. Tapping one opens ItemMovieActivity with the tile's id and title and
 * the adapter's type ("genre" or "category").
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<CommonModels> items;
    /**
     * Sent unchanged as the "type" extra for every tile of this adapter.
     */
    private final String type;

    public GenreAdapter(Context context, List<CommonModels> items, String type, String screen) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    /**
     * Opens the movie list of one genre, category, country or star; ItemMovieActivity picks the
     * endpoint from type.
     */
    public static void openList(Context context, String id, String title, String type) {
        Intent intent = new Intent(context, ItemMovieActivity.class);
        // Extras id, title and type are all strings; the title is passed as well as the id, so the
        // opened list has its heading without another lookup.
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // No task flags are set, so context must be one that can start activities on its own, such
        // as an Activity; starting from a non-activity context without FLAG_ACTIVITY_NEW_TASK
        // throws.
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context,
                R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_title, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        CommonModels model = items.get(position);
        holder.titleText.setText(model.getTitle());
        Glide.with(context).load(model.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // The lambda captures this bind's model, so a recycled tile opens the list for the title
        // it currently shows.
        holder.itemView.setOnClickListener(v -> openList(context, model.getId(), model.getTitle(), type));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fields are package-private, so only adapters in app.list can reach them. Those in other
     * packages use HistoryViewHolder instead.
     */
    public static class GenreViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView titleText;

        public GenreViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // The text view has the id name, the id that bindSlide and the other holders also look
            // up for their title.
            titleText = itemView.findViewById(R.id.name);
        }
    }
}
