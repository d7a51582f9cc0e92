/*
 * Lists launchable apps for locking. setupRecyclerView binds an adapter to appList and then starts
 * LoadAppLocksTask. loadAppList builds one flat list in four parts: a user header, the sorted
 * non-system apps, a system header and the sorted system apps, with this app left out. Header
 * entries carry only their title, set through setPattern, and have no AppInfo.
 */
package applock.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import applock.bth.model.AppInfo;
import applock.bth.model.AppLock;

import com.bth.studio.BroadcastProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppListAdapter;

public class LockActivity extends BaseActivity {
    ProgressBar progressBar;
    /**
     * Handed to the adapter in setupRecyclerView while it is still empty.
     */
    List<AppLock> appList = new ArrayList<AppLock>();
    AppListAdapter adapter;
    private FrameLayout container;

    /**
     * Load installed user and system apps in an alphabetical order.
     * Add the user apps to the top of the app list and the system apps to the bottom
     * of the same app list.
     *
     * @param context
     * @return apps
     */
    final List<AppLock> loadAppList(Context context) {
        // Result order: the user header at index 0, then the user apps, then the system header at
        // index userApps.size() + 1, then the system apps.
        List<AppLock> apps = new ArrayList<AppLock>();
        List<AppLock> userApps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches only activities shown in the launcher, so
        // apps without a launcher entry never appear.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Division
        AppLock userHeader = new AppLock();
        userHeader.setPattern(getString(R.string.user_app));
        apps.add(userHeader);

        // queryIntentActivities returns one entry per matching activity, so an app with two
        // launcher activities yields two rows.
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(
                mainIntent, 0);
        for (ResolveInfo ri : availableActivities) {
            try {
                // getApplicationInfo supplies the flags. A package that is gone by now throws
                // NameNotFoundException, which prints a stack trace and skips that entry.
                ApplicationInfo info = packageManager.getApplicationInfo(
                        ri.activityInfo.packageName, 0);

                // Check if app is system app or not
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Exclude locker app
                    if (!ri.activityInfo.packageName.equals(getPackageName())) {
                        // The label and icon are loaded here, on the calling thread, once for each
                        // app that is kept.
                        AppInfo appInfo = new AppInfo();
                        appInfo.setName(ri.loadLabel(packageManager).toString());
                        appInfo.setPackageName(ri.activityInfo.packageName);
                        appInfo.setIcon(ri.activityInfo.loadIcon(packageManager));

                        AppLock appLock = new AppLock();
                        appLock.setInfo(appInfo);
                        userApps.add(appLock);
                    }
                }

            } catch (NameNotFoundException e) {
                e.printStackTrace();

            }

        }

        // Sort apps alphabetically
        Collections.sort(userApps, new AppLockComparator(
                this));
        // Only userApps is sorted, so the header at index 0 keeps its place.
        apps.addAll(userApps);

        // Division
        AppLock systemHeader = new AppLock();
        systemHeader.setPattern(getString(R.string.system_app));
        apps.add(systemHeader);

        List<AppLock> systemApps = new ArrayList<>();
        // A second query runs with the same intent. This loop mirrors the first one with the
        // FLAG_SYSTEM test inverted.
        for (ResolveInfo ri : packageManager.queryIntentActivities(mainIntent, 0)) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(
                        ri.activityInfo.packageName, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // Exclude locker app
                    if (!ri.activityInfo.packageName.equals(getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setName(ri.loadLabel(packageManager).toString());
                        appInfo.setPackageName(ri.activityInfo.packageName);
                        appInfo.setIcon(ri.activityInfo.loadIcon(packageManager));
                        AppLock appLock = new AppLock();
                        appLock.setInfo(appInfo);
                        systemApps.add(appLock);
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();

            }

        }

        // This section is sorted with AppLockSortComparator, a different comparator from the one
        // used for the user section.
        Collections.sort(systemApps, new AppLockSortComparator(
                this));
        apps.addAll(systemApps);
        return apps;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        // Ads are loaded into the layout's ad container before the list is built.
        BroadcastProcess.loadAds(findViewById(R.id.linerlayout_ads), this);
        setupRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupRecyclerView() {
        container = (FrameLayout) findViewById(R.id.viewMain);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The RecyclerView is created in code and added to the viewMain frame instead of being
        // inflated from the layout.
        RecyclerView recyclerView = new RecyclerView(this);
        container.addView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(appList, this);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the task starts, so the list view exists while appList is
        // still empty.
        new LoadAppLocksTask(this).execute();
    }

}
