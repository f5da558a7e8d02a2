/*
 * Gives web content a set of audio commands (BGM, voices and sound effects). Each command takes a
 * JSONObject of string fields, and most return buildResult's JSON string {"status":...,
 * "result":{}}. The isPlaying* queries, getCurrentBgmTime and the unload and preload helpers
 * return bare strings instead. postMessage is the only @JavascriptInterface entry point: it parses
 * the text and posts a JsDispatchTask to the audio manager's mainHandler. The commands reach the
 * shared AudioManager through getAudioManager. They also touch static shared players, either
 * SoundRegistry.voices or AudioManager.bgmPlayer, and take a lock on that object while they use
 * it.
 */
package jp.co.prilaro.games.garusin.util;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.game.support.JsDispatchTask;
import app.audio.AudioLock;
import app.audio.AudioManager;
import app.audio.BgmPlayer;
import app.audio.SoundPlayer;
import app.game.engine.runtime.support.audio.SoundRegistry;

import java.util.HashMap;
import java.util.Objects;

import jp.co.prilaro.games.garusin.GSApplication;
import jp.co.prilaro.games.garusin.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * このクラスでは、WebView側から流れてくるjavascriptのメソッドを定義
 */
public class GSWebviewApi {
    // Activityのインターフェース
    public static interface ActivityHandle {

    }
    /**
     * Used only by getAudioManager, so its application context must be a GSApplication; any other
     * context makes every audio command throw ClassCastException.
     */
    public final Context context;
    /**
     * Stays null until other code assigns it, and postMessage drops messages while it is null.
     * postMessage casts it to MainActivity, so any handle stored here must be a MainActivity.
     */
    public ActivityHandle activity = null;

    /**
     *
     * @param context コンテキスト
     */
    public GSWebviewApi(Context context) {
        // No audio lookup happens here, so the API can be built before GSApplication's activity is
        // set; lookups occur lazily on each command.
        this.context = context;
    }


    // ミュートや終了など


    /**
     * 全サウンドを停止する
     * @param parameter パラメータ
     * @return 結果のJSON文字列
     */
    @Keep
    public String stopAll(JSONObject parameter){
        // Stops BGM, then releases voice and SE players. The status is always "success" because
        // exceptions from the manager are not caught here and go to the caller instead.
        AudioManager manager = getAudioManager();
        manager.stopBgm();
        manager.releaseVoices();
        manager.releaseSes();

        return buildResult(new JSONObject(), "success");
    }

    //文字列をFloat型の音量値に変換し、0.0f~1.0fの範囲に丸める
    public static float parseVolume( String volume) {
        // Only a null string is rejected here (its message then reads "volume[null]...");
        // non-numeric text gets through and is handled by the catch below.
        Objects.requireNonNull(volume, String.format("volume[%s]の指定が数値以外です。", volume));
        // Starts at 0 so an unparsable string yields silence, not an error. For example, "75"
        // gives 0.75, "150" gives 1.5 which is clamped to 1.0, "-5" clamps to 0.0, and "abc"
        // leaves 0.0.
        float rate = 0.0f;
        try {
            // 100が最大なので0.01をかける
            // 最後にclamp
            rate = (float) (Double.parseDouble(volume) * 0.01f);

        } catch (Exception e) {
            // The stack trace is the only record of a bad value; callers always get a number and
            // treat it as valid.
            e.printStackTrace();
        }
        return clampVolume(rate);
    }

    //Float型の音量値を0.0f~1.0fの範囲に丸める
    public static float clampVolume(float volume ) {
        // Upper bound first, then lower: 1.3f becomes 1.0f, -0.2f becomes 0.0f, and 0.4f is
        // unchanged.
        return Math.max(0.0f, Math.min(volume, 1.0f));
    }

    // 音源登録関係


    @Keep
    public String uncache(JSONObject parameter){
        // The parameter is never read, so every call answers "fail".
        JSONObject jsonObject = new JSONObject();

        try {
            return buildResult(jsonObject, "fail");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GSWebviewApi", "uncacheに失敗");
            return null;
        }
    }

    @Keep
    public String getMasterVolume(JSONObject parameter){
        JSONObject result = new JSONObject();
        // The result object stays empty, so no master volume value is returned, only a success
        // status.
        return buildResult(result, "success");
    }

