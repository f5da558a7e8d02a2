/*
 * When the system UI visibility changes, reapplies flag value 7942 to the decor view and replaces
 * itself with an ImmersiveModeListener, which handles every later change.
 */
package app.game.support;

import android.view.View;

import jp.co.prilaro.games.garusin.MainActivity;

public final class FullscreenRestorer implements View.OnSystemUiVisibilityChangeListener {
    public final MainActivity activity;

    public FullscreenRestorer(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(final int visibility) {
        View decorView = this.activity.getWindow().getDecorView();

        decorView.setSystemUiVisibility(7942);
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(decorView));
    }
}
