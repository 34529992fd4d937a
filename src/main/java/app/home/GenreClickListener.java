/*
 * Opens a single-choice dialog of genre names, with none preselected, when its view is clicked,
 * and passes that view to a GenreDialogClickListener. That listener relies on the names array
 * having one more leading entry than the genre list.
 */
package app.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class GenreClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;
    final String[] genreNames;
    final List genres;

    GenreClickListener(SearchFragment searchFragment, String[] genreNames, List genres) {
        this.searchFragment = searchFragment;
        this.genreNames = genreNames;
        this.genres = genres;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.searchFragment.mainActivity);
        builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0698\u0627\u0646\u0631");
        builder.setSingleChoiceItems(this.genreNames, -1, new GenreDialogClickListener(this, view));
        builder.show();
    }
}
