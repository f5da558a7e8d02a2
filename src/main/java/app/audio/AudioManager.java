/*
 * Coordinates game audio across three kinds of players: one shared background-music player, effect
 * players kept in GameSupport.sounds under each player's key, and voice players kept in
 * GameSupport.voices under their path. The constructor initializes the static bgmPlayer with a
 * listener and starts the static UpdateThread, which posts bgmPlayer.checkPosition to the main
 * looper about every 16 ms so loop points and saved-track recovery are handled there. pauseAll and
 * resumeAll bracket GameSupport.paused, which the ready listeners read before starting playback,
 * and each map is walked while its own monitor is held. CacheSourceFactory is the object
 * SoundPlayer.load passes when it builds each media source, and it shares one static sharedCache.
 */
package app.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import b.b.a.c.f1.f0.s;
import b.b.a.c.f1.k;
import b.b.a.c.f1.o;
import b.b.a.c.f1.q;
import b.b.a.c.f1.u;
import b.b.a.c.x;

import com.dmm.games.gsec.R;

import java.io.File;
import java.util.Objects;
import java.util.Set;

public class AudioManager {

    /**
     * The loop runs on this background thread, but the work it posts runs on the main looper, so
     * checkPosition runs on the main thread. The loop continues until running is set to false; an
     * interrupt during sleep is printed and the loop goes on.
     */
    public static class UpdateThread extends Thread {
        public boolean running = true;
        public Handler handler = null;

