/*
 * Dispatches a JSON request to the activity's webviewApi by reflection: the request's "method"
 * string picks a method declared on GSWebviewApi that takes a JSONObject, and the whole request is
 * passed to it.
 */
package app.game.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import jp.co.prilaro.games.garusin.MainActivity;
import jp.co.prilaro.games.garusin.util.GSWebviewApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsDispatchTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject request;

    public JsDispatchTask(final MainActivity activity, final JSONObject request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // calls the public GSWebviewApi method named by the request
            String methodName = request.getString("method");
            // Only methods declared directly on GSWebviewApi with a single JSONObject parameter
            // are found; inherited ones are not.
            Method declaredMethod = GSWebviewApi.class.getDeclaredMethod(methodName, JSONObject.class);
            if (!Modifier.isPublic(declaredMethod.getModifiers())) {
                throw new NoSuchMethodException(methodName);
            }
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(activity.webviewApi, request);
        } catch (JSONException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
