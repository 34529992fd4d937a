/*
 * An animator listener that does nothing when the animation ends, and keeps a reference to the
 * DetailsActivity it was made for.
 */
package org.melbero.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NoopAnimationListener extends AnimatorListenerAdapter {
    final DetailsActivity activity;

    NoopAnimationListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
