/*
 * Drives the audio methods of GSWebviewApi in a Robolectric-launched activity and checks BGM, SE
 * and voice players through AudioManager.bgmPlayer and the GameSupport maps. Each test calls the
 * API, then lets fake media time pass with idle, then checks positions, volumes, playing flags and
 * registry contents. Timing depends on idle moving the main looper clock and giving the update
 * thread real time to run. The last tests also cover prompt and postMessage dispatch, player
 * errors and the volume parsing helpers.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import host.GameHost;
import jp.co.prilaro.games.garusin.MainActivity;
import jp.co.prilaro.games.garusin.util.GSWebviewApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Every API call answers with one of these two JSON strings, compared as exact text.
     */
    static final String OK = "{\"status\":\"success\",\"result\":{}}";
    static final String FAIL = "{\"status\":\"fail\",\"result\":{}}";
    /**
     * org.json accepts the single quotes; loop times are given in seconds here, and musicVolume 80
     * is expected to become 0.8 on the player.
     */
    static final String BGM = "{'url':'http://h/a.mp3','path':'a','loop':'true','loopStartTime':'1.5','loopEndTime':'4','musicVolume':'80'}";

    MainActivity activity;
    GSWebviewApi api;

    @Before
    public void launch() throws Exception {
        activity = GameHost.launch();
        api = activity.webviewApi;
    }

    static JSONObject json(String text) throws JSONException {
        return new JSONObject(text);
    }

    /** Lets ms of media time pass, then lets the update thread check the BGM position. */
    static void idle(long ms) throws InterruptedException {
        // Moves the paused main looper's clock by ms; the real 100 ms sleep gives the update
        // thread time to act, and the last idle runs whatever it posted, so idle(0) still performs
        // one check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SE keys are generated by the player, so the test finds an SE by its label; returns the first
     * match or null, and locks the map as SoundRegistry does.
     */
    static SoundPlayer find(String label) {
        synchronized (GameSupport.sounds) {
            for (SoundPlayer player : GameSupport.sounds.values()) {
                if (player.label.equals(label)) {
                    return player;
                }
            }
        }
        return null;
    }

    @Test
    public void bgmRepeatsFromTheLoopStartAtTheLoopEnd() throws Exception {
        assertEquals(OK, api.playBgm(json(BGM)));
        idle(0);
        assertEquals("1", api.isPlayingBgm(null));
        assertEquals(0.8f, AudioManager.bgmPlayer.player.x, 0.001f);
        // After 3000 ms the current time is reported in seconds, about 3.0.
        idle(3000);
        assertEquals(3.0f, Float.parseFloat(api.getCurrentBgmTime(null)), 0.05f);
        // 3.0 s plus 1.1 s passes the 4 s loop end, so playback goes back to the 1.5 s loop start,
        // giving a position from 1500 up to 2000 ms.
        idle(1100);
        long position = AudioManager.bgmPlayer.getPosition();
        assertTrue(String.valueOf(position), position >= 1500 && position < 2000);
        assertEquals("1", api.isPlayingBgm(null));
        // Fading to the track already playing (path 'a') fails, while another path is accepted.
        assertEquals(FAIL, api.playBgmByFade(json(BGM.replace("'path':'a'", "'path':'a','interval':'0'"))));
        assertEquals(OK, api.playBgmByFade(json("{'path':'http://h/f.mp3','loop':'true','interval':'0','loopStartTime':'100','loopEndTime':'900','musicVolume':'50'}")));
        idle(1000);
        assertTrue(AudioManager.bgmPlayer.getPosition() < 900);
    }

    @Test
    public void stopBgmAndStopNeedTheirKeys() throws Exception {
        api.playBgm(json(BGM));
        idle(0);
        // stopBgm without bgmId and stop without audioId both fail and leave the BGM playing.
        assertEquals(FAIL, api.stopBgm(json("{}")));
        assertEquals(FAIL, api.stop(json("{'path':'a'}")));
        assertEquals("1", api.isPlayingBgm(null));
        assertEquals(OK, api.stopBgm(json("{'bgmId':'1'}")));
        assertEquals("", api.isPlayingBgm(null));
        api.playBgm(json(BGM));
        idle(0);
        assertEquals(OK, api.stop(json("{'path':'a','audioId':'1'}")));
        assertEquals("", api.isPlayingBgm(null));
    }

    @Test
    public void bgmReadyWhilePausedStaysSilentUntilResumed() throws Exception {
        // Pausing before the player is ready is kept: after preparing, the BGM does not count as
        // playing until resumeBgm.
        api.playBgm(json(BGM));
        api.pauseBgm(null);
        idle(100);
        assertEquals(3, AudioManager.bgmPlayer.player.g());
        assertEquals("", api.isPlayingBgm(null));
        assertEquals(OK, api.resumeBgm(null));
        assertEquals("1", api.isPlayingBgm(null));
    }

    @Test
    public void bgmVolumeAndCurrentTime() throws Exception {
        api.playBgm(json(BGM));
        idle(0);
        // The key read is 'setVolume'; 30 gives 0.3, and 'volume' alone fails.
        assertEquals(OK, api.setBgmVolume(json("{'setVolume':'30'}")));
        assertEquals(0.3f, AudioManager.bgmPlayer.player.x, 0.001f);
        assertEquals(FAIL, api.setBgmVolume(json("{'volume':'30'}")));
        // The seek value is taken in milliseconds here, so 2500 gives a position from 2500 up to
        // 2600 ms.
        assertEquals(OK, api.setCurrentTime(json("{'loopStartTime':'2500'}")));
        idle(0);
        long position = AudioManager.bgmPlayer.getPosition();
        assertTrue(String.valueOf(position), position >= 2500 && position < 2600);
        assertEquals("1", api.isPlayingBgm(null));
    }

    @Test
    public void onceTrackEndsAndTheLoopingTrackGoesOnOnce() throws Exception {
        api.playBgm(json(BGM));
        idle(0);
        idle(2000);
        // At about 2000 ms into the looping track, a one-shot track replaces it at volume 0.5
        // without looping.
        assertEquals(OK, api.playBgmOnceAndRecovery(json("{'path':'http://h/b.mp3','volume':'50'}")));
        idle(0);
        assertEquals("http://h/b.mp3", AudioManager.bgmPlayer.label);
        assertFalse(AudioManager.bgmPlayer.looping);
        assertEquals(0.5f, AudioManager.bgmPlayer.player.x, 0.001f);
        idle(5100);
        idle(0);
        // Once the one-shot ends, the looping track comes back with its label, loop flag, volume
        // 0.8 and position near 2000 ms, and the saved source is cleared.
        assertEquals("http://h/a.mp3", AudioManager.bgmPlayer.label);
        assertTrue(AudioManager.bgmPlayer.looping);
        assertEquals(0.8f, AudioManager.bgmPlayer.player.x, 0.001f);
        long position = AudioManager.bgmPlayer.getPosition();
        assertTrue(String.valueOf(position), position >= 2000 && position <= 2100);
        assertNull(AudioManager.bgmPlayer.savedState.source);
        // 2100 more ms pass the 4 s loop end, so the loop wraps to between 1500 and 2000 ms.
        idle(2100);
        position = AudioManager.bgmPlayer.getPosition();
        assertTrue(String.valueOf(position), position >= 1500 && position < 2000);
    }

    @Test
    public void bgmAfterAnEndedTrackStartsAtZeroAndPauses() throws Exception {
        // A non-looping track is left to end; the next playBgm must start below the 1500 ms loop
        // start, not where the old one stopped.
        api.playBgm(json(BGM.replace("'loop':'true'", "'loop':'false'")));
        idle(0);
        idle(5100);
        api.playBgm(json(BGM));
        idle(0);
        assertTrue(AudioManager.bgmPlayer.getPosition() < 1500);
        api.pauseBgm(null);
        assertEquals("", api.isPlayingBgm(null));
    }

    @Test
    public void seIsKeyedPausedResumedAndRemovedAtCompletion() throws Exception {
        // Without 'gain' the call fails; with it the SE is registered under a generated key.
        assertEquals(FAIL, api.playSe(json("{'path':'http://h/se.mp3','loop':'false','volume':'50','pitch':'0'}")));
        assertEquals(OK, api.playSe(json("{'path':'http://h/se.mp3','loop':'false','volume':'50','pitch':'0','gain':'0'}")));
        idle(0);
        SoundPlayer se = find("http://h/se.mp3");
        String id = "{'id':'" + se.key + "','audio':'" + se.key + "'}";
        assertEquals("1", api.isPlayingSe(json(id)));
        assertEquals(OK, api.pauseSe(json(id)));
        assertEquals("", api.isPlayingSe(json(id)));
        assertEquals(OK, api.resumeSe(json(id)));
        assertEquals("1", api.isPlayingSe(json(id)));
        // A path that matches no player still sets this SE's volume to 0.2.
        assertEquals(OK, api.setSeVolumeNode(json("{'path':'any','volume':'20'}")));
        assertEquals(0.2f, se.player.x, 0.001f);
        idle(5100);
        // A finished non-looping SE leaves the registry and its inner player is released.
        assertNull(find("http://h/se.mp3"));
        assertNull(se.player);
        api.playSe(json("{'path':'http://h/se2.mp3','loop':'true','volume':'50','pitch':'0','gain':'0'}"));
        idle(5100);
        assertTrue(find("http://h/se2.mp3").isPlaying());
        // stopSeNode stops a looping SE by path but keeps it registered; stopSe(null) then empties
        // the map.
        assertEquals(OK, api.stopSeNode(json("{'path':'http://h/se2.mp3'}")));
        assertFalse(find("http://h/se2.mp3").isPlaying());
        assertEquals(OK, api.stopSe(null));
        assertTrue(GameSupport.sounds.isEmpty());
    }

    @Test
    public void voiceIsKeyedByPathAndRemovedAtCompletion() throws Exception {
        String path = "{'path':'http://h/v.mp3'}";
        assertEquals(OK, api.playVoice(json("{'path':'http://h/v.mp3','isLoop':'false','volume':'100'}")));
        idle(0);
        assertEquals("1", api.isPlayingVoice(json(path)));
        // Voices use their path as 'id'; a missing volume fails.
        assertEquals(OK, api.setVoiceVolume(json("{'id':'http://h/v.mp3','volume':'40'}")));
        assertEquals(0.4f, GameSupport.voices.get("http://h/v.mp3").player.x, 0.001f);
        assertEquals(FAIL, api.setVoiceVolume(json("{'id':'http://h/v.mp3'}")));
        idle(5100);
        assertFalse(GameSupport.voices.containsKey("http://h/v.mp3"));
        assertEquals(OK, api.playVoiceMultiple(json("{'path':'http://h/v.mp3','isLoop':'false','volume':'100'}")));
        SoundPlayer first = GameSupport.voices.get("http://h/v.mp3");
        // Playing the same path again releases the first player and puts a new one in its place.
        api.playVoice(json("{'path':'http://h/v.mp3','isLoop':'false','volume':'100'}"));
        assertNull(first.player);
        SoundPlayer second = GameSupport.voices.get("http://h/v.mp3");
        idle(0);
        assertEquals(OK, api.stopVoice(null));
        assertNull(second.player);
        assertTrue(GameSupport.voices.isEmpty());
        assertEquals("", api.isPlayingVoice(json(path)));
    }

    @Test
    public void stopAllAndSetVolumes() throws Exception {
        api.playBgm(json(BGM));
        api.playSe(json("{'path':'http://h/se.mp3','loop':'false','volume':'50','pitch':'0','gain':'0'}"));
        api.playVoice(json("{'path':'http://h/v.mp3','isLoop':'false','volume':'100'}"));
        idle(0);
        assertEquals(OK, api.stopAll(null));
        assertEquals("", api.isPlayingBgm(null));
        assertTrue(GameSupport.sounds.isEmpty());
        assertTrue(GameSupport.voices.isEmpty());
        // Volumes are integer percent strings and out-of-range values are accepted; a decimal
        // throws NumberFormatException and a missing key throws JSONException, both out of
        // setVolumes.
        assertEquals(OK, api.setVolumes(json("{'master':'100','bgm':'50','se':'150','voice':'-3'}")));
        assertThrows(NumberFormatException.class, () -> api.setVolumes(json("{'master':'100','bgm':'50.5','se':'1','voice':'1'}")));
        assertThrows(JSONException.class, () -> api.setVolumes(json("{'master':'100'}")));
    }

    @Test
    public void promptAnswersAtOnceAndPostMessageDropsMalformedJson() throws Exception {
        // postMessage answers "ok" at once and the named method runs later, so idle is needed
        // before checking.
        assertEquals("ok", api.postMessage(new JSONObject(BGM).put("method", "playBgm").toString()));
        idle(0);
        String prompt = "{'type':'orgsec','functionName':'audioManager','data':{'method':'%s'}}";
        assertEquals("1", GameHost.prompt(activity, String.format(prompt, "isPlayingBgm")));
        api.stopBgm(json("{'bgmId':'1'}"));
        // A prompt answers synchronously with the method's own return value, and an unknown method
        // name gives the fail response.
        assertEquals(FAIL, GameHost.prompt(activity, String.format(prompt, "playBgmNow")));
        // Malformed JSON is still answered with "ok", but nothing plays, so isPlayingBgm stays
        // empty.
        assertEquals("ok", api.postMessage("{\"method\":\"playBgm\","));
        idle(0);
        assertEquals("", GameHost.prompt(activity, String.format(prompt, "isPlayingBgm")));
        // A prompt that is not JSON or lacks data comes back as "(cancelled)".
        assertEquals("(cancelled)", GameHost.prompt(activity, "not json"));
        assertEquals("(cancelled)", GameHost.prompt(activity, "{'type':'orgsec','functionName':'audioManager'}"));
    }

    @Test
    public void playerErrorWithoutAListenerIsLogged() {
        // With no listener, an error from the inner player is only logged, with the error type and
        // message.
        SoundPlayer player = GameSupport.createPlayer("http://h/e.mp3", 1.0f, null);
        player.player.error(new java.io.IOException("gone"));
        assertTrue(GameHost.logged("==> TYPE_SOURCE: gone"));
    }

    @Test
    public void volumeRules() {
        // parseVolume turns a percent into 0..1, clamps out-of-range values, gives 0 for text that
        // is not a number and throws on null; clampVolume passes NaN through; parsePercent clamps
        // integers to 0..100 and rejects decimals.
        assertEquals(0.5f, GSWebviewApi.parseVolume("50"), 0.0001f);
        assertEquals(1.0f, GSWebviewApi.parseVolume("150"), 0.0f);
        assertEquals(0.0f, GSWebviewApi.parseVolume("-5"), 0.0f);
        assertEquals(0.0f, GSWebviewApi.parseVolume("abc"), 0.0f);
        assertThrows(NullPointerException.class, () -> GSWebviewApi.parseVolume(null));
        assertTrue(Float.isNaN(GSWebviewApi.clampVolume(Float.NaN)));
        assertEquals(100, GSWebviewApi.parsePercent("150"));
        assertEquals(0, GSWebviewApi.parsePercent("-3"));
        assertThrows(NumberFormatException.class, () -> GSWebviewApi.parsePercent("50.5"));
    }
}
