/*
 * Implements the login-click listener with empty start and complete callbacks, so a click raises
 * no reaction at all.
 */
package quicklogin;

import android.content.Context;

import com.cmic.gen.sdk.view.GenLoginClickListener;

import org.json.JSONObject;

public final class LoginClickAdapter implements GenLoginClickListener {

    @Override
    public final void onLoginClickComplete(Context context, JSONObject jSONObject) {
    }

    @Override
    public final void onLoginClickStart(Context context, JSONObject jSONObject) {
    }
}
