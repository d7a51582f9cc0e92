/*
 * Runs the lock screen for locked apps. A Timer asks once a second which package is in the
 * foreground. When that package is on the locked list, it posts work to the main thread through a
 * hidden overlay view, and that work shows a full-screen pattern or PIN dialog. Lock type,
 * background and feedback options come from shared preferences, and the locked list and password
 * come from LockedAppStore. The helper classes in this package (CheckTask, ShowLockTask,
 * HideLockTask, PatternCallback, ResetPinTask, BackspaceListener) read and write this service's
 * package-private fields, so those fields are the state shared by the timer thread, the dialog and
 * its click handlers.
 */
package applock.bth.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import applock.ui.BackgroundActivity;
import applock.ui.R;
import applock.bth.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import unnamed.LockedAppStore;
import unnamed.PinLockDialog;
import unnamed.PrefKeys;

@SuppressLint("NewApi")
public class AppServices extends Service implements View.OnClickListener {


    /**
     * Sets up all shared state. The timer waits 1000 ms before its first run and then repeats
     * every 1000 ms. The overlay window is added after the timer is scheduled, and CheckTask
     * checks overlayView for null, so a tick that ran before the overlay existed would simply post
     * nothing.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        prefs = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        backgroundIndex = prefs.getInt(PrefKeys.BACKGROUND, 0);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        lockedAppsProvider = new LockedAppStore();
        // Loaded once here and reloaded by CheckTask on every tick, so a change to the locked list
        // takes effect within about a second.
        lockedPackages = lockedAppsProvider.getLockedApps(context);
        timer = new Timer("AppCheckServices");
        timer.schedule(checkTask, 1000, 1000);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is an invisible ImageView in its own non-focusable window. It is never made
        // visible; it serves as an attached view whose post() lets CheckTask run ShowLockTask and
        // HideLockTask on the main thread.
        overlayView = new ImageView(this);
        overlayView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.x = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2;
        params.y = this.getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;
        windowManager.addView(overlayView, params);
    }


    private SharedPreferences prefs;
    /**
     * Re-read from the "lock" preference on each showLockScreen call.
     */
    private int lockType;


