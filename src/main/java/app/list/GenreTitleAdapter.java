/*
 * Shows a horizontal strip of genre titles with exactly one drawn in the accent color and the rest
 * in white. Tapping a title sends that genre as a one-item list to HomeFragment.updateBottomList.
 * The tap also resets the previously highlighted holder to white, highlights the tapped one and
 * records its position. selectedPosition starts at 0, so the first title is highlighted when it is
 * first bound. The holder is an inner class because its constructor reads screen, and it looks up
 * longCover only when screen is not "home".
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.GenreModel;
import app.home.HomeFragment;

public class GenreTitleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List genres;
    private String label;
    private String screen;

    public GenreTitleAdapter(Context context, List genres, String label, String screen) {
        this.context = context;
        this.genres = genres;
        this.label = label;
        this.screen = screen;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genre_title, parent, false);
        return new TitleViewHolder(cardView);
    }


    /**
     * selectedHolder[0] can be null before the selected position has been bound, so null is
     * ignored.
     */
    private void resetHighlight(TitleViewHolder holder) {
        if (holder != null) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
        }
    }

    /**
     * A one-element array so the click listener can replace the selected holder and reset its
     * highlight; a rebind highlights the holder showing selectedPosition.
     */
    final TitleViewHolder[] selectedHolder = {null};
    /** Position of the selected title; 0 until another is tapped. */
    int selectedPosition = 0;

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final TitleViewHolder viewHolder = (TitleViewHolder) holder;
        bindTitle(viewHolder, i);
    }

    /**
     * A null model leaves the recycled holder's old text and listener untouched.
     */
    public void bindTitle(final TitleViewHolder holder, final int i) {

        final GenreModel model = (GenreModel) genres.get(i);

        if (model != null) {
            holder.nameText.setText(model.getName());
            // Set to white first so that a recycled holder that was highlighted for another
            // position does not keep the accent color.
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));

            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collections.singletonList gives an immutable one-element list holding only
                    // the tapped genre.
                    HomeFragment.updateBottomList(Collections.singletonList(model));

                    // The old holder is reset before the new one is stored. For example, with 0
                    // selected and title 3 tapped, holder 0 turns white, holder 3 turns accent,
                    // and selectedPosition becomes 3.
                    GenreTitleAdapter.this.resetHighlight(selectedHolder[0]);
                    holder.nameText.setTextColor(GenreTitleAdapter.this.context.getResources().getColor(R.color.colorAccent));
                    selectedHolder[0] = holder;
                    selectedPosition = i;
                }
            });

            // Whenever the selected position is bound, it is highlighted and recorded as selected.
            if (i == selectedPosition) {
                holder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorAccent));
                selectedHolder[0] = holder;
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RelativeLayout backgroundLayout;
        ImageView longCover;

        public TitleViewHolder(View view) {
            super(view);

            this.nameText = view.findViewById(R.id.genre_name_tv);
            this.backgroundLayout = view.findViewById(R.id.backcolors);
            // On the "home" screen longCover stays null, so code that uses it must handle that.
            if (!screen.equals("home"))
                this.longCover = view.findViewById(R.id.longcover);

        }
    }
}
