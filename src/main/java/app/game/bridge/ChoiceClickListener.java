/*
 * Routes a click on one of the unlock dialog's buttons: index 0 reports choice 0 to the dialog's
 * callback, any other index reports 1, and in both cases the dialog is dismissed right after the
 * callback returns.
 */
package app.game.bridge;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int index;
    public final UnlockDialog dialog;

    public ChoiceClickListener(UnlockDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                UnlockDialog dialog1 = dialog;
                dialog1.callback.invoke(0);
                dialog1.dismiss();
                break;
            default:
                UnlockDialog dialog2 = dialog;
                dialog2.callback.invoke(1);
                dialog2.dismiss();
                break;
        }
    }
}
