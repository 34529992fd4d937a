/*
 * Shows each CastCrew as an image-and-title tile, using GenreAdapter's holder and the
 * item_image_title layout, with Glide loading the photo. A tap hands the member's id and name to
 * GenreAdapter.openList, so the list screen opens the same way as it does for genres, only with
 * type "star".
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.CastCrew;

/**
 * Cast members with photo and name. Tapping one opens ItemMovieActivity with type "star", which
 * loadMovies sends to getMovieByStarId.
 */
public class CastAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<CastCrew> items;

    public CastAdapter(Context context, List<CastCrew> items, String mode) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreAdapter.GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_title, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreAdapter.GenreViewHolder holder, int position) {
        CastCrew cast = items.get(position);
        holder.titleText.setText(cast.getName());
        // Glide shows poster_placeholder until the photo arrives, including when a recycled tile
        // is waiting for its new image.
        Glide.with(context).load(cast.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // The whole tile is clickable, and the lambda captures this bind's cast member, so a
        // recycled tile opens the member it now shows.
        holder.itemView.setOnClickListener(v ->
                GenreAdapter.openList(context, cast.getId(), cast.getName(), "star"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
