/*
 * Opens a single-choice dialog of country names, with no item preselected, when its view is
 * clicked, and hands that view to a CountryDialogClickListener. The names array holds one more
 * leading entry than the country list, and the dialog listener depends on that offset.
 */
package app.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class CountryClickListener implements View.OnClickListener {
    final List countries;
    final String[] countryNames;
    final SearchFragment searchFragment;

    CountryClickListener(SearchFragment searchFragment, String[] countryNames, List countries) {
        this.searchFragment = searchFragment;
        this.countryNames = countryNames;
        this.countries = countries;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.searchFragment.mainActivity);
        builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0634\u0648\u0631");
        builder.setSingleChoiceItems(this.countryNames, -1, new CountryDialogClickListener(this, view));
        builder.show();
    }
}
