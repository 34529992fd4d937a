/*
 * Shows genre names as tappable text rows; tapping one opens ItemMovieActivity listing that genre.
 * Each tap builds an intent with the genre id, its name as the title and the type "genre", then
 * starts it from the application context with slide animations. The item list is a raw List whose
 * elements are cast to Genre when read.
 */
package app.list;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.melbero.movie.ItemMovieActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.single_details.Genre;
import org.melbero.movie.utils.MyAppClass;

public class GenreAdapter2 extends RecyclerView.Adapter<GenreAdapter2.GenreViewHolder> {

    private List items;
    private Activity activity;

    public GenreAdapter2(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GenreViewHolder genreViewHolder, int i) {
        bindGenre(genreViewHolder, i);
    }


    /**
     * The listener captures position, not the Genre itself, so a tap looks up the item currently
     * at that index.
     */
    public void bindGenre(GenreViewHolder holder, final int position) {

        final TextView textView = holder.titleText;

        textView.setText(((Genre) items.get(position)).getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchIntent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                searchIntent.putExtra("id", ((Genre) items.get(position)).getGenreId());
                searchIntent.putExtra("title", ((Genre) items.get(position)).getName());
                searchIntent.putExtra("type", "genre");
                // This flag is needed because the start call goes through the application context,
                // which is not an Activity.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(searchIntent, bndlanimation);

            }
        });

    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating without a parent means item_genre's root layout parameters are not resolved
        // against the list.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_genre, null);

        return new GenreViewHolder(view);
    }


    public class GenreViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;

        public GenreViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