    @Keep
    public String _checkLoopEndTime(JSONObject parameter){
        JSONObject jsonObject = new JSONObject();

        try {
            // All four keys act as required fields: if any is missing, getString throws
            // JSONException and the method answers "fail".
            String master = parameter.getString("master");
            String bgm = parameter.getString("bgm");
            String se = parameter.getString("se");
            String voice = parameter.getString("voice");



            return buildResult(jsonObject, "success");
        } catch (JSONException e) {
            e.printStackTrace();
            return buildResult(jsonObject, "fail");
        }
    }

   @Keep
    public String isBgmMute(JSONObject parameter){
       JSONObject jsonObject = new JSONObject();

       // Answers "success" with an empty result for any input.
       return buildResult(jsonObject,"success");
    }

    @Keep
    public String setVolumes(JSONObject jsonObject) throws JSONException {
        JSONObject result = new JSONObject();

        // getString throws JSONException for a missing key. Since this method declares that
        // exception rather than catching it, the caller sees the exception rather than a "fail"
        // result.
        String master = jsonObject.getString("master");      // マスター
        String bgm = jsonObject.getString("bgm");             // BGM
        String se = jsonObject.getString("se");               // SE
        String voice = jsonObject.getString("voice");         // Voice

        AudioManager manager = getAudioManager();

        // 各音量値を検証する
        AudioLock locker = manager.audioLock;
        // Each parsePercent call doubles as a format check: a value such as "50.5" throws
        // NumberFormatException out of setVolumes before the later values are checked.
        parsePercent(master);
        // Throws NullPointerException when the manager has no audioLock; this runs after master is
        // checked but before bgm, se and voice are.
        Objects.requireNonNull(locker);
        parsePercent(bgm);
        parsePercent(se);
        parsePercent(voice);
        return buildResult(result, "success");
    }
    public static int parsePercent(String value) {
        Objects.requireNonNull(value, String.format("volume[%s]の指定が数値以外です。", value));
        // Unlike parseVolume there is no catch: non-integers throw NumberFormatException.
        // Otherwise the value is clamped to 0..100, so "150" gives 100 and "-3" gives 0.
        return Math.max(0, Math.min(Integer.parseInt(value), 100));
    }


    @Keep
    public String isVoiceAvailable(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        // Answers "success" with an empty result for any input.
        return buildResult(result, "success");
    }

    @Keep
    public String clearBgmFileName(JSONObject jsonObject){
        // Routed to dummyMethod, so the call is logged and answers "fail".
        return dummyMethod(jsonObject);
    }

