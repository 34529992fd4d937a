/*
 * When an animation ends, sets the owning DetailsActivity's details panel to GONE so it takes no
 * layout space.
 */
package org.melbero.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewListener extends AnimatorListenerAdapter {
    final DetailsActivity activity;

    HideViewListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.detailsPanel.setVisibility(View.GONE);
    }
}
