/*
 * Applies a genre pick. The chosen name goes into the clicked view, which must be a TextView, its
 * id becomes the SearchFragment's genreId for later searches, and the dialog closes.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.melbero.movie.models.single_details.Genre;

class GenreDialogClickListener implements DialogInterface.OnClickListener {
    final GenreClickListener parentListener;
    final View targetView;

    GenreDialogClickListener(GenreClickListener genreClickListener, View view) {
        this.parentListener = genreClickListener;
        this.targetView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.targetView).setText(this.parentListener.genreNames[i]);
        // Index 0 is the "all genres" entry
        if (i != 0) {
            // Choice i reads genre i - 1, past the extra leading name, so choice 1 takes index 0.
            // A non-numeric id makes parseInt throw.
            this.parentListener.searchFragment.genreId = Integer.parseInt(((Genre) this.parentListener.genres.get(i - 1)).getGenreId());
        } else {
            this.parentListener.searchFragment.genreId = 0;
        }
        dialogInterface.dismiss();
    }
}
