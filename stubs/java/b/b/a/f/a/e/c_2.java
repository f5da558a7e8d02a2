// Stand-in for the obfuscated review manager (play core): a review flow that opens the stand-in
// activity PlayCoreDialogWrapperActivity, which reports back.
package b.b.a.f.a.e;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

public class c_2 {
    public final Context context;
    public final Handler b = new Handler(Looper.getMainLooper());

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Asks for a review flow. */
    public b.b.a.f.a.g.r<ReviewInfo> a() {
        b.b.a.f.a.g.r<ReviewInfo> task = new b.b.a.f.a.g.r<>();
        Intent confirmation = new Intent(context, PlayCoreDialogWrapperActivity.class);
        task.f(new ReviewInfo(PendingIntent.getActivity(context, 0, confirmation, PendingIntent.FLAG_IMMUTABLE)));
        return task;
    }
}
