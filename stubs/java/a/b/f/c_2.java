// Stand-in for the obfuscated support-library themed context: over android.view.ContextThemeWrapper.
package a.b.f;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class c_2 extends ContextThemeWrapper {
    public c_2(Context base, int theme) {
        super(base, theme);
    }
}
