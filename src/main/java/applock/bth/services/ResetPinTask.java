/*
 * Runs 250 ms after the fourth PIN digit. It compares the entered digits with the stored password,
 * then either closes the dialog on a match or shakes the app icon and shows an error toast.
 */
package applock.bth.services;

import android.widget.Toast;

import applock.ui.R;

class ResetPinTask implements Runnable {
    final AppServices service;

    ResetPinTask(AppServices service) {
        this.service = service;
    }

    @Override
    public void run() {

        if (service.pinInput.toString().equals(
                service.lockedAppsProvider.getPassword(service.context))) {
            service.lockDialog.dismiss();
        } else {
            service.appIcon.startAnimation(service.shakeAnimation);
            Toast.makeText(service.context,
                    service.getString(R.string.error_password),
                    Toast.LENGTH_SHORT).show();
        }
        // Whatever the result, the buffer, the count and all four dots are reset, so the next
        // attempt starts empty.
        service.pinLength = 0;
        service.pinInput = new StringBuilder();
        service.smallCircle1
                .setBackgroundResource(R.drawable.small_circle);
        service.smallCircle2
                .setBackgroundResource(R.drawable.small_circle);
        service.smallCircle3
                .setBackgroundResource(R.drawable.small_circle);
        service.smallCircle4
                .setBackgroundResource(R.drawable.small_circle);
    }
}
