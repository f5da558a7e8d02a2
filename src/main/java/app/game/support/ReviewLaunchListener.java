/*
 * A shared listener that logs whether the finished launch task reports "complete", reading task.c
 * inside a block synchronized on task.a.
 */
package app.game.support;

import android.util.Log;

public final class ReviewLaunchListener implements b.b.a.f.a.g.a_2 {
    public static final ReviewLaunchListener INSTANCE = new ReviewLaunchListener();

    @Override
    public final void a(final b.b.a.f.a.g.r task) {
        String state;
        synchronized (task.a) {
            state = task.c ? "complete" : "uncomplete";
        }
        Log.d("GameActivity", String.format("launch review [%s]", state));
    }
}
