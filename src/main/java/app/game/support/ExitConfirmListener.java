/*
 * A dialog click handler that calls exitApp(true) on the activity; the which index is ignored, so
 * every button this listener is attached to exits.
 */
package app.game.support;

import android.content.DialogInterface;

import jp.co.prilaro.games.garusin.MainActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitConfirmListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.exitApp(true);
    }
}
