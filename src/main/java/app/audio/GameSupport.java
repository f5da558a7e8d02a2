package app.audio;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

/**
 * Shared audio state: the context set by AudioManager, the pause flag, and the SE and voice players.
 */
public class GameSupport {
    public static Context context = null;
    public static boolean paused = false;

    /** SE players by their UUID key. */
    public static final HashMap<String, SoundPlayer> sounds = new HashMap<>();
    /** Voice players by path. */
    public static final HashMap<String, SoundPlayer> voices = new HashMap<>();

    /**
     * True while audio is paused, and before an AudioManager has set the context.
     */
    public static boolean isBlocked() {
        return paused || Objects.isNull(context);
    }

    public static SoundPlayer createPlayer(String path, float volume, SoundPlayer.SoundListener listener) {
        SoundPlayer player = new SoundPlayer();
        player.label = path;
        player.init(context, listener);
        return player;
    }
}
