/*
 * Runs on the service's Timer thread each tick. It reloads the locked list and checks the
 * foreground app, then posts ShowLockTask or HideLockTask through the overlay view, so the dialog
 * is only handled on the main thread.
 */
package applock.bth.services;

import java.util.TimerTask;

class CheckTask extends TimerTask {
    final AppServices service;

    CheckTask(AppServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.lockedAppsProvider != null) {
            service.lockedPackages = service.lockedAppsProvider.getLockedApps(service.context);
        }

        if (service.isLockedAppInForeground()) {
            if (service.overlayView != null) {
                service.overlayView.post(new ShowLockTask(this));
            }
        } else if (service.overlayView != null) {
            service.overlayView.post(new HideLockTask(this));
        }
    }
}
