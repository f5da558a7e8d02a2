/*
 * Adds loop-point and one-shot interruption handling on top of SoundPlayer for background music.
 * playFrom records the start and loop positions and sets the repeat mode before loading.
 * saveStateAndPlay stashes the current track in savedState and plays another track once.
 * checkPosition, run from AudioManager's update thread, rewinds at the loop point or at the end
 * and restores the stashed track when the interruption finishes.
 */
package app.audio;

import android.util.Log;

import java.util.Objects;

public class BgmPlayer extends SoundPlayer {
    public final Lock lock = new Lock();

    public static class Lock
    {
    }

    /**
     * Compared directly against getPosition in checkPosition, so it uses the same units.
     */
    public int loopPosition = 0;
    public int seekPosition = 0;
    /**
     * Copy of the loop argument kept only for savedState; looping is the flag checkPosition reads.
     */
    public boolean loop = false;

    public static class SavedState{
        public String source;
        public int loopPos;
        public int startPos;
        public long position;
        public float volume;
        public boolean loop;
    }

    public final SavedState savedState = new SavedState();

    public BgmPlayer(){
        super();
    }

    public void playFrom(final String path, float volume, int seekPos, int loopPos, boolean loop, boolean autoPlay) {
        seekPosition = seekPos;
        loopPosition = loopPos;
        label = path;

        this.loop = loop;
        looping = loop;
        synchronized (this) {
            // リピートモード (1: 1曲リピート, 0: オフ)
            if (looping) {
                player.s(1);
            } else {
                player.s(0);
            }
        }

        this.load(path, volume, autoPlay);
    }

    /**
     * Reads the position before playFrom replaces the track, then plays path once from 0 with
     * loopPosition 0, so only the end of that track triggers recovery.
     */
    public void saveStateAndPlay(final String path, float volume){
        savedState.source = label;
        savedState.loopPos = loopPosition;
        savedState.startPos = seekPosition;
        savedState.position = getPosition();
        savedState.volume = player.x;
        savedState.loop = loop;

        this.playFrom(path, volume, 0, 0, false, true);
    }

    /**
     * Runs on the main thread about every 16 ms and acts while looping or while a saved track waits
     * to be recovered. A loopPosition below 1 turns off the loop point, so only the track end
     * rewinds. Example: loopPosition 60000 and pos 60010 seek back to seekPosition.
     */
    public void checkPosition(){
        boolean recovering = !Objects.isNull(savedState.source) && !savedState.source.equals("");
        if (looping || recovering) {
            long pos = getPosition();

            boolean rewind = false;
            if (loopPosition >= 1) {
                if (pos >= loopPosition) {
                    Log.d("Audio", String.format("pos:%d", pos));
                }
                if (pos >= loopPosition) {
                    rewind = true;
                }
            }

            if (rewind || ended) {
                if (recovering) {
                    this.playFrom(savedState.source, savedState.volume,
                            savedState.startPos, savedState.loopPos, savedState.loop, true);
                    this.seekAndPlay((int) savedState.position);
                    // Cleared only after the restore, so recovery happens once; load and
                    // seekAndPlay also reset ended, so the next tick does not restore again.
                    savedState.source = null;
                }
                else {
                    this.seekAndPlay(seekPosition);
                }
            }
        }
    }
}
