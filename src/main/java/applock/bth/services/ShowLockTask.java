/*
 * Opens the lock dialog for currentPackage unless it is already open for that package.
 */
package applock.bth.services;

class ShowLockTask implements Runnable {
    final CheckTask task;

    ShowLockTask(CheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.service.currentPackage.matches(task.service.lastShownPackage)) {
            task.service.showLockScreen(task.service.currentPackage);
            // Set after the call because showLockScreen clears lastShownPackage first.
            task.service.lastShownPackage = task.service.currentPackage;
        }
    }
}
