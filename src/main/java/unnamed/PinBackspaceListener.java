/*
 * Deletes the last digit of the dialog's entered PIN on a backspace click, keeping enteredCount in
 * step with the builder's length and redrawing the circles.
 */
package unnamed;

import android.view.View;

class PinBackspaceListener implements View.OnClickListener {

    final PinLockDialog dialog;

    PinBackspaceListener(PinLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.enteredPin.length() != 0) {
            this.dialog.enteredCount--;
            this.dialog.enteredPin = this.dialog.enteredPin.replace(dialog.enteredPin.length() - 1, this.dialog.enteredPin.length(), "");
            this.dialog.updateCircles();
        }
    }

}
