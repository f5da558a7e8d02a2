/*
 * Completion listener for an in-app review request. When task.e() holds, it stores the ReviewInfo,
 * starts PlayCoreDialogWrapperActivity with the confirmation intent, the current system UI flags
 * and a result receiver, then attaches ReviewLaunchListener to the launch task.
 */
package app.game.support;

import android.content.Intent;
import android.util.Log;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;
import java.util.concurrent.Executor;

import jp.co.prilaro.games.garusin.MainActivity;

public final class ReviewFlowListener implements b.b.a.f.a.g.a_2 {
    public final MainActivity activity;

    public ReviewFlowListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final b.b.a.f.a.g.r task) {
        if (task.e()) {
            // The result is written to the static field before the null check, so a null result
            // still clears any earlier ReviewInfo and skips the launch.
            if (Objects.nonNull(MainActivity.reviewInfo = (ReviewInfo) task.d())) {
                b.b.a.f.a.e.c_2 reviewManager = MainActivity.reviewManager;
                ReviewInfo info = MainActivity.reviewInfo;
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.a());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                b.b.a.f.a.g.n completionSource = new b.b.a.f.a.g.n<>();
                intent.putExtra("result_receiver", new b.b.a.f.a.e.b_2(reviewManager.b, completionSource));
                activity.startActivity(intent);
                // The listener is attached after startActivity, to the task of the same completion
                // source whose object was passed into the result receiver.
                b.b.a.f.a.g.r launchTask = completionSource.a;
                ReviewLaunchListener listener = ReviewLaunchListener.INSTANCE;
                Executor executor = b.b.a.f.a.g.e_2.a;
                launchTask.b.a(new b.b.a.f.a.g.g_2<>(executor, listener));
                launchTask.c();
            }
        } else {
            Log.e("GameActivity", "review task error!");
        }
    }
}
