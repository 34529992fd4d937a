/*
 * When an animation ends, sets the DetailsActivity's episodes layout to GONE and makes its cover
 * image visible, swapping the two in place.
 */
package org.melbero.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowContentListener extends AnimatorListenerAdapter {
    final DetailsActivity activity;

    ShowContentListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.episodesLayout.setVisibility(View.GONE);
        activity.coverImage.setVisibility(View.VISIBLE);
    }
}
