// Stand-in for the obfuscated media player (a player with states, listeners, audio attributes and
// audio focus): hands on to android.media.MediaPlayer.
package b.b.a.c;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.concurrent.CopyOnWriteArraySet;

public class q0 {
    public final Context a;
    /** Renderers: one audio renderer. */
    public final n0[] b_4;
    /** The player's internal part: messages and event listeners. */
    public final q c;
    /** Audio attribute listeners. */
    public final CopyOnWriteArraySet<b.b.a.c.v0.k> g = new CopyOnWriteArraySet<>();
    /** Audio focus. */
    public final q o_2;
    /** Current audio attributes. */
    public b.b.a.c.v0.i_2 w = null;
    /** Volume. */
    public float x = 1.0f;
    /** Released. */
    public boolean C = false;

    public MediaPlayer media = null;
    public boolean playWhenReady = false;
    public int command = 1;
    public int state = 1;
    public int repeatMode = 0;
    /** A seek asked for before the media was prepared. */
    public long pendingSeek = -1;

    public q0(Context a, n0[] b_4, Object d, Object e, Object f, Object g, Object c, Object h) {
        this.a = a;
        this.b_4 = b_4;
        this.c = new q(this, a);
        this.o_2 = new q(this, a);
    }

    public static class b_2 {
        public final Context a;
        public final n0[] b_4 = {new n0(1)};
        public Object c = null;
        public Object d = null;
        public Object e = null;
        public Object f = null;
        public Object g = null;
        public Object h = null;
        /** Built. */
        public boolean i = false;

        public b_2(Context a) {
            this.a = a;
        }
    }

    /** Thread check. */
    public void w() {
    }

    /** Prepares the source's Uri. */
    public void n(b.b.a.c.c1.s source, boolean resetPosition, boolean resetState) {
        if (media != null) {
            media.release();
        }
        final MediaPlayer player = new MediaPlayer();
        media = player;
        pendingSeek = -1;
        player.setVolume(x, x);
        player.setLooping(repeatMode == 1);
        if (w != null) {
            c.apply(w);
        }
        player.setOnPreparedListener(mp -> {
            if (mp == media) {
                if (pendingSeek >= 0) {
                    mp.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                setState(3);
                apply();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == media && repeatMode != 1) {
                setState(4);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == media) {
                error(new java.io.IOException(String.format("media error (%d,%d)", what, extra)));
            }
            return true;
        });
        try {
            player.setDataSource(a, (Uri) source.a);
            setState(2);
            player.prepareAsync();
        } catch (Exception ex) {
            error(ex);
        }
    }

    public void error(Exception cause) {
        setState(1);
        for (r.a_2 holder : c.h) {
            holder.a.v(new x(0, cause));
        }
    }

    /**
     * Tells listeners on every call, even when the state is unchanged; ExoPlayer reports
     * onPlayerStateChanged only when state or play-when-ready changes.
     */
    public void setState(int next) {
        state = next;
        for (r.a_2 holder : c.h) {
            holder.a.f(playWhenReady, next);
        }
    }

    /** Starts or pauses the media player as play-when-ready, focus and state say. */
    public void apply() {
        if (media == null || state != 3) {
            return;
        }
        if (playWhenReady && command != -1) {
            media.start();
        } else if (media.isPlaying()) {
            media.pause();
        }
    }

    public void r(boolean pwr) {
        v(pwr, o_2.d(pwr, state));
    }

    /** Applies play-when-ready with the audio-focus command (-1 does not play). */
    public void v(boolean pwr, int command) {
        // Listeners hear nothing of a new play-when-ready here, while ExoPlayer calls
        // onPlayerStateChanged when it changes.
        this.playWhenReady = pwr;
        this.command = command;
        apply();
    }

    public boolean e() {
        return playWhenReady;
    }

    public int g() {
        return state;
    }

    public boolean k() {
        return state == 3 && playWhenReady && command != -1;
    }

    public long i() {
        return media != null && (state == 3 || state == 4) ? media.getCurrentPosition() : 0L;
    }

    public int h() {
        return 0;
    }

    public void p(int window, long ms) {
        if (media == null || state < 3) {
            pendingSeek = ms;
            return;
        }
        media.seekTo((int) ms);
        if (state == 4) {
            setState(3);
        }
        for (r.a_2 holder : c.h) {
            holder.a.i(1);
        }
        apply();
    }

    public void s(int mode) {
        // Only mode 1 loops; ExoPlayer's mode 2, repeat all, also repeats a lone item, but here it
        // ends after one pass.
        repeatMode = mode;
        if (media != null) {
            media.setLooping(mode == 1);
        }
    }

    public void t(float volume) {
        x = volume;
        if (media != null) {
            media.setVolume(volume, volume);
        }
    }

    public void u(boolean reset) {
        if (media != null) {
            media.release();
            media = null;
        }
        // Clears play-when-ready, unlike ExoPlayer's stop, which keeps it as it was.
        playWhenReady = false;
        setState(1);
    }

    public void o() {
        if (media != null) {
            media.release();
            media = null;
        }
        o_2.d(false, 1);
        C = true;
    }
}
