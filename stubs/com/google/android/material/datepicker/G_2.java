// Stand-in for material's package-private UtcDates (R8-renamed): h() is getTodayCalendar.
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class G_2 {
    /** Today at 00:00 UTC. */
    public static Calendar h() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }
}
