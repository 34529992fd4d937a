/*
 * Shows each country from a CommonModels list as an image-and-title tile, with GenreAdapter's
 * holder, the item_image_title layout and Glide for the image. A tap goes through
 * GenreAdapter.openList with type "country", so the launch extras and animation match those of the
 * genre tiles.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Country tiles of the home screen. Tapping one opens ItemMovieActivity with type "country".
 */
public class CountryAdapter2 extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<CommonModels> items;

    public CountryAdapter2(Context context, List<CommonModels> items, String screen) {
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
        CommonModels model = items.get(position);
        holder.titleText.setText(model.getTitle());
        // The image comes from getImageUrl, and poster_placeholder fills the tile while it loads.
        Glide.with(context).load(model.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // The id and title are read from the model captured at this bind, so after recycling the
        // tile opens the country whose title it now displays.
        holder.itemView.setOnClickListener(v ->
                GenreAdapter.openList(context, model.getId(), model.getTitle(), "country"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
