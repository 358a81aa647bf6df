package ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
    public static final int NONE = 0;

    /**
     * The parent receives the subclass's context.
     */
    protected BaseLinearLayout(Context context) {
        super(context);
    }
}