        public UpdateThread() {
            super();
            // Bound to the main looper whatever thread constructs it, because the static
            // updateThread field is created during AudioManager class initialization.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // Each tick posts a new Runnable rather than calling checkPosition here; the
                    // Runnable takes bgmPlayer's monitor, the same one playBgm and stopBgm hold
                    // while changing the track.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (bgmPlayer) {
                                bgmPlayer.checkPosition();
                            }
                        }
                    });
                    // 16 ms gives roughly 60 checks per second; posting does not wait for the
                    // previous Runnable, so the next one is queued even if the main thread is
                    // busy.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ExoPlayer キャッシュ情報
    public static s sharedCache;

    /**
     * Created by SoundPlayer.init the first time SoundPlayer.sharedFactory is null and then shared
     * by every player. The constructor prepares dataSourceFactory once, and each call to a() wraps
     * a new source from it together with the static sharedCache.
     */
    public static class CacheSourceFactory implements k.a_2 {
        public final q dataSourceFactory;
        public final Context context;

        public CacheSourceFactory(Context context, long maxSize, long resumeMinRest) {
            super();

            this.context = context;

            // user agentは適当に
            String agent = String.format("(%s %s)", context.getString(R.string.app_agent), "1.0.0");
            String versionName = "?";
            try {
                String packageName = context.getPackageName();
                versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // バージョン名が取れない場合は "?" のまま
            }
            String osVersion = Build.VERSION.RELEASE;
            // Example: with package versionName V and Android release R, userAgent is the
            // app_agent string and "1.0.0" inside parentheses, followed by "/V (Linux;Android R)
            // ExoPlayerLib/2.11.7".
            String userAgent = agent + "/" + versionName + " (Linux;Android " + osVersion + ") " + "ExoPlayerLib/2.11.7";

            o.a_2 httpDataSourceFactory = new o.a_2(context);

            // httpSource is built from the five fields of the builder object, and the same
            // instance is passed twice into dataSourceFactory below.
            o httpSource = new o(
                    httpDataSourceFactory.a,
                    httpDataSourceFactory.b_4,
                    httpDataSourceFactory.c,
                    httpDataSourceFactory.d,
                    httpDataSourceFactory.e);

            // dataSourceFactory keeps the context, httpSource and a second object made from
            // userAgent and httpSource; a() calls its b() each time it builds a result.
            dataSourceFactory = new q(
                    context,
                    httpSource,
                    new b.b.a.c.f1.s(
                            userAgent,
                            httpSource
                    )
            );

        }

        /**
         * The static sharedCache is created on the first call from any factory and reused by every
         * later call, so all players read and write one cache.
         */
        @Override
        public k a() {
            // リモートファイルの時のキャッシュインスタンスの生成
            if (Objects.isNull(sharedCache)) {
                // ExoPlayer キャッシュ情報
                b.b.a.c.f1.f0.q cacheEvictor =
                        new b.b.a.c.f1.f0.q(1073741824L);
                b.b.a.c.w0.c_2 databaseProvider = new b.b.a.c.w0.c_2(context);

                // The cache lives in a "media" folder under context.getCacheDir(), taken from the
                // context of the factory that first reaches this line.
                sharedCache =
                        new s(
                                new File(context.getCacheDir(), "media"),
                                cacheEvictor,
                                databaseProvider
                        );
            }

            return new b.b.a.c.f1.f0.e_2(
                    sharedCache,
                    dataSourceFactory.b(),
                    new u(),
                    // キャッシュファイルの最大サイズを定義する
                    new b.b.a.c.f1.f0.d_2(sharedCache, 16 * 1024 * 1024),
                    3,
                    null);
        }
    }



    public final AudioLock audioLock;

    /// <summary>BGM用プレーヤー</summary>
    public final static BgmPlayer bgmPlayer = new BgmPlayer();

    /// <summary>メインスレッド</summary>
    public final static Handler mainHandler = new Handler();

    /**
     * Static, so the thread exists from class initialization and is shared by every AudioManager;
     * it starts only when the constructor runs.
     */
    public final static UpdateThread updateThread = new UpdateThread();


    /**
     * Stores the context in GameSupport, initializes the shared bgmPlayer with a listener that
     * plays once ready unless paused, then starts updateThread. Because Thread.start may be called
     * only once on a thread, this constructor must run at most once per process or the final step
     * throws IllegalThreadStateException.
     */
    public AudioManager(Context context) {
        audioLock = new AudioLock();
        GameSupport.context = context;

        //region ---- 音声プレイヤー生成
        bgmPlayer.init(
                context,
                new SoundPlayer.SoundListener() {
                    @Override
                    public void onReady(SoundPlayer player) {
                        Log.d("GSAudioManager", "GSAudioManager mBgm prepared......");

                        // resumeAll を呼び出せるようにペンディングにする
                        if (!GameSupport.paused) {
                            Log.d("GSAudioManager", "bgm play to ready!");
                            // Skipped while paused; resumeAll later resumes bgmPlayer directly.
                            player.play();
                        }
                    }

                    @Override
                    public void onError(SoundPlayer player, int ERROR_TYPE, x err) {
                        // Both branches include err.b().getMessage(); only the code-4 message
                        // leaves out the numeric type.
                        String errMessage;
                        // 4: メモリ不足
                        if (err.b == 4) {
                            errMessage = String.format("Out of Memory! bgmPlayer:%s", err.b().getMessage());
                        } else {
                            errMessage = String.format("bgmPlayer ==> ERROR_TYPE(%d):%s", err.b, err.b().getMessage());
                        }

                        Log.e("GSAudioManager", errMessage);
                        err.printStackTrace();
                    }

                    @Override
                    public void onComplete(SoundPlayer player) {
                        // Looping is not handled here: checkPosition sees the ended flag on its
                        // next tick and seeks back.
                        Log.d("GSAudioManager", "GSAudioManager mBgm completion......");
                    }
                }
        );
        //endregion

        updateThread.start();
    }

    /**
     * Sets paused before pausing anything, so a player that becomes ready during or after this
     * call is not started by the onReady handlers here, in SeListener or in VoiceListener. A null
     * value in either map makes requireNonNull throw NullPointerException and leaves the later
     * players in that loop unpaused.
     */
    public void pauseAll() {
        GameSupport.paused = true;

        // SoundPlayer.pause takes bgmPlayer's own monitor internally, so no outer lock is taken
        // here.
        bgmPlayer.pause();

        synchronized (GameSupport.sounds) {
            Set<String> snd_keys = GameSupport.sounds.keySet();
            for (String key_str : snd_keys) {
                SoundPlayer player = GameSupport.sounds.get(key_str);
                Objects.requireNonNull(player).pause();
            }
        }
        synchronized (GameSupport.voices) {
            Set<String> vo_keys = GameSupport.voices.keySet();
            for (String key_str : vo_keys) {
                SoundPlayer player = GameSupport.voices.get(key_str);
                Objects.requireNonNull(player).pause();
            }

        }
    }

    /**
     * Returns without doing anything when GameSupport.isBlocked() is true. Otherwise each call
     * makes a new player stored under player.key, which SoundPlayer's constructor sets to a random
     * UUID, so the same path played twice becomes two separate effects; the entry is removed by
     * SeListener.onComplete or releaseSes.
     */
    public void playSe(final String path, boolean loop, float volume) {
        if (GameSupport.isBlocked()) return;

        //region SE再生
        Log.d("GSMediaPlayerManager", String.format("・・・・・ ＞ create se(%f) [%s]", volume, path));

        SoundPlayer player = GameSupport.createPlayer(path, volume, new SeListener());
        synchronized (GameSupport.sounds) {
            GameSupport.sounds.put(player.key, player);
            Log.d("GSMediaPlayerManager", String.format("====== se entry(%s) (total:%d)", player.key, GameSupport.sounds.size()));
        }

        player.setVolume(volume);

        synchronized (GameSupport.sounds) {
            // Repeat values 1 and 0 match the ones BgmPlayer.playFrom writes, and looping is
            // recorded on the player as well.
            player.looping = loop;
            player.player.s(loop ? 1 : 0);
        }

        // Loading comes last, after the entry is in the map, so a completion event can find the
        // player under its key.
        player.load(path, volume, true);
        //endregion
    }

    /**
     * Voices are keyed by path. Playing the same path again stops and releases the earlier player
     * that the map entry held.
     */
    public void playVoice(final String path, final float volume) {
        if (GameSupport.isBlocked()) return;

        //region Voice再生
        SoundPlayer player = GameSupport.createPlayer(path, volume, new VoiceListener());
        synchronized (GameSupport.voices) {
            // put returns the player previously stored for this path, or null when the path is
            // new.
            SoundPlayer earlier = GameSupport.voices.put(path, player);
            if (Objects.nonNull(earlier)) {
                earlier.stop();
                earlier.release();
            }
            Log.d("GSMediaPlayerManager", String.format("====== voice entry(%s) (total:%d)", path, GameSupport.voices.size()));
        }
        player.load(path, volume, true);
        //endregion
    }

    /**
     * Resumes bgm, effects and voices, then clears paused last; SoundPlayer.resume skips players
     * that have already ended. A player left waiting in onReady while paused gets the same r(true)
     * call from resume that play() would make.
     */
    public void resumeAll() {
        bgmPlayer.resume();

        synchronized (GameSupport.sounds) {
            Set<String> keys = GameSupport.sounds.keySet();
            for (String key : keys) {
                SoundPlayer player = GameSupport.sounds.get(key);
                Objects.requireNonNull(player).resume();
            }
        }
        synchronized (GameSupport.voices) {
            Set<String> keys = GameSupport.voices.keySet();
            for (String key : keys) {
                SoundPlayer player = GameSupport.voices.get(key);
                Objects.requireNonNull(player).resume();
            }
        }

        GameSupport.paused = false;
    }

    /**
     * Stops and releases every effect player, then clears the map after the loop, so the key set
     * is not changed while it is iterated. A null entry throws before clear runs, leaving every
     * entry in the map, including those already released.
     */
    public void releaseSes() {
        //region ---- SEプレイヤー解放
        synchronized (GameSupport.sounds) {
            Set<String> keys = GameSupport.sounds.keySet();
            for (String key : keys) {
                SoundPlayer player = GameSupport.sounds.get(key);
                Objects.requireNonNull(player).stop();
                player.release();
            }
            GameSupport.sounds.clear();
        }
        //endregion
    }

    /**
     * Stops and releases every voice player, then empties the map under the voices lock.
     */
    public void releaseVoices() {
        //region ---- Voiceプレイヤー解放
        synchronized (GameSupport.voices) {
            Set<String> keys = GameSupport.voices.keySet();
            for (String key : keys) {
                SoundPlayer player = GameSupport.voices.get(key);
                Objects.requireNonNull(player).stop();
                player.release();
            }
            GameSupport.voices.clear();
        }
        //endregion
    }

    /**
     * Holds bgmPlayer's monitor for the whole switch, so the posted checkPosition cannot run
     * between the volume change and the new track's seek, loop and label fields.
     */
    public void playBgm(final String path, float volume, int seekPos, int loopPos, boolean loop, boolean autoPlay) {
        synchronized (bgmPlayer) {
            bgmPlayer.setVolume(volume);
            bgmPlayer.playFrom(path, volume, seekPos, loopPos, loop, autoPlay);
        }
    }

    /**
     * Leaves looping, loopPosition and savedState unchanged, so checkPosition keeps acting on them
     * after the stop.
     */
    public void stopBgm(){
        synchronized (bgmPlayer){
            bgmPlayer.stop();
        }
    }
}
