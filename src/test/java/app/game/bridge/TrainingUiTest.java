/*
 * Checks that TrainingUi reads its calendar day and year styles and its range fill colour from the
 * context theme, and that it refuses a context without that theme.
 */
package app.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Paint;
import android.view.ContextThemeWrapper;

import com.prirara.english.magic_english.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainingUiTest {
    @Test
    public void calendarStylesComeFromTheTheme() {
        // The wrapper applies TrainingCalendarTheme, which supplies the style attributes that
        // TrainingUi reads.
        TrainingUi ui = new TrainingUi(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TrainingCalendarTheme));
        assertEquals(R.style.TrainingCalendarDay, ((L0.v_2) ui.activity).styleResId);
        assertEquals(R.style.TrainingCalendarYear, ((L0.v_2) ui.yearTodayStyle).styleResId);
        assertEquals(0xFFEDA02E, ((Paint) ui.rangeFillPaint).getColor());
        // A bare application context lacks the calendar theme, so construction throws instead of
        // falling back to defaults.
        assertThrows(IllegalArgumentException.class, () -> new TrainingUi(RuntimeEnvironment.getApplication()));
    }
}
