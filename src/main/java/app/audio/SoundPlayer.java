/*
 * Wraps one player object with a listener, a random key, a label and looping and ended flags that
 * BgmPlayer and the listeners share. init must run first: it builds the player, applies audio
 * attributes and focus settings, creates the static sharedFactory on first use and registers an
 * event handler that turns state 3 into onReady and state 4 into ended plus onComplete. load
 * builds a media source from a path through sharedFactory, and the play, pause, seek, volume and
 * query methods lock the instance. After release, load, pause and resume do nothing, and
 * getPosition and isPlaying return 0 and false.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import b.b.a.c.c1.s;
import b.b.a.c.f1.t;
import b.b.a.c.g1.b0;
import b.b.a.c.l0;
import b.b.a.c.m0;
import b.b.a.c.n0;
import b.b.a.c.q;
import b.b.a.c.q0;
import b.b.a.c.r;
import b.b.a.c.v0.i_2;
import b.b.a.c.v0.k;
import b.b.a.c.x;

import java.util.Objects;
import java.util.UUID;

public class SoundPlayer {

    /**
     * Static and created by the first init call, so it keeps that call's context for the life of
     * the process and every player's load passes it.
     */
    @SuppressLint("StaticFieldLeak")
    public static AudioManager.CacheSourceFactory sharedFactory = null;


    /// <summary>エクソプレイヤー本体</summary>
    public q0 player = null;

    /// <summary>エクソプレイヤーリスナ</summary>
    public SoundPlayer.SoundListener listener = null;

    /// <summary>再生完了したかどうかを表す</summary>
    public boolean ended = false;

    public s mediaSource = null;

    /// <summary>APIにアクセス時に区別ラベル</summary>
    public String label = "";

    /// <summary>イベント通知に対するキー</summary>
    public String key;

    /// <summary>ループ再生に対する設定</summary>
    public boolean looping = false;

    /**
     * key is a random UUID, different for each instance; playSe stores effect players under it and
     * SeListener finds them by it.
     */
    public SoundPlayer(){
        key = UUID.randomUUID().toString();
    }

    /// <summary>
    /// 音声をロードする
    /// </summary>
    /// <param name="path">音声ファイルパス</param>
    /// <param name="volume">音量</param>
    public void load(final String path, float volume, boolean autoPlay) {
        // Returns without effect when player is null, that is before init or after release.
        synchronized (this) {
            if (Objects.nonNull(player)) {
                // Reset so pause, resume and checkPosition stop treating the player as finished
                // once the new source is loaded.
                ended = false;
                mediaSource = new s(
                        Uri.parse(path),
                        SoundPlayer.sharedFactory,
                        new b.b.a.c.z0.e_2(),
                        b.b.a.c.y0.e_2.a_5,
                        new t(),
                        null,
                        1024 * 1024,
                        null
                );

                player.n(mediaSource, true, false);
                player.r(autoPlay);
                player.t(volume);
            }
        }
    }

    /**
     * Must run before play, stop, setVolume or seekAndPlay, which use player without a null check.
     */
    public void init(Context context, SoundPlayer.SoundListener lis) {
        //region 音声プレイヤー生成
        listener = lis;

        q0.b_2 builder = new q0.b_2(context);
        a.f.b.f_2.r(!builder.i);
        builder.i = true;

        player = new q0(builder.a, builder.b_4, builder.d, builder.e, builder.f, builder.g, builder.c, builder.h);

        // オーディオ属性を設定し、オーディオフォーカスを更新する
        i_2 attr = new i_2(2, 0, 14, 1, null);
        player.w();
        if (!player.C) {
            int focusGain = 3;
            // Attributes are pushed only when they differ from player.w: each element of
            // player.b_4 whose s() returns 1 gets a message of type 3 carrying attr, and each
            // listener in player.g receives attr.
            if (!b0.a(player.w, attr)) {
                player.w = attr;
                for (n0 renderer : player.b_4) {
                    if (renderer.s() == 1) {
                        m0 message = player.c.m(renderer);
                        message.e(3);
                        a.f.b.f_2.r(!message.h);
                        message.e = attr;
                        message.c();
                    }
                }
                for (k audioListener : player.g) {
                    audioListener.l(attr);
                }
            }
            q focusManager = player.o_2;
            // focusGain starts at 3 and is derived from usage = attr.c. Examples: usage 0, 1 or 14
            // gives 1; 2 or 4 gives 2; 11 gives 2 only when attr.a is 1 and otherwise stays 3; 16
            // gives 4 when b0.a_5 is at least 19, else 2.
            if (!b0.a(focusManager.d, attr)) {
                focusManager.d = attr;
                int usage = attr.c;
                switch (usage) {
                    case 0:
                        Log.w("AudioFocusManager",
                                "Specify a proper usage in the audio attributes for audio focus handling. Using AUDIOFOCUS_GAIN by default.");
                        focusGain = 1;
                        break;
                    case 1:
                    case 14:
                        focusGain = 1;
                        break;
                    case 2:
                    case 4:
                        focusGain = 2;
                        break;
                    // Unlisted usages log a warning and fall through to case 3, so they end with
                    // focusGain 0.
                    default:
                        Log.w("AudioFocusManager", "Unidentified audio usage: " + usage);
                    case 3:
                        focusGain = 0;
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                        // These usages keep the starting value 3.
                        break;
                    case 11:
                        if (attr.a == 1) {
                            focusGain = 2;
                        }
                        break;
                    case 16:
                        if (b0.a_5 >= 19) {
                            focusGain = 4;
                            break;
                        }
                        focusGain = 2;
                        break;
                }
                focusManager.f = focusGain;
                // Only focusGain 1 or 0 makes this condition true; usages leading to 2, 3 or 4
                // reach this call with false and that message.
                a.f.b.f_2.d(focusGain == 1 || focusGain == 0,
                        "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
            }
            // player.e() is read and passed back into player.v together with the focus manager's
            // answer for that value.
            boolean playWhenReady = player.e();
            player.v(playWhenReady, player.o_2.d(playWhenReady, player.g()));
        }

        // Only the first init in the process creates the factory; later players share it.
        if (Objects.isNull(sharedFactory)) {
            sharedFactory = new AudioManager.CacheSourceFactory(context,
                    1073741824L,
                    16777216L);
        }

        // サウンド再生エンベントの追加
        final SoundPlayer self = this;
        l0.a_2 eventListener = new l0.a_2() {
            // region サウンド再生イベント処理
            @Override
            public void f(boolean playWhenReady, int playbackState) {
                Log.d("GSMediaPlayer", String.format("state(%d)", playbackState));

                String stateStr = "";

                // Only states 1 to 4 are handled. State 3 returns right after onReady, so the
                // final log line is skipped, and any other state returns without logging.
                switch (playbackState) {
                    case 3: // 準備完了
                        Log.d("GSMediaPlayer", "state ready.");
                        // プレイヤーが準備できた時に発生するイベント
                        synchronized (self){
                            if (Objects.nonNull(listener)) {
                                listener.onReady(self);
                            }
                        }
                        return;
                    case 4: { // 再生完了
                        //region 再生完了
                        Log.d("GSMediaPlayer", String.format("state ended (loop:%s)", (looping) ? "true" : "false"));

                        // ended stays true until load or seekAndPlay clears it. Until then, pause
                        // and resume return early.
                        ended = true;

                        Log.d("GSMediaPlayer", "onCompleted!");

                        if (Objects.nonNull(listener)) {
                            // onComplete is called only when a listener is set. SeListener and
                            // VoiceListener release the player inside it, so player may be null
                            // once this call returns.
                            synchronized (self){
                                listener.onComplete(self);
                            }
                        }

                        //endregion

                        stateStr = String.format("onComplete(%s)", label);
                    }
                    break;
                    case 1: // アイドル
                        stateStr = "state idle";
                        break;
                    case 2: // バッファリング
                        stateStr = "state buffering";
                        break;
                    default:
                        return;
                }

                Log.d("GSMediaPlayer", stateStr);
            }

            @Override
            public void v(final x exoBaseException) {
                // ソースエラー(0)の場合は原因を辿る
                if (exoBaseException.b == 0) {

                    Throwable err = exoBaseException.a();
                    while (!Objects.isNull(err)) {
                        err = err.getCause();
                    }
                }

                // With a listener, the listener alone reports the error. Without one, the code is
                // mapped to a label and the message of field f is logged; requireNonNull throws
                // NullPointerException when f is null.
                if (Objects.nonNull(listener)) {
                    listener.onError(self, exoBaseException.b, exoBaseException);
                }
                else {
                    String loCat;

                    switch (exoBaseException.b) {
                        case 0:
                            loCat = "==> TYPE_SOURCE: ";
                            break;
                        case 1:
                            loCat = "==> TYPE_RENDERER: ";
                            break;
                        case 2:
                            loCat = "==> TYPE_UNEXPECTED: ";
                            break;
                        case 4:
                            loCat = "==> TYPE_OUT_OF_MEMORY: ";
                            break;
                        case 3:
                            loCat = "==> TYPE_REMOTE: ";
                            break;
                        default:
                            loCat = "";
                            break;
                    }

                    Throwable cause = exoBaseException.f;
                    Objects.requireNonNull(cause);
                    Log.e("GSMediaPlayer", loCat + ((Exception) cause).getMessage());
                    exoBaseException.printStackTrace();
                }
            }

            @Override
            public void i(int i) {
                Log.d("GSMediaPlayer", String.format("onPositionDiscontinuity(%d)", i));
            }
            //endregion
        };
        player.w();
        player.c.h.addIfAbsent(new r.a_2(eventListener));
        //endregion
    }

    /**
     * Clears ended before seeking, outside the lock, so the next checkPosition tick sees the
     * player as running again; BgmPlayer uses this for both loop rewinds and restores.
     */
    public void seekAndPlay(int pos){
        ended = false;
        synchronized (this){
            player.p(player.h(), pos);
            player.r(true);
        }
    }

    public void stop() {
        synchronized (this) {
            Log.d("GSMediaPlayer", String.format("[%s] stop", label));
            player.u(true);
        }
    }

    /**
     * Returns 0 once released, so checkPosition on a released player sees position 0.
     */
    public long getPosition() {
        synchronized (this) {
            return Objects.nonNull(player) ? player.i() : 0L;
        }
    }

    public boolean isPlaying() {
        synchronized (this) {
            return Objects.nonNull(player) && player.k();
        }
    }

    /**
     * An ended player is left alone; otherwise the pause acts only when player.e() is true, and
     * then calls r(false) and g().
     */
    public void pause() {
        if (ended) {
            return;
        }
        synchronized (this) {
            Log.d("GSMediaPlayer", "------ PAUSED -----");
            if (player != null) {
                if (player.e()) {
                    player.r(false);
                    player.g();
                }
            }
        }
    }

    public void play() {
        synchronized (this) {
            player.r(true);
        }
    }

    /**
     * release checks for null, so running it after an explicit release only sets the fields to
     * null again.
     */
    @Override
    public void finalize() {
        release();
    }

    /**
     * After this, play, stop, setVolume and seekAndPlay throw NullPointerException, because they
     * use player without a null check.
     */
    public void release() {
        synchronized (this) {
            if (Objects.nonNull(player)) {
                player.o();
            }

            player = null;
            mediaSource = null;

        }
    }

    /**
     * The log line is written even when the call then returns early for an ended player.
     */
    public void resume() {
        Log.d("GSMediaPlayer", "ーーーーーRESUMED -----");

        if (ended) {
            return;
        }

        synchronized (this) {
            if (player != null) {
                player.r(true);
                player.g();
            }
        }
    }

    public void setVolume(float volume) {
        synchronized (this) {
            player.t(volume);
        }
    }

    /**
     * Called from player events. onReady and onComplete run while the player's own lock is held.
     */
    public interface SoundListener{
        /**
         * Called from state 3; the listeners in this package start playback here unless
         * GameSupport.paused is set.
         */
        void onReady(SoundPlayer player);
        /// <summary>エラー発生時の処理</summary>
        /// <param name="player">再生処理</param>
        /// <param name="ERROR_TYPE">エラーの種別</param>
        /// <param name="err">エラー情報</param>
        void onError(SoundPlayer player, int ERROR_TYPE, x err);
        /**
         * Called from state 4 after ended is set; the effect and voice listeners release the
         * player here.
         */
        void onComplete(SoundPlayer player);
    }

}
