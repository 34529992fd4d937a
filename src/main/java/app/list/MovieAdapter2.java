/*
 * Binds search results, the network-layer CommonModel, to poster tiles using item_poster and
 * GenreAdapter's holder. Unlike the other adapters it opens nothing itself: each tap is handed to
 * the listener that the host screen sets, which decides where to go.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.network.model.CommonModel;

/**
 * Search results with poster and title. A tap goes to the listener, which opens the details.
 */
public class MovieAdapter2 extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    /**
     * Receives the tapped item as the network CommonModel, not the CommonModels type the other
     * list adapters bind.
     */
    public interface OnMovieClickListener {
        void onItemClick(CommonModel item);
    }

    private final List<CommonModel> items;
    private final Context context;
    private OnMovieClickListener listener;

    public MovieAdapter2(List<CommonModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * The click lambda reads this field when the tap happens, not when the row is bound, so a
     * listener set later takes over for every tile already shown.
     */
    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreAdapter.GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreAdapter.GenreViewHolder holder, int position) {
        CommonModel item = items.get(position);
        holder.titleText.setText(item.getTitle());
        // The image is the thumbnail URL, with poster_placeholder shown while it loads.
        Glide.with(context).load(item.getThumbnailUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
