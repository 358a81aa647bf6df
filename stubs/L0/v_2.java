// Stand-in for material's package-private CalendarItemStyle (R8 name L0.v_2): create(context, styleResId) keeps the
// item style that TrainingUi(Context) reads from the calendar theme.
package L0;

import android.content.Context;

public final class v_2 {
    public final int styleResId;

    private v_2(int styleResId) {
        this.styleResId = styleResId;
    }

    public static v_2 c(Context context, int styleResId) {
        if (styleResId == 0) {
            throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
        }
        // No style attributes are read, unlike the library, which loads insets, colours and shape.
        return new v_2(styleResId);
    }
}
