/*
 * Handles events for voice players. It starts a player when it is ready unless playback is paused
 * and logs errors by type. On completion it removes the entry stored under the player's label from
 * GameSupport.voices and releases that player.
 */
package app.audio;

import android.util.Log;

import b.b.a.c.x;

import java.util.Objects;

public final class VoiceListener implements SoundPlayer.SoundListener{

    public VoiceListener(){
    }

    @Override
    public void onReady(SoundPlayer player) {
        // resumeAll を呼び出せるようにペンディングにする
        if (!GameSupport.paused) {
            player.play();
        }
    }

    @Override
    public void onComplete(SoundPlayer player) {
        String label = player.label;

        Log.d("GSMediaPlayerManager", String.format("====== voice complete on (%s)", label));

        // The lookup uses player.label while playVoice stores entries by path, so the label must
        // equal that path; otherwise requireNonNull throws NullPointerException.
        synchronized (GameSupport.voices) {
            SoundPlayer deletePlayer = GameSupport.voices.get(label);
            GameSupport.voices.remove(label);

            Objects.requireNonNull(deletePlayer).release();
        }

        Log.d("GSMediaPlayerManager", String.format("--- removeVoice(%s) ---", label));

    }

    @Override
    public void onError(SoundPlayer player, int ERROR_TYPE, final x err) {
        String errMessage;

        // Unlike SeListener, source and renderer errors also append err.a().getMessage(), and no
        // label prefix is added.
        switch (err.b) {
            case 3:
                errMessage = "createVoice ==> TYPE_OUT_OF_REMOTE: " + err.a().getMessage();
                break;
            case 0:
                errMessage = "createVoice => TYPE_SOURCE: " + err.a().getMessage();
                break;
            case 4:
                errMessage = "createVoice ==> TYPE_OUT_OF_MEMORY: " + err.a().getMessage();
                break;
            case 2:
                errMessage = "createVoice ==> TYPE_UNEXPECTED: " + err.a().getMessage();
                break;
            case 1:
                errMessage = "createVoice > TYPE_RENDERER: " + err.a().getMessage();
                break;
            default:
                errMessage = "createVoice ==> TYPE_UNKNOWN:";
                break;
        }

        Log.e("GSMediaPlayerManager", errMessage);
        err.printStackTrace();
    }
}
