// Stand-in for the NetEase quick-login SDK's LoginUtil: the carrier reply's code and the app's signing MD5.
package loginreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LoginUtil {
    /** The reply's resultCode (JSON) or the text as a number; -2, the SDK's parse-error code, otherwise. */
    public static int parseCode(String text) {
        if (text != null) {
            try {
                return new JSONObject(text).getInt("resultCode");
            } catch (JSONException e) {
                try {
                    return Integer.parseInt(text.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -2;
    }

    /** Hex MD5 of the package's first signature, "" when it has none. */
    public static String getSignMd5(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
