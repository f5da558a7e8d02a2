/*
 * Keeps the given decor view at flags 7942 by reapplying them on every visibility change, and it
 * stays registered afterwards.
 */
package app.game.support;

import android.view.View;

public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public ImmersiveModeListener(View decorView) {
        this.decorView = decorView;
    }

    @Override
    public final void onSystemUiVisibilityChange(final int visibility) {
        decorView.setSystemUiVisibility(7942);
    }
}
