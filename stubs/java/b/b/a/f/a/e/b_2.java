// Stand-in for the obfuscated review result receiver (play core): completes the launch task.
package b.b.a.f.a.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class b_2 extends ResultReceiver {
    public final b.b.a.f.a.g.n completion;

    public b_2(Handler handler, b.b.a.f.a.g.n completion) {
        super(handler);
        this.completion = completion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        completion.b(null);
    }
}
