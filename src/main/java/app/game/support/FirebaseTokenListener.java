/*
 * Handles completion of the Firebase instance-ID request. A token that is not already stored turns
 * into a FirebaseRegisterTask run, which is kept on activity.tokenTask.
 */
package app.game.support;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

import jp.co.prilaro.games.garusin.MainActivity;

public final class FirebaseTokenListener implements b.b.a.e.i.c_2 {
    public final MainActivity activity;

    public FirebaseTokenListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A FirebaseRegisterTask starts only when the token differs from the one stored under "firebase",
     * or none is stored. A null token or a null credentialStore does nothing.
     */
    @Override
    public final void a(final b.b.a.e.i.h_2 task) {
        // On this failure branch nothing is stored or started, and any earlier activity.tokenTask
        // stays as it was.
        if (!task.l()) {
            Log.w("GameActivity", "getInstanceId failed", task.g());
        } else {
            Object taskResult = task.h();
            String token = ((b.b.b.l.o) taskResult).a();
            Log.d("GameActivity", String.format("firebase:[%s]", token));
            if (Objects.nonNull(token) && Objects.nonNull(activity.credentialStore)) {
                // Reads the last saved token from the private "pref_data" preferences through the
                // credential store's context; a missing key gives null, which leads to the
                // register branch.
                String storedToken = activity.credentialStore.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE).getString("firebase", null);
                if (!Objects.isNull(storedToken) && storedToken.equals(token)) {
                    Log.d("GameActivity", String.format("firebase token is ready [%s]", storedToken));
                } else {
                    (activity.tokenTask = new FirebaseRegisterTask(activity, token)).execute(new Void[0]);
                }
            }
        }
    }
}
