// Stand-in for the obfuscated player internals: the message and event-listener part (c) and the
// audio-focus part (o_2) of the media player stand-in q0.
package b.b.a.c;

import android.content.Context;
import android.media.AudioAttributes;

import java.util.concurrent.CopyOnWriteArrayList;

public class q {
    public final q0 player;
    public final Context context;
    /** Event listeners. */
    public final CopyOnWriteArrayList<r.a_2> h = new CopyOnWriteArrayList<>();
    /** Audio attributes that focus is asked for. */
    public b.b.a.c.v0.i_2 d = null;
    /** Focus gain; 0 asks for none. */
    public int f = 0;

    public q(q0 player, Context context) {
        this.player = player;
        this.context = context;
    }

    public m0 m(n0 renderer) {
        return new m0(this, renderer);
    }

    /** Applies the attributes to the media player. */
    public void apply(b.b.a.c.v0.i_2 attr) {
        if (player.media != null) {
            player.media.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(attr.a).setUsage(attr.c).build());
        }
    }

    /** Returns 1 to play or -1 not to, asking the system's audio focus of gain f. */
    public int d(boolean playWhenReady, int state) {
        android.media.AudioManager manager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!playWhenReady) {
            if (f != 0) {
                manager.abandonAudioFocus(null);
            }
            return -1;
        }
        if (f == 0) {
            return 1;
        }
        int granted = manager.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC, f);
        return granted == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 1 : -1;
    }
}
