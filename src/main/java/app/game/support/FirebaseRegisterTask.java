/*
 * Registers a push token with the backend in the background and saves it locally once the server
 * accepts it. doInBackground reads the saved account and decrypted auth key from the activity's
 * CredentialStore and passes them to setPushToken, which signs the request with the auth key.
 * onPostExecute then writes the token under "firebase" in the same "pref_data" preferences that
 * CredentialStore uses.
 */
package app.game.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.velrinex.net.CredentialStore;
import app.velrinex.net.GsApiTask;

import java.util.Objects;

import jp.co.prilaro.games.garusin.MainActivity;

public class FirebaseRegisterTask extends GsApiTask {
    public final MainActivity activity;
    public final String firebaseAccount;
    public FirebaseRegisterTask(MainActivity activity, String firebaseAccount) {
        this.activity = activity;
        this.firebaseAccount = firebaseAccount;
    }

    @Override
    public String doInBackground(Void... voids) {
        String response = "failed";
        try {
            // getAuthKey returns null when no auth key has been saved, so an unregistered device
            // sends nothing and the result stays "failed"; decryption or network exceptions also
            // leave "failed".
            if (Objects.nonNull(this.activity.credentialStore.getAccount()) && Objects.nonNull(this.activity.credentialStore.getAuthKey())) {
                response = setPushToken(this.activity.credentialStore.getAccount(), this.activity.credentialStore.getAuthKey(), this.firebaseAccount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    @Override
    public void onPostExecute(String result) {
        Log.d("GameActivity", String.format("==== onPostExecute@registerFirebaseAccount [%s:%s] ====", result, this.firebaseAccount));
        try {
            // Only "success", which setPushToken returns for HTTP 200, saves the token, so a
            // rejected or failed attempt leaves the previously saved value in place.
            if (result.equals("success")) {
                CredentialStore store = this.activity.credentialStore;
                SharedPreferences.Editor editor = store.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE).edit();
                editor.putString("firebase", this.firebaseAccount);
                editor.apply();
                Log.d("GSPreferences", "save firebase account done.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
