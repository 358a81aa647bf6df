package ui;

import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
    public static final int NONE = 0;

    /**
     * The parent receives a null context; subclasses get none from here.
     */
    protected BaseLinearLayout() {
        super(null);
    }
}
