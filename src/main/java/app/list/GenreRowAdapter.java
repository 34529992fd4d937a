/*
 * Renders each GenreModel as a home-screen row: a title, a horizontal nested list of posters built
 * with PosterAdapter, and two "more" buttons. The row's look is chosen from its description and
 * id. The descriptions "movies" and "series" color the start of the title, id "2" swaps the top
 * bar for a background image and uses the "filmnama" poster mode, and ids "3" and "5" color a
 * fixed prefix. The first more button goes through openMoreRow, which opens the newest-movies,
 * updated-series or genre listing. The second goes through openGenre, which always opens the genre
 * listing. A type of "bottom" hides the top bar and shows the second button.
 */
package app.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.melbero.movie.ItemMovieActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.GenreModel;

public class GenreRowAdapter extends RecyclerView.Adapter {

    /**
     * Used both to build the nested adapters and to start ItemMovieActivity; no new-task flag is
     * added, so starting works as-is when this is an Activity context.
     */
    Context context;
    List genres;
    String type;


    public GenreRowAdapter(Context context, List genres, String type) {
        this.genres = genres;
        this.type = type;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_home, parent, false);
        return new RowViewHolder(rowView);
    }

    /**
     * The description picks the target: "movies" sends type "movie" with no id, "series" sends
     * type "series" with id "1", and anything else sends the model's own id and name with type
     * "genre". Each branch also sets a fixed title.
     */
    private void openMoreRow(GenreModel genreModel, View view) {

        Intent intent = new Intent(context, ItemMovieActivity.class);
        if (genreModel.getdescription().equals("movies")) {
            intent.putExtra("title", "جدید ترین سینمایی ها");
            intent.putExtra("type", "movie");
        } else {
            if (genreModel.getdescription().equals("series")) {
                intent.putExtra("title", "سریال های بروز شده");
                intent.putExtra("type", "series");
                intent.putExtra("id", "1");
            } else {
                intent.putExtra("id", genreModel.getId());
                intent.putExtra("title", genreModel.getName());
                intent.putExtra("type", "genre");
            }
        }
        final Bundle bundle = ActivityOptions
                .makeCustomAnimation(context, R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
        context.startActivity(intent, bundle);
    }

    /**
     * Unlike openMoreRow, this ignores the description and always opens the genre listing for the
     * model's id and name.
     */
    private void openGenre(GenreModel genreModel, View view) {

        Intent intent = new Intent(context, ItemMovieActivity.class);
        intent.putExtra("id", genreModel.getId());
        intent.putExtra("title", genreModel.getName());
        intent.putExtra("type", "genre");

        final Bundle bundle = ActivityOptions
                .makeCustomAnimation(context, R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
        context.startActivity(intent, bundle);
    }


    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        GenreRowAdapter.RowViewHolder viewHolder = (GenreRowAdapter.RowViewHolder) holder;

        bindRow(viewHolder, i);
    }

    /**
     * Holders are recycled, so every bind builds a fresh poster adapter and layout manager and
     * resets visibility defaults before the per-row branches change them.
     */
    public void bindRow(final RowViewHolder holder, final int i) {

        final GenreModel model = (GenreModel) genres.get(i);
        PosterAdapter movieAdapter = null;

        // getId is compared with equals, so it must be non-null; the row with id "2" gets the
        // "filmnama" poster mode and every other row gets "main".
        if (!model.getId().equals("2")) {
            movieAdapter = new PosterAdapter(context, model.getList(), "main");
        } else {
            movieAdapter = new PosterAdapter(context, model.getList(), "filmnama");
        }

        holder.nestedList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.nestedList.setAdapter(movieAdapter);
        // Keeps up to 50 offscreen poster views attached to the nested list before they go to the
        // shared recycled pool.
        holder.nestedList.setItemViewCacheSize(50);

        // addOnScrollListener adds rather than replaces, so the listener of an earlier bind of
        // this holder is removed first.
        holder.nestedList.clearOnScrollListeners();
        holder.nestedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the nested list reports it cannot scroll further down at a scroll-state
                // change, the row's image fades to transparent over 500 ms and is then removed
                // from layout.
                if (!recyclerView.canScrollVertically(1)) {

                    holder.imageView.animate().alpha(0.0f).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    holder.imageView.setVisibility(View.GONE);
                                }
                            });
                }

            }
        });

        // Only the exact description "nomore" hides the first more button.
        if (model.getdescription().equals("nomore")) {
            holder.moreButton.setVisibility(View.GONE);
        } else holder.moreButton.setVisibility(View.VISIBLE);

        // These defaults are set before the branches because only the id "2" branch reverses them,
        // and a recycled holder may still show that row's state.
        holder.rowBackground.setVisibility(View.GONE);
        holder.topBar.setVisibility(View.VISIBLE);

        String name = model.getName();
        Spannable spannable = new SpannableString(name);

        // setSpan colors characters 0 to end-1, so the name must be at least that long or setSpan
        // throws IndexOutOfBoundsException. For example, "movies" needs a name of 5 or more
        // characters and colors its first 5.
        if (model.getdescription().equals("movies")) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (model.getdescription().equals("series")) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (model.getId().equals("2")) {
                holder.topBar.setVisibility(View.GONE);
                holder.rowBackground.setVisibility(View.VISIBLE);

            } else if (model.getId().equals("3")) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (model.getId().equals("5")) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // BufferType.SPANNABLE keeps the color spans on the displayed text.
        holder.nameText.setText(spannable, TextView.BufferType.SPANNABLE);

        // The lambdas capture this bind's model, so a recycled holder's buttons open the row it
        // now shows.
        holder.moreButton.setOnClickListener(v -> openMoreRow(model, v));
        holder.moreButton2.setOnClickListener(v -> openGenre(model, v));

        // This runs last, so for "bottom" rows it overrides the top bar visibility that the
        // earlier branches set.
        if (type.equals("bottom")) {
            holder.topBar.setVisibility(View.GONE);
            holder.moreButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static because it needs nothing from the adapter instance; it only caches the row's views.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        RecyclerView nestedList;
        ImageView rowBackground;
        TextView moreButton;
        LinearLayout backgroundLayout;
        TextView moreButton2;
        ImageView imageView;
        RelativeLayout topBar;

        public RowViewHolder(View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.tv_name);
            this.nestedList = itemView.findViewById(R.id.recyclerView);
            this.rowBackground = itemView.findViewById(R.id.recyclerViewbg);
            this.moreButton = itemView.findViewById(R.id.btn_more);
            this.backgroundLayout = itemView.findViewById(R.id.backgenre);
            this.moreButton2 = itemView.findViewById(R.id.btn_more2);
            this.imageView = itemView.findViewById(R.id.image);
            this.topBar = itemView.findViewById(R.id.top_bar);
        }
    }
}
