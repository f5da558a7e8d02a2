/*
 * Sets up two views for a cross-fade: the one to show is visible but transparent, and the one to
 * hide is visible and opaque.
 */
package app.billing.manager;

import android.view.View;

public class ViewPair {
    public final View showView;
    public final View hideView;

    public ViewPair(View showView, View hideView) {
        this.showView = showView;
        this.hideView = hideView;
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        hideView.setAlpha(1f);
        hideView.setVisibility(View.VISIBLE);
    }
}
