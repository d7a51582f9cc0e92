/*
 * Main-thread step that closes the lock dialog when no locked app is in the foreground.
 */
package applock.bth.services;

class HideLockTask implements Runnable {
    final CheckTask task;

    HideLockTask(CheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.service.dismissLockScreen();
    }
}
