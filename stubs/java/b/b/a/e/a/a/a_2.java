// Stand-in for the obfuscated advertising-id service: an id made once per install and kept.
package b.b.a.e.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a_2 {
    public static a_3 b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_id_service", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new a_3(id, false);
    }

    /** The id and the opt-out flag. */
    public static class a_3 {
        public final String a;
        public final boolean b;

        public a_3(String a, boolean b) {
            this.a = a;
            this.b = b;
        }
    }
}
