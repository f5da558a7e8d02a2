// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

import java.util.ArrayList;
import java.util.List;

/** The listener queue of a task. */
public class l<T> {
    public final List<g_2<T>> queue = new ArrayList<>();

    public synchronized void a(g_2<T> entry) {
        queue.add(entry);
    }

    public void b(r<T> task) {
        List<g_2<T>> ready;
        synchronized (this) {
            if (!task.e()) {
                return;
            }
            ready = new ArrayList<>(queue);
            queue.clear();
        }
        for (g_2<T> entry : ready) {
            entry.a.execute(() -> entry.b.a(task));
        }
    }
}