    /**
     * Each call closes the overlay that shows, then builds a new full-screen dialog for packageName
     * and stores it in lockDialog.
     */
    final void showLockScreen(String packageName) {
        // Closing first also resets lastShownPackage to an empty string, which ShowLockTask sets
        // again right after this method returns.
        dismissLockScreen();

        // 2 selects the pattern lock, anything else the PIN lock
        lockType = prefs.getInt("lock", 2);
        LayoutInflater inflater;
        View view;
        // context is normally set in onCreate; this covers a call that arrives while it is still
        // null.
        if (context == null) {
            context = this.getApplicationContext();
        }

        inflater = LayoutInflater.from(context);
        if (lockType == 2) {
            view = inflater.inflate(R.layout.activity_lockview, null);
            // backgroundIndex is read once in onCreate and indexes BackgroundActivity.backgrounds,
            // so it must stay within that array's bounds. A later change to the preference shows
            // only after the service is recreated.
            view.findViewById(R.id.viewManPattern).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
            BroadcastProcess.loadAds(view.findViewById(R.id.linerlayout_ads), context);
            final ImageView icon = (ImageView) view.findViewById(R.id.imgAppLock);
            // If the package cannot be found, the stack trace is printed, the icon keeps the
            // layout's default image and the dialog still opens.
            try {
                icon.setImageDrawable(this.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            final boolean showLine = prefs.getBoolean(PrefKeys.SHOW_PATTERN, true);
            boolean vibrate = prefs.getBoolean(PrefKeys.VIBRATE, true);
            MaterialLockView lockView = (MaterialLockView) view
                    .findViewById(R.id.lockView);
            // Stealth mode hides the drawn path, so it is the inverse of the show-pattern
            // preference (default true, path shown).
            lockView.setInStealthMode(!showLine);
            lockView.setTactileFeedbackEnabled(vibrate);
            lockView
                    .setOnPatternListener(new PatternCallback(this, lockView, icon));

            // The dialog is not cancelable and ignores outside touches, so it closes through
            // PatternCallback on a correct pattern or through dismissLockScreen. TYPE_PHONE lets a
            // service, which has no activity window, place it above other apps.
            lockDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            lockDialog.setCanceledOnTouchOutside(false);
            lockDialog.setCancelable(false);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.getWindow().setType(LayoutParams.TYPE_PHONE);
            lockDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lockDialog.setContentView(view);
            lockDialog.getWindow().setGravity(Gravity.CENTER);
            lockDialog.setOnKeyListener(new PatternKeyListener(this));
            lockDialog.show();
        } else {
            view = inflater.inflate(R.layout.pop_up_dialog_pin, null);
            view.findViewById(R.id.viewManPopUpLock).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
            BroadcastProcess.loadAds(view.findViewById(R.id.linerlayout_ads), context);
            // Kept in a field, unlike the pattern screen's icon, because ResetPinTask shakes it
            // after a wrong PIN.
            this.appIcon = (ImageView) view.findViewById(R.id.imgAppLock);
            try {
                appIcon.setImageDrawable(this.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            smallCircle1 = (ImageView) view
                    .findViewById(R.id.img_small_circle_1);
            smallCircle2 = (ImageView) view
                    .findViewById(R.id.img_small_circle_2);
            smallCircle3 = (ImageView) view
                    .findViewById(R.id.img_small_circle_3);
            smallCircle4 = (ImageView) view
                    .findViewById(R.id.img_small_circle_4);

            Button bigCircle0 = (Button) view
                    .findViewById(R.id.img_big_circle_0);
            Button bigCircle1 = (Button) view
                    .findViewById(R.id.img_big_circle_1);
            Button bigCircle2 = (Button) view
                    .findViewById(R.id.img_big_circle_2);
            Button bigCircle3 = (Button) view
                    .findViewById(R.id.img_big_circle_3);
            Button bigCircle4 = (Button) view
                    .findViewById(R.id.img_big_circle_4);
            Button bigCircle5 = (Button) view
                    .findViewById(R.id.img_big_circle_5);
            Button bigCircle6 = (Button) view
                    .findViewById(R.id.img_big_circle_6);
            Button bigCircle7 = (Button) view
                    .findViewById(R.id.img_big_circle_7);
            Button bigCircle8 = (Button) view
                    .findViewById(R.id.img_big_circle_8);
            Button bigCircle9 = (Button) view
                    .findViewById(R.id.img_big_circle_9);

            ImageView backSpace = (ImageView) view
                    .findViewById(R.id.imgBackSpace);

            // All ten digit buttons share this service as their listener; onClick maps the view id
            // to its digit.
            bigCircle0.setOnClickListener(this);
            bigCircle1.setOnClickListener(this);
            bigCircle2.setOnClickListener(this);
            bigCircle3.setOnClickListener(this);
            bigCircle4.setOnClickListener(this);
            bigCircle5.setOnClickListener(this);
            bigCircle6.setOnClickListener(this);
            bigCircle7.setOnClickListener(this);
            bigCircle8.setOnClickListener(this);
            bigCircle9.setOnClickListener(this);

            backSpace.setOnClickListener(new BackspaceListener(this));

            // Fresh digit buffer and count for each new dialog.
            pinInput = new StringBuilder();
            pinLength = 0;

            lockDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            lockDialog.setCanceledOnTouchOutside(false);
            lockDialog.setCancelable(false);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.getWindow().setType(LayoutParams.TYPE_PHONE);
            lockDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lockDialog.setContentView(view);
            lockDialog.getWindow().setGravity(Gravity.CENTER);
            lockDialog.setOnKeyListener(new PinKeyListener(this));
            lockDialog.show();
        }
    }


    /**
     * Vibrates if enabled, then fills as many of the four dots as pinLength counts. Example:
     * entering 1, 2, 3, 4 calls this four times, filling one more dot each time, and the fourth
     * call schedules the PIN check.
     */
    final void updatePinCircles() {
        if (prefs.getBoolean(PrefKeys.VIBRATE, true)) {
            PinLockDialog.vibrate(getApplicationContext());
        }
        if (pinLength == 0) {
            smallCircle1.setBackgroundResource(R.drawable.small_circle);
            smallCircle2.setBackgroundResource(R.drawable.small_circle);
            smallCircle3.setBackgroundResource(R.drawable.small_circle);
            smallCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (pinLength == 1) {
            smallCircle1.setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle2.setBackgroundResource(R.drawable.small_circle);
            smallCircle3.setBackgroundResource(R.drawable.small_circle);
            smallCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (pinLength == 2) {
            smallCircle2.setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle2
                    .setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle3.setBackgroundResource(R.drawable.small_circle);
            smallCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (pinLength == 3) {
            smallCircle3.setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle2
                    .setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle3
                    .setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (pinLength == 4) {
            smallCircle4.setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle2
                    .setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle3
                    .setBackgroundResource(R.drawable.small_circle_filled);
            smallCircle4
                    .setBackgroundResource(R.drawable.small_circle_filled);

            // The 250 ms delay lets the fourth filled dot appear before ResetPinTask checks and
            // clears the entry. new Handler() binds to the calling thread's looper, which here is
            // the main thread running the click handlers.
            new Handler().postDelayed(new ResetPinTask(this), 250);
        }
    }


    /**
     * Clearing lastShownPackage lets ShowLockTask show the lock again the next time a locked
     * package is in the foreground, even the same package as before. Exceptions from dismiss are
     * printed and ignored.
     */
    void dismissLockScreen() {
        lastShownPackage = "";
        try {
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it; the intent itself is
     * not used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {


        return null;
    }


    /**
     * Returns true and records the match in currentPackage when the foreground package is on
     * lockedPackages. A null list or no match gives false and leaves currentPackage unchanged.
     * Called on the Timer thread by CheckTask.
     */
    public boolean isLockedAppInForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(5);
        // API 21 and later use usage statistics; older versions read the top activity of the first
        // running task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

            // This process name is kept only when queryUsageStats returns null.
            String foregroundPackage = am.getRunningAppProcesses().get(0).processName;
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The most recently used package is taken as the foreground app
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
            if (stats != null) {
                // Keyed by last-used time, so lastKey() is the most recent entry. Example: A used
                // at 100 and B at 250 gives B. Entries with equal times overwrite each other, and
                // the later one in the list wins.
                SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (runningTask.isEmpty()) {
                    foregroundPackage = "";
                } else {
                    foregroundPackage = runningTask.get(runningTask.lastKey()).getPackageName();
                }
            }
            for (int i = 0; lockedPackages != null && i < lockedPackages.size(); i++) {
                String pkg = lockedPackages.get(i);
                if (foregroundPackage.equals(pkg)) {
                    // ShowLockTask reads the field.
                    currentPackage = pkg;
                    return true;
                }
            }
        } else {
            // Only the first entry of the running-task list is checked; an empty list gives false.
            if (taskInfo.size() > 0) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                for (int i = 0; lockedPackages != null && i < lockedPackages.size(); i++) {
                    String pkg = lockedPackages.get(i);

                    if (topActivity.getPackageName().equals(pkg)) {
                        currentPackage = pkg;
                        return true;
                    }


                }
            }
        }

        return false;
    }

    /**
     * Appends the tapped digit and raises the count. The count goes up for any view that reaches
     * here, but in showLockScreen only the ten digit buttons are given this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_big_circle_0) {
            pinInput.append("0");
        } else if (id == R.id.img_big_circle_1) {
            pinInput.append("1");
        } else if (id == R.id.img_big_circle_2) {
            pinInput.append("2");
        } else if (id == R.id.img_big_circle_3) {
            pinInput.append("3");
        } else if (id == R.id.img_big_circle_4) {
            pinInput.append("4");
        } else if (id == R.id.img_big_circle_5) {
            pinInput.append("5");
        } else if (id == R.id.img_big_circle_6) {
            pinInput.append("6");
        } else if (id == R.id.img_big_circle_7) {
            pinInput.append("7");
        } else if (id == R.id.img_big_circle_8) {
            pinInput.append("8");
        } else if (id == R.id.img_big_circle_9) {
            pinInput.append("9");
        }
        pinLength = pinLength + 1;
        updatePinCircles();
    }

    /**
     * Cancels the timer first so no further checks post work, then removes the overlay window that
     * the posted tasks ran through, then closes any open lock dialog.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        timer.cancel();
        timer = null;

        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }

        try {
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Application context, used by the helper tasks to fetch the locked list and the password.
     */
    Context context = null;
    private Timer timer;
    private TimerTask checkTask = new CheckTask(this);
    private WindowManager windowManager;
    ImageView overlayView;
    /**
     * Package matched by the latest isLockedAppInForeground call. It is written on the Timer
     * thread and read by ShowLockTask on the main thread.
     */
    String currentPackage = "";
    /**
     * Package whose dialog was last opened. ShowLockTask compares against it so the dialog is not
     * rebuilt on every tick, and dismissLockScreen clears it.
     */
    String lastShownPackage = "";

    /**
     * Current lock dialog; each showLockScreen call replaces it.
     */
    Dialog lockDialog;
    Animation shakeAnimation;
    // For Pin
    ImageView smallCircle1;
    ImageView smallCircle2;
    ImageView smallCircle3;
    ImageView smallCircle4;
    ImageView appIcon;
    /**
     * Number of digits entered, kept in step with pinInput by onClick, BackspaceListener and
     * ResetPinTask.
     */
    int pinLength = 0;
    StringBuilder pinInput;
    // Package names of the locked apps
    List<String> lockedPackages;
    private int backgroundIndex;
    LockedAppStore lockedAppsProvider;
}
