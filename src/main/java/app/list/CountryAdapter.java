/*
 * Lists country names as tappable text rows; a tap opens ItemMovieActivity filtered to that
 * country. The intent carries the country id, its name as the title, and the type "country", and
 * it is started with a custom slide-in and slide-out animation. Items are held as a raw List and
 * cast to Country each time one is read.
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
import org.melbero.movie.models.single_details.Country;
import org.melbero.movie.utils.MyAppClass;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private List items;
    private Activity activity;

    public CountryAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder genreViewHolder, int i) {
        bindCountry(genreViewHolder, i);
    }

    /**
     * position is captured as final, and the click handler reads items.get(position) when tapped,
     * so it uses whatever Country sits at that index at click time.
     */
    public void bindCountry(CountryViewHolder holder, final int position) {

        final TextView textView = holder.nameText;

        textView.setText(((Country) items.get(position)).getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchIntent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                searchIntent.putExtra("id", ((Country) items.get(position)).getCountryId());
                searchIntent.putExtra("title", ((Country) items.get(position)).getName());
                searchIntent.putExtra("type", "country");
                // The activity is started from the application context rather than an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Passing the bundle to startActivity makes the new screen slide in from the left
                // while the current one slides out to the right.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(searchIntent, bndlanimation);

            }
        });
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The row is inflated with no parent, so the root layout_ attributes in item_genre are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_genre, null);

        return new CountryViewHolder(view);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        public CountryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.text_view_item_genre_title);

        }
    }
}
