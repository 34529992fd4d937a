/*
 * Binds followed titles to item_movie_row rows holding a thumbnail, a title and a second line from
 * getupdate_text, with Glide for the image. A tap goes through PosterAdapter.openDetails, so these
 * rows open DetailsActivity with the same extras, flags and animation as the posters.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Followed titles, one row each with thumbnail, title and the latest update text. Tapping a row
 * opens its details.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private final Context context;
    private final List<CommonModels> items;

    public MovieAdapter(Context context, List<CommonModels> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        CommonModels model = items.get(position);
        holder.titleText.setText(model.getTitle());
        // The second line comes from getupdate_text and is shown exactly as it is given.
        holder.updateText.setText(model.getupdate_text());
        Glide.with(context).load(model.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // getVideoType is passed as vType, so it must hold one of the values openDetails expects,
        // "movie" or "tvseries"; the model is captured per bind, so recycled rows stay correct.
        holder.itemView.setOnClickListener(v ->
                PosterAdapter.openDetails(context, model.getVideoType(), model.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Has its own holder because the row layout carries a third view, update_text, that
     * GenreViewHolder does not look up.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView titleText;
        final TextView updateText;

        public MovieViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.name);
            // update_text must exist in item_movie_row; if it is missing, findViewById returns
            // null and the setText call in onBindViewHolder fails.
            updateText = itemView.findViewById(R.id.update_text);
        }
    }
}
