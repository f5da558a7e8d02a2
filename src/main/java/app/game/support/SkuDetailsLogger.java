/*
 * For result code 0 with a non-null list, turns each SkuDetails into a ParamsHolder built from
 * details.a(), title, price, description and details.b(), then logs the collected holders.
 */
package app.game.support;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.billing.manager.ParamsHolder;

public final class SkuDetailsLogger implements b.a.a.a.i_2 {
    public static final SkuDetailsLogger INSTANCE = new SkuDetailsLogger();

    @Override
    public final void a(final b.a.a.a.e_2 result, final List list) {
        StringBuilder builder = new StringBuilder();
        ArrayList paramsList = new ArrayList<>();
        if (result.a == 0 && Objects.nonNull(list)) {
            Log.d("GameActivity", String.format("onSkuDetailsResponse list size:%d", list.size()));
            builder.append(String.format("list:%d\n", list.size()));
            // The raw list is cast to List<SkuDetails>, so an element of any other type fails
            // inside the loop.
            for (SkuDetails details : (List<SkuDetails>) list) {
                builder.append("details:");
                builder.append(details.b.optString("title"));
                builder.append("price:");
                builder.append(details.b.optString("price"));
                paramsList.add(new ParamsHolder(details.a(), details.b.optString("title"), details.b.optString("price"),
                        details.b.optString("description"), details.b()));
            }
        }
        // Runs even on failure or with a null list, and then logs the empty list "[]".
        Log.d("GameActivity", paramsList.toString());
    }
}
