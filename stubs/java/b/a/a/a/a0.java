// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import app.game.support.ConsumeResponseHandler;

/** Hands a timeout result to the consume handler. */
public class a0 implements Runnable {
    public final ConsumeResponseHandler handler;
    public final f_2 params;

    public a0(ConsumeResponseHandler handler, f_2 params) {
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        handler.handleConsumeResult(s.l, params.a);
    }
}
