/*
 * Handles events for sound-effect players made by AudioManager.playSe. It starts a player when it
 * is ready unless playback is paused and logs errors with the player's label. On completion it
 * removes the player from GameSupport.sounds by its key and releases it.
 */
package app.audio;

import android.util.Log;

import b.b.a.c.x;

import java.util.Objects;

public final class SeListener implements SoundPlayer.SoundListener{

    public SeListener() {
    }

    @Override
    public void onReady(SoundPlayer player) {
        // resumeAll を呼び出せるようにペンディングにする
        if (!GameSupport.paused) {
            player.play();
        }
    }

    @Override
    public void onError(SoundPlayer player, int ERROR_TYPE, final x err) {
        String label = player.label;

        String errMessage;

        // Codes 0 and 1, and any unknown code, are logged without an exception message; codes 2, 3
        // and 4 append err.a().getMessage().
        switch (err.b) {
            case 3:
                errMessage = String.format("[%s]", label) + "createSe ==> TYPE_REMOTE: " + err.a().getMessage();
                break;
            case 0:
                errMessage = String.format("[%s]", label) + "createSe => TYPE_SOURCE: ";
                break;
            case 4:
                errMessage = String.format("[%s]", label) + "createSe ==> TYPE_OUT_OF_MEMORY: " + err.a().getMessage();
                break;
            case 2:
                errMessage = String.format("[%s]", label) + "createSe ==> TYPE_UNEXPECTED: " + err.a().getMessage();
                break;
            case 1:
                errMessage = String.format("[%s]", label) + "createSe > TYPE_RENDERER: ";
                break;
            default:
                errMessage = String.format("[%s]", label) + "createSe ==> TYPE_UNKNOWN:";
                break;
        }

        Log.e("GSMediaPlayerManager", errMessage);
        err.printStackTrace();
    }

    @Override
    public void onComplete(SoundPlayer player) {
        final String key = player.key;

        Log.d("GSMediaPlayerManager", String.format("====== se complete on (%s:%s)", player.label, key));

        int total;

        // Runs while the player's own monitor is held. The entry must still be in the map, because
        // requireNonNull throws NullPointerException when releaseSes has already cleared it.
        synchronized (GameSupport.sounds) {
            SoundPlayer deletePlayer = GameSupport.sounds.get(key);
            GameSupport.sounds.remove(key);

            Objects.requireNonNull(deletePlayer).release();

            total = GameSupport.sounds.size();
        }

        Log.d("GSMediaPlayerManager", String.format("--- removeSe(%d:%s) ---", total, key));
    }
}
