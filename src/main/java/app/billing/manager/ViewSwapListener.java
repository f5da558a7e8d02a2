/*
 * Animator listener that ends a swap set up by ViewPair: when the animation ends, showView is made
 * visible and hideView is set to GONE, so it no longer takes up layout space.
 */
package app.billing.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewSwapListener extends AnimatorListenerAdapter {
    public final ViewPair views;

    public ViewSwapListener(ViewPair views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        views.showView.setVisibility(View.VISIBLE);
        views.hideView.setVisibility(View.GONE);
    }
}
