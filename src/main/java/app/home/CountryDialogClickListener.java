/*
 * Applies a country pick. The chosen name goes into the clicked view, which must be a TextView,
 * its id is stored as the SearchFragment's countryId, and the dialog closes.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.melbero.movie.models.single_details.Country;

class CountryDialogClickListener implements DialogInterface.OnClickListener {
    final CountryClickListener parentListener;
    final View targetView;

    CountryDialogClickListener(CountryClickListener countryClickListener, View view) {
        this.parentListener = countryClickListener;
        this.targetView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.targetView).setText(this.parentListener.countryNames[i]);
        // Index 0 is the "all countries" entry
        if (i != 0) {
            // Choice i reads list item i - 1 to skip the extra leading name; for example, choice 3
            // takes index 2. A non-numeric id makes parseInt throw.
            this.parentListener.searchFragment.countryId = Integer.parseInt(((Country) this.parentListener.countries.get(i - 1)).getCountryId());
        } else {
            this.parentListener.searchFragment.countryId = 0;
        }
        dialogInterface.dismiss();
    }
}
