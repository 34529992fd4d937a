/*
 * Lists past search titles as text rows in item_text and passes a tapped title to
 * SearchFragment.setSearchText. The search box is refilled there, and its own watcher runs the
 * query, so this adapter starts no search itself. Only getTitle is read from each CommonModels.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.home.SearchFragment;

import org.melbero.movie.R;
import org.melbero.movie.models.CommonModels;

/**
 * Past search queries (title only). Tapping one puts it back in the search box; the box's text
 * watcher then runs the search.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final List<CommonModels> items;

    public HistoryAdapter(Context context, List<CommonModels> items, String type, String screen, String mode) {
        this.items = items;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The title is read once per bind and captured below, so a recycled row sends the query it
        // currently displays.
        String title = items.get(position).getTitle();
        holder.titleText.setText(title);
        holder.titleText.setOnClickListener(v -> SearchFragment.setSearchText(title));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shared beyond this adapter: CategoryAdapter in package adapters binds its rows with this
     * holder too.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public, unlike GenreViewHolder's fields, because CategoryAdapter in another package sets
         * its text and click listener.
         */
        public final TextView titleText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.name);
        }
    }
}
