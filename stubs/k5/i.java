// Stand-in for the quick login plugin's UI config helper (not served): the mask number view's
// background name, width and height in dp, as the plugin's configuration set them.
package k5;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class i {
    public static String G;
    public static int E_3;
    public static int F;

    // The drawable resource of that name in the app's package, or null when there is none.
    public static Drawable c(Context context, String name) {
        try {
            return ContextCompat.getDrawable(context, context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        } catch (Exception e) {
            return null;
        }
    }

    // dp to px
    public static int b(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