    @Keep
    public String isPlayingVoice(JSONObject jsonObject){
        // Returned as a bare string, not wrapped by buildResult: "1" while the voice plays, and ""
        // otherwise, including on any exception.
        String result = "";
//        {"path":str} -> "1" or ""
        try {
            String path = jsonObject.getString("path");
            // Lookup failures in getAudioManager are also caught by the broad catch below, so they
            // produce "" too.
            AudioManager manager = getAudioManager();
            HashMap<String, SoundPlayer> voices = SoundRegistry.voices;

            SoundPlayer sound = null;
            // The lookup holds the map's own monitor. Code that writes SoundRegistry.voices needs
            // the same lock for this read to be consistent.
            synchronized (voices) {
                sound = voices.get(path);
            }
            // A path not present in the voices map leaves the result "".
            if (Objects.nonNull(sound)) {
                if (sound.isPlaying()) {
                    result = "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("GSWebviewApi", String.format("isPlayingVoice result [%s]", result));
        return result;
    }

    @Keep
    public String setVoiceVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
//        {"id":str, "volume":str}
        String status = "success";

        try {
            // Without an "id" key nothing is changed and the status stays "success". With "id"
            // present, a missing "volume" throws and gives "fail".
            if (jsonObject.has("id")) {
                String id = jsonObject.getString("id");
                String volumeString = jsonObject.getString("volume");

                // A non-numeric volume turns into 0.0 through parseVolume, so the voice is
                // silenced rather than the call failing.
                float volume = parseVolume(volumeString);

                AudioManager manager = getAudioManager();
                SoundPlayer sound = null;
                HashMap<String, SoundPlayer> voices = SoundRegistry.voices;
                // Reads under the map's own monitor, the same lock isPlayingVoice takes on
                // SoundRegistry.voices.
                synchronized (voices) {
                  sound = voices.get(id);
                }
                if (Objects.nonNull(sound)) {
                  // An unknown id is ignored, and the call still answers "success".
                  sound.setVolume(volume);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result,status);
    }

    @Keep
    public String isPlayingSe(JSONObject jsonObject){
        String result = "";
//        {"id":str} -> "1" or ""
        try {
            // Same "1"/"" contract as isPlayingVoice, but keyed by "id" and found through
            // SoundRegistry.get.
            String id = jsonObject.getString("id");
            AudioManager manager = getAudioManager();
            SoundPlayer sound = SoundRegistry.get(id);
            if (Objects.nonNull(sound)) {
                if (sound.isPlaying()) {
                    result = "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Keep
    public String pauseSe(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
//        {"audio":str}
        try {
            // A missing "audio" key gives "fail"; an id with no registered player gives "success"
            // with nothing paused.
            String audio = jsonObject.getString("audio");
            AudioManager manager = getAudioManager();
            SoundPlayer player = SoundRegistry.get(audio);
            if (Objects.nonNull(player)) {
                player.pause();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }

    @Keep
    public String getCurrentBgmTime(JSONObject jsonObject){
        // Returns seconds as a bare string: a position of 12345 ms becomes roughly "12.345". This
        // method has no catch, so any exception reaches the caller.
        float ms = 0.0f;
        AudioManager manager = getAudioManager();
        // ms -> sec
        // 再生中のbgm再生位置を取得する
        SoundPlayer music = AudioManager.bgmPlayer;
        // Locks bgmPlayer, the same monitor used by setCurrentTime, isPlayingBgm and
        // playBgmOnceAndRecovery, so the position is not read in the middle of one of those
        // operations.
        synchronized (music) {
              ms = music.getPosition() * 0.001f;
        }

        return String.valueOf(ms);
    }


    /**
     *
     * @param jsonObject {"path":str, "loop":bol, "volume":vol, "pitch":int, "gain":int}
     * @return 結果のJSON文字列
     */
    @Keep
    public String playSe(JSONObject jsonObject){
        // All five keys must be present or the call answers "fail"; only path, loop and volume are
        // handed to AudioManager.playSe.
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            String se_path = jsonObject.getString("path");          // SE素材名(ファイル名)
            String loop = jsonObject.getString("loop");           // ループ再生(ture/false)
            String volume = jsonObject.getString("volume");         // 音量
            String pitch = jsonObject.getString("pitch");           // ピッチ
            String gain = jsonObject.getString("gain");             // ゲイン

            // Boolean.parseBoolean is true only for "true" (any case); strings such as "1" or
            // "yes" mean no loop.
            boolean isLoop = Boolean.parseBoolean(loop);     // ループ再生
            // parseVolume maps the 0-100 string to 0.0-1.0, so "80" plays at 0.8.
            float fVolume = (Objects.nonNull(volume)) ? parseVolume(volume) : 0.0f;

           getAudioManager().playSe(se_path, isLoop, fVolume);

        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }

    @Keep
    public String resumeAllEffects(){
        JSONObject result = new JSONObject();
        String status = "success";

        AudioManager manager = getAudioManager();
        return buildResult(result,status);
    }

    @Keep
    public String isBgmAvailable(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        return buildResult(result, "success");
    }

    @Keep
    public String preloadSe(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        try {
            // When "path" is missing the method returns an empty string instead of a "fail" JSON
            // result.
            String path = jsonObject.getString("path");
            AudioManager manager = getAudioManager();


            return buildResult(result, "success");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    //playBgm 再生
    @Keep
    public String playBgm(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            // The manager is handed this url, not path, yet "path" must still be present for the
            // call to succeed.
            String url = jsonObject.getString("url"); //bgmのURL
            String path = jsonObject.getString("path");
            String loop = jsonObject.getString("loop");
            String loopStartTime = jsonObject.getString("loopStartTime");
            String loopEndTime = jsonObject.getString("loopEndTime");
            String volume = jsonObject.getString("musicVolume");

            //秒をミリ秒に変換
            int startTime = (int)(Double.parseDouble(loopStartTime) * 1000);
            // Seconds become whole milliseconds by truncation, as with the start time above:
            // "12.3456" gives 12345, and "2" gives 2000.
            int endTime = (int)(Double.parseDouble(loopEndTime) * 1000);

            AudioManager manager = getAudioManager();
            // Any failure on the way here, including NumberFormatException from the loop times,
            // falls into the broad catch and answers "fail".
            manager.playBgm(url,
                            parseVolume(volume),
                            startTime,
                            endTime,
                            Boolean.parseBoolean(loop), true);
        }catch (Exception e){
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }

    @Keep
    public String setVoiceMute(JSONObject jsonObject){
        // Routed to dummyMethod, so the call is logged and answers "fail".
        return dummyMethod(jsonObject);
    }
    @Keep
    public String preload(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        try {
            String path = jsonObject.getString("path");

            // Answers "fail" whether or not "path" is present.
            return buildResult(result, "fail");
        } catch (Exception e) {
            e.printStackTrace();
            return buildResult(result,"fail");
        }
    }
    @Keep
    public String setBgmVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            // Reads the key "setVolume", not "volume"; a missing key gives "fail".
            String bgmvolume = jsonObject.getString("setVolume");
            AudioManager manager = getAudioManager();
            float volume = (Objects.nonNull(bgmvolume)) ? parseVolume(bgmvolume) : 0.0f;
            // Writes straight to the static bgmPlayer; the value is already in 0.0-1.0, for
            // example "40" gives 0.4.
            AudioManager.bgmPlayer.setVolume(volume);
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }
    //stop
    @Keep
    public String stop(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            String path = jsonObject.getString("path");
            String audioId = jsonObject.getString("audioId");

            AudioManager manager = getAudioManager();
            // "path" and "audioId" must both be present, but the manager is simply told to stop
            // the current BGM, whichever ids were sent.
            manager.stopBgm();
        }catch (JSONException e){
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result, status);
    }

    //playBgmByFade
    @Keep
    public String playBgmByFade(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            String path = jsonObject.getString("path");
            String loop = jsonObject.getString("loop");

            String interval =jsonObject.getString("interval");

            String loopStartTime = jsonObject.getString("loopStartTime");
            String loopEndTime = jsonObject.getString("loopEndTime");
            String volume = jsonObject.getString("musicVolume");

            // Unlike playBgm, the loop times are parsed as integers with no
            // seconds-to-milliseconds step, so "1.5" throws NumberFormatException and the call
            // answers "fail".
            int startTime = Integer.parseInt(loopStartTime);
            int endTime = Integer.parseInt(loopEndTime);
            int audioPlaySet = Integer.parseInt(interval);
            // interval and musicVolume must also be integer strings: "80.5" fails here even though
            // parseVolume would accept it.
            int volumeSet = Integer.parseInt(volume);

            AudioManager manager = getAudioManager();
            // Passes "path" where playBgm passes "url"; the remaining arguments follow the same
            // order as playBgm's call.
            manager.playBgm(path,
                    parseVolume(volume),
                    startTime,
                    endTime,
                    Boolean.parseBoolean(loop), true);
            }catch (Exception e){
            e.printStackTrace();
            status = "fail";
            }

        return buildResult(result, status);
    }

    @Keep
    public String playVoiceMultiple(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            // "isLoop" must be present, and the call to the manager matches playVoice's exactly.
            String path = jsonObject.getString("path");
            String isLoop = jsonObject.getString("isLoop");
            String volume = jsonObject.getString("volume");

            float fVolume = parseVolume(volume);
            AudioManager manager = getAudioManager();
            manager.playVoice(path, fVolume);
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }



        return buildResult(result, status);
    }
    @Keep
    public String playVoice(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            // A missing "path", "isLoop" or "volume" gives "fail"; bad volume text does not,
            // because parseVolume returns 0.0 for it.
            String path = jsonObject.getString("path");
            String isLoop = jsonObject.getString("isLoop");
            String volume = jsonObject.getString("volume");

            float fVolume = parseVolume(volume);
            boolean loop = Boolean.parseBoolean(isLoop);
            AudioManager manager = getAudioManager();
            manager.playVoice(path, fVolume);
        }catch (JSONException e){
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result,status);
    }
    //__gotoTimeBgm
    @Keep
    public String __gotoTimeBgm(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        try {
            // Answers "success" only when "url", "loop" and "offset" are all present, otherwise
            // "fail".
            String url = jsonObject.getString("url");
            String loop = jsonObject.getString("loop");
            String offset = jsonObject.getString("offset");

            return buildResult(result, "success");
        } catch (JSONException e) {
            e.printStackTrace();
            return buildResult(result,"fail");
        }
    }
    //stopVoice
    @Keep
    public String stopVoice(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            AudioManager manager = getAudioManager();
            // Releases every voice player; any exception, including a failed manager lookup, turns
            // the status into "fail".
            manager.releaseVoices();
        }catch (Exception e){
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result,status);
    }
    //gotoTimeBgm
    @Keep
    public String gotoTimeBgm(JSONObject jsonObject){
        // Routed to dummyMethod, so the call is logged and answers "fail".
        return dummyMethod(jsonObject);
    }
    @Keep
    public String debug_setVolumes(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }
    @Keep
    public String debug_calculateSoundVolume(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }
    @Keep
    public String preloadBgm(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        try {
            // The only requirement is that the key "preload" exists; otherwise the call answers
            // "fail".
            String preload = jsonObject.getString("preload");

            AudioManager manager = getAudioManager();

            return buildResult(result, "success");

        } catch (JSONException e) {
            e.printStackTrace();
            return buildResult(result, "fail");
        }
    }

    @Keep
    public String playBgmOnceAndRecovery(JSONObject jsonObject){
        // Logs the full payload before any parsing, so the payload shows up in the log even when
        // the call then fails.
        Log.d("GSWebviewApi", String.format("■■ ■■ ■■ ■■ playBgmOnceAndRecovery? method[%s]", jsonObject));
        JSONObject result = new JSONObject();

        String status = "success";
        try {
            String path = jsonObject.getString("path");    // BGM素材
            String volume = jsonObject.getString("volume");    // 音量
            float volumeF = 0.0f;
            if (Objects.nonNull(volume)) {
                // For example, "60" gives 0.6; an unparsable value gives 0.0.
                volumeF = parseVolume(volume);
            }

            AudioManager manager = getAudioManager();

            BgmPlayer sound = AudioManager.bgmPlayer;
            // Holding bgmPlayer's monitor keeps the save-and-play step from interleaving with the
            // seek, position and isPlaying reads that lock the same object.
            synchronized (sound) {
                sound.saveStateAndPlay(path, volumeF);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result, status);
    }

    @Keep
    public String getBgmVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            // A failed manager lookup is caught here and gives "fail"; otherwise the result is
            // "success" with an empty object.
            AudioManager manager = getAudioManager();
            return buildResult(result, status);
        } catch (Exception e) {
            e.printStackTrace();
            return buildResult(result, "fail");
        }
    }

    @Keep
    public String resumeBgm(JSONObject jsonObject){
        AudioManager manager = getAudioManager();
        // Has no catch, so an exception from the lookup or from resumeAll goes to the caller.
        manager.resumeAll();
        return buildResult(new JSONObject(), "success");
    }
    //BGM一時停止
    @Keep
    public String pauseBgm(JSONObject jsonObject){
        AudioManager manager = getAudioManager();
        // Has no catch, so an exception from the lookup or from pauseAll goes to the caller.
        manager.pauseAll();
        return buildResult(new JSONObject(), "success");

    }


    @Keep
    public String setMasterVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        // Answers "success" with an empty result for any input.
        return buildResult(result, "success");
    }
    @Keep
    public String setEffectsVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        return buildResult(result, "success");
    }

    @JavascriptInterface
    public String postMessage(final String message) {
        try {
            JSONObject data = new JSONObject(message);
            if (Objects.nonNull(activity)) {
                // A non-MainActivity handle throws ClassCastException here, which the catch
                // swallows, so the message is dropped silently.
                MainActivity activity = (MainActivity) this.activity;
                AudioManager manager = activity.audioManager;
                // A null audioManager throws here and is caught, so the message is dropped before
                // it is queued.
                Objects.requireNonNull(manager).mainHandler.post(new JsDispatchTask(activity, data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "ok";
    }

    @Keep
    public String resumeSe(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            String audio = jsonObject.getString("audio");
            AudioManager manager = getAudioManager();
            // Same lookup as pauseSe: an unknown "audio" id means nothing resumes, but the status
            // is still "success".
            SoundPlayer player = SoundRegistry.get(audio);
            if (Objects.nonNull(player)) {
                player.resume();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }

    @Keep
    public String removeObserverAndRecoveryBgm(JSONObject jsonObject){
        // Logs the payload, then answers "fail" through dummyMethod.
        Log.d("GSWebviewApi", String.format("■■ ■■ ■■ ■■ removeObsserverAndRecoveryBgm method[%s]", jsonObject));

        return dummyMethod(jsonObject);
    }

    @Keep
    public String setSeMute(JSONObject jsonObject){
        // Routed to dummyMethod, so the call is logged and answers "fail".
        return dummyMethod(jsonObject);
    }

    @Keep
    public String recoveryPlayBgm(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }

    @Keep
    public String clearRecoveryBgm(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }
    @Keep
    public String clear(JSONObject jsonObject){
        // Answers "success" with an empty result for any input.
        return buildResult(new JSONObject(), "success");
    }
    //BGM操作
    @Keep
    public String isMasterMute(JSONObject jsonObject){
        return buildResult(new JSONObject(), "success");
    }
    //音量設定
    @Keep
    public String calculateSoundVolume(JSONObject jsonObject){
        return buildResult(new JSONObject(), "success");
    }
    //stopSe 効果音をすべて停止する
    @Keep
    public String stopSe(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            AudioManager manager = getAudioManager();
            // Unlike stopVoice, the catch leaves status untouched, so this always answers
            // "success" even when releasing fails.
            manager.releaseSes();
        }catch (Exception e){
            e.printStackTrace();
        }
        return buildResult(result,status);
    }

    @Keep
    public String setSeVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            // Only a missing "volume" key changes the outcome (to "fail"); non-numeric text still
            // answers "success", since parseVolume returns 0.0 for it.
            String volume = jsonObject.getString("volume");
            volume = String.valueOf(clampVolume(parseVolume(volume)));
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }


        return buildResult(result, status);
    }

    @Keep
    public String setSeVolumeNode(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";

        try {
            // "path" must be present, but the volume below is applied to every player
            // SoundRegistry.getAll returns, not only the one at that path.
            String path = jsonObject.getString("path");
            String volumeS = jsonObject.getString("volume");
            float volume;
            volume = parseVolume(volumeS);
            // parseVolume has already clamped the value, so this second clamp leaves it unchanged.
            volume = clampVolume(volume);

            AudioManager manager = getAudioManager();
            SoundPlayer[] sounds = SoundRegistry.getAll();
            if (Objects.nonNull(sounds)) {
                for (SoundPlayer sound: sounds) {
                    sound.setVolume(volume);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result,status);
    }
    @Keep
    public String stopSeNode(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            String path = jsonObject.getString("path");

            AudioManager manager = getAudioManager();
            // Stops every registered player regardless of "path"; a null array from getAll means
            // nothing to stop.
            SoundPlayer[] sounds = SoundRegistry.getAll();
            if (Objects.nonNull(sounds)) {
                for (SoundPlayer sound : sounds) {
                    sound.stop();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }

        return buildResult(result, status);
    }

    @Keep
    public String resumeEffect(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            String audio = jsonObject.getString("audio");// 再開するSEを指定
            // A non-integer such as "se01" throws NumberFormatException, which the JSONException
            // catch does not handle, so it reaches the caller.
            int number = Integer.parseInt(audio);                                 //再開するSEのID番号
            AudioManager manager = getAudioManager();
        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result, status);
    }

    @Keep
    public String isSeMute(JSONObject jsonObject){
        return buildResult(new JSONObject(), "success");

    }

    @Keep
    public String getBgmFileName(JSONObject jsonObject){
        return buildResult(new JSONObject(), "success");
    }


    @Keep
    public String getSeVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        try {
            // Only requires the key "audio"; the result object stays empty.
            String path = jsonObject.getString("audio");

            AudioManager manager = getAudioManager();

            return buildResult(result, "success");
        } catch (JSONException e) {
            e.printStackTrace();
            return buildResult(result, "fail");
        }
    }

    //BGM操作
    @Keep
    public String setCurrentTime(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            String audio = jsonObject.getString("loopStartTime");// 再生位置を指定
            // Parsed as an integer, so "12.5" throws NumberFormatException past the JSONException
            // catch to the caller.
            int time = Integer.parseInt(audio);
            AudioManager manager = getAudioManager();
            //再生位置を移す
            SoundPlayer player = AudioManager.bgmPlayer;
            synchronized (player) {
                // Seeks under bgmPlayer's monitor, shared with getCurrentBgmTime and isPlayingBgm,
                // so they never see a half-applied seek.
                player.seekAndPlay(time);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result, status);
    }

    @Keep
    public String isVoiceMute(JSONObject jsonObject){
        return buildResult(new JSONObject(), "success");
    }


    @Keep
    public String isSeAvailable(JSONObject jsonObject){
        JSONObject result = new JSONObject();

        return buildResult(result,"success");
    }

    @Keep
    public String getVoiceVolume(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        return buildResult(result, "success");
    }

    //stopBgm
    @Keep
    public String stopBgm(JSONObject jsonObject){
        JSONObject result = new JSONObject();
        String status = "success";
        try {
            // "bgmId" must be present, but the manager is told to stop the current BGM whatever id
            // was given.
            String bgmId = jsonObject.getString("bgmId");
            AudioManager manager = getAudioManager();
            manager.stopBgm();

        } catch (JSONException e) {
            e.printStackTrace();
            status = "fail";
        }
        return buildResult(result, status);
    }

    @Keep
    public String clearTimer(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }

    @Keep
    public String isPlayingBgm(JSONObject jsonObject){
        // Returns "1" while BGM plays and "" otherwise; exceptions also give "", never a JSON
        // status.
        String result = "";
        try {
            AudioManager manager = getAudioManager();
            SoundPlayer music = AudioManager.bgmPlayer;
            synchronized (music) {
                if (music.isPlaying())  {
                    result = "1";
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //setBgmMute
    @Keep
    public String setBgmMute(JSONObject jsonObject){
        // Answers "success" with an empty result for any input.
        JSONObject result = new JSONObject();

        return  buildResult(result,"success");
    }


    @Keep
    public String setMasterMute(JSONObject jsonObject){
        // Routed to dummyMethod, so the call is logged and answers "fail".
        return dummyMethod(jsonObject);
    }

    @Keep
    public String unloadBgm(JSONObject jsonObject){
        return dummyMethod(jsonObject);
    }

    @Keep
    public String unloadAllSe(JSONObject parameter){
        // Logs the payload and returns an empty string instead of a status JSON; a null parameter
        // throws NullPointerException from toString.
        Log.d("GSWebviewApi", String.format("unload all se. [%s]", parameter.toString()));
        return "";
    }

    @Keep
    public String unloadSes(JSONObject parameter){
        // Same behaviour and log text as unloadAllSe.
        Log.d("GSWebviewApi", String.format("unload all se. [%s]", parameter.toString()));
        return "";
    }

    @Keep
    public String dummyMethod(JSONObject jsonObject){
        // Shared target for the commands routed here: it logs the payload and answers
        // {"status":"fail","result":{}}.
        Log.d("GSWebviewApi", String.format("■■ ■■ ■■ ■■ unknown? method[%s]", jsonObject));
        return buildResult(new JSONObject(), "fail");
    }

    /// utils

    //JSONobject 返り値の唯一性を保つ(保証する)ための関数
    //リザルト戻り値に合わせて

    public String buildResult(JSONObject result,String status) {
        // Builds the common reply: buildResult(new JSONObject(), "success") gives
        // {"status":"success","result":{}}. A null status is dropped by put, leaving
        // {"result":{}}.
        JSONObject json = new JSONObject();
        try {
            json.put("status",status);
            json.put("result",result);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only if put throws JSONException; callers then receive null instead of a JSON
        // string.
        return null;
    }

    /**
     * AudioManager取得
     */
    public final AudioManager getAudioManager() {
        // Casts the application to GSApplication and its activity to MainActivity. A wrong type
        // throws ClassCastException, and an unset activity throws NullPointerException. Callers
        // that catch only JSONException let those exceptions through.
        return ((MainActivity) ((GSApplication)context.getApplicationContext()).activity).audioManager;
    }

}
