package app.game.engine.runtime.support.audio;

import app.audio.GameSupport;
import app.audio.SoundPlayer;

import java.util.HashMap;

/**
 * The registered players as GSWebviewApi looks them up: voices by path, SEs by key.
 */
public class SoundRegistry {
    public static final HashMap<String, SoundPlayer> voices = GameSupport.voices;

    public static SoundPlayer get(String id) {
        synchronized (GameSupport.sounds) {
            return GameSupport.sounds.get(id);
        }
    }

    public static SoundPlayer[] getAll() {
        synchronized (GameSupport.sounds) {
            return GameSupport.sounds.values().toArray(new SoundPlayer[0]);
        }
    }
}
