/*
 * Builds LockActivity's app list on a worker thread and then fills the adapter and hides the
 * progress bar on the main thread.
 */
package applock.ui;

import android.os.AsyncTask;
import android.view.View;

import applock.bth.model.AppLock;

import java.util.List;

/**
 * Lists the apps off the main thread, then shows them in LockActivity's adapter.
 */
class LoadAppLocksTask extends AsyncTask<Void, Void, List<AppLock>> {
    final LockActivity activity;

    LoadAppLocksTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<AppLock> doInBackground(Void... params) {
        // Runs off the main thread, so it must not touch views.
        return activity.loadAppList(activity);
    }

    @Override
    protected void onPostExecute(List<AppLock> apps) {
        // onPostExecute runs on the main thread, so the adapter's list is changed only there.
        activity.appList.addAll(apps);
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
    }
}
