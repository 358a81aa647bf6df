// Stand-in for material's package-private DateFormatTextWatcher (R8-renamed): its text field (a), date format (c)
// and the onInvalidDate hook (a()).
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

public final class h_2 {
    public final TextInputLayout a;
    public final DateFormat c;
    public final Runnable onInvalidDate;

    public h_2(TextInputLayout a, DateFormat c, Runnable onInvalidDate) {
        this.a = a;
        this.c = c;
        this.onInvalidDate = onInvalidDate;
    }

    public void a() {
        onInvalidDate.run();
    }
}
