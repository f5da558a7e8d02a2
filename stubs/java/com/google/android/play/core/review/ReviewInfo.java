// Stand-in for the review service's review info: the intent that confirms the flow.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    public final PendingIntent intent;

    public ReviewInfo(PendingIntent intent) {
        this.intent = intent;
    }

    public PendingIntent a() {
        return intent;
    }
}
