/*
 * Binds each TvCategory to a one-line text row, reusing HistoryAdapter's view holder and the
 * item_text layout, and turns a tap on that text into an ItemTVActivity launch. The list is stored
 * as passed in, so the rows follow whatever the caller puts in it once the adapter is notified.
 */
package adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.HistoryAdapter;

import org.melbero.movie.ItemTVActivity;
import org.melbero.movie.R;
import org.melbero.movie.network.model.TvCategory;

/**
 * Live TV categories by name. Tapping one opens ItemTVActivity with the category's channels.
 */
public class CategoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final Context context;
    private final List<TvCategory> items;

    public CategoryAdapter(Context context, List<TvCategory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This holder type comes from package app.list and can be used here only because
        // HistoryViewHolder and its titleText field are public.
        return new HistoryAdapter.HistoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.HistoryViewHolder holder, int position) {
        TvCategory category = items.get(position);
        holder.titleText.setText(category.getLiveTvCategory());
        // The listener sits on titleText, not on itemView, so only taps on the text view react.
        holder.titleText.setOnClickListener(v -> {
            Intent intent = new Intent(context, ItemTVActivity.class);
            intent.putExtra("title", category.getLiveTvCategory());
            intent.putExtra("id", category.getLiveTvCategoryId());
            // The extras are the category name, its id and the fixed type "tv"; the category is
            // captured per bind, so a recycled row launches for the category it now shows.
            intent.putExtra("type", "tv");
            // LiveTvActivity gives the application context, which needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The options bundle applies the slide_in_left and slide_out_right animations to this
            // launch.
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context,
                    R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
