/*
 * Handles taps on the rest-reminder screen, with the behaviour fixed by the mode passed at
 * construction. Mode 0 asks Flutter to navigate to settings, but only if the activity's channel is
 * set, then closes just that activity. Any other mode finishes every activity in the task affinity
 * and terminates the process.
 */
package channel;

import android.view.View;

import com.prirara.english.magic_english.RestReminderActivity;

import io.flutter.plugin.common.MethodChannel;

public final class RestReminderClickListener implements View.OnClickListener {
    public final int mode;

    public final RestReminderActivity activity;

    public RestReminderClickListener(RestReminderActivity restReminderActivity, int mode) {
        this.mode = mode;
        this.activity = restReminderActivity;
    }

    @Override
    public final void onClick(View view) {
        RestReminderActivity restReminderActivity = this.activity;
        switch (this.mode) {
            case 0:
                MethodChannel methodChannel = restReminderActivity.channel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod("navigateToSettings", null);
                }
                restReminderActivity.finish();
                break;
            default:
                restReminderActivity.finishAffinity();
                // System.exit does not return, so the exception on the next line is never thrown.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    }
}
