// Stand-in for the obfuscated push-token service: a token made once per install and kept.
package b.b.b.l;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class n {
    public static b.b.a.e.i.h_2 a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return new b.b.a.e.i.h_2(new o(token), null);
    }
}
