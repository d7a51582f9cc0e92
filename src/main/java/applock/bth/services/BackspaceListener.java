/*
 * Deletes the last entered PIN digit and redraws the dots. With an empty buffer it does nothing,
 * so the count never drops below zero.
 */
package applock.bth.services;

import android.view.View;

class BackspaceListener implements View.OnClickListener {
    final AppServices service;

    BackspaceListener(AppServices service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.pinInput.length() != 0) {
            service.pinLength = service.pinLength - 1;
            service.pinInput = service.pinInput.replace(service.pinInput.length() - 1,
                    service.pinInput.length(), "");
            service.updatePinCircles();
        }
    }
}
