/*
 * Runs once four digits are in, deciding from the dialog's mode and first_run flag what the entry
 * means. In mode 1 with first_run set, it compares the entry with savedPassword. With first_run
 * unset, it hands the PIN to PinConfirmActivity as the "pinLock" extra. Any other mode compares
 * the entry with confirmPin: on a match it records first_run, lock and the password and goes to
 * MainActivity, and on a mismatch it restarts at PinActivity. Every path then resets the dialog's
 * digits and circles.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import applock.ui.MainActivity;
import applock.ui.PinActivity;
import applock.ui.PinConfirmActivity;
import applock.ui.R;

class PinSubmitTask implements Runnable {

    final PinLockDialog dialog;

    PinSubmitTask(final PinLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Log.d("pin", "pin submitted");
        if (dialog.mode == 1) {
            if (dialog.isFirstRun) {
                // A wrong PIN keeps the dialog open: quenmatkhau shakes, a toast shows, and the
                // reset below lets the user try again.
                if (dialog.savedPassword.equals(dialog.enteredPin.toString())) {
                    Intent i = new Intent(this.dialog.context, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task,
                    // dropping the activities of the current one.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dialog.context.startActivity(i);
                    // The dialog's context must be an Activity here. Any other Context makes this
                    // cast throw ClassCastException.
                    Activity activity = (Activity) dialog.context;
                    activity.finish();
                    dialog.dismiss();
                } else {
                    dialog.findViewById(R.id.quenmatkhau).startAnimation(dialog.shakeAnimation);
                    Toast.makeText(this.dialog.context, dialog.context.getString(R.string.error_password), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent i = new Intent(dialog.context, PinConfirmActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("pinLock", dialog.enteredPin.toString());
                dialog.context.startActivity(i);
                Activity activity = (Activity) dialog.context;
                activity.finish();
                dialog.dismiss();
            }

        } else {
            if (dialog.enteredPin.toString().equals(dialog.confirmPin)) {
                Intent i = new Intent(dialog.context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dialog.context.startActivity(i);
                // first_run true makes later dialogs check savedPassword and show quenmatkhau.
                dialog.editor.putBoolean("first_run", true);
                dialog.editor.putInt("lock", 1);
                dialog.editor.commit();
                dialog.storage.setPassword(dialog.context, dialog.enteredPin.toString());
            } else {
                Toast.makeText(dialog.context, dialog.context.getString(R.string.error_password), Toast.LENGTH_SHORT).show();
                Intent pinIntent = new Intent(dialog.context, PinActivity.class);
                dialog.context.startActivity(pinIntent);
            }
            Activity activity = (Activity) dialog.context;
            activity.finish();
            dialog.dismiss();
        }
        dialog.enteredCount = 0;
        dialog.enteredPin = new StringBuilder();
        dialog.pinCircle1.setBackgroundResource(R.drawable.small_circle);
        dialog.pinCircle2.setBackgroundResource(R.drawable.small_circle);
        dialog.pinCircle3.setBackgroundResource(R.drawable.small_circle);
        dialog.pinCircle4.setBackgroundResource(R.drawable.small_circle);
    }

}
