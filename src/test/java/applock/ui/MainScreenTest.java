/*
 * Drives the main screen, the app list and the main screen's own lock through Robolectric and
 * checks what they start and show. A helper installs fake packages with launcher activities for
 * the app list, whose loading task is made to run inline. Another helper writes the lock type and
 * password to the shared preferences and then opens the lock dialog by reflection. Started
 * activities and services are read back in order from the application shadow, so each test
 * consumes them in the order they were started.
 */
package applock.ui;

import static applock.ui.TestSupport.draw;
import static applock.ui.TestSupport.enterPin;
import static applock.ui.TestSupport.nextStarted;
import static applock.ui.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import applock.bth.services.AppServices;
import applock.bth.services.BackgroundMainService;
import applock.bth.views.MaterialLockView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.LockedAppStore;

/**
 * The main screen, the list of apps to lock and the main screen's own lock.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * nextStarted removes the intent it returns from the queue, so each call sees the next
     * activity started.
     */
    private static String startedAction() {
        return nextStarted().getAction();
    }

    /**
     * Registers a package with one activity named "<package>.Main" and the given label; with
     * system true it gets FLAG_SYSTEM, which the list test expects under "System apps".
     */
    private static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(TestSupport.app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity's non-localised label is the name the list rows show.
        shadowOf(TestSupport.app().getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter lets a query for launcher activities find the package;
        // without it the app would not be listed.
        shadowOf(TestSupport.app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static RecyclerView openAppList() {
        // AsyncTask work runs directly on the calling thread, so the list loads during setup
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LockActivity list = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Runs what the task posted back to the main thread, such as hiding the progress bar and
        // filling the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden progress bar shows that loading has finished before any row is read.
        assertEquals(View.GONE, list.progressBar.getVisibility());
        // The list is taken as the second child of viewMain, so a change to that layout's child
        // order breaks this helper.
        return (RecyclerView) ((ViewGroup) list.findViewById(R.id.viewMain)).getChildAt(1);
    }

    private static List<String> rows(RecyclerView recycler) {
        // Lets pending adapter updates bind first, so rows read after a tap show the new state.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            CheckBox locked = (CheckBox) row.findViewById(R.id.cb_locked);
            // Each row is its name plus "+" when checked or "-" when not; rows without a checkbox,
            // such as the section headers, get no mark, e.g. "Alpha-" or "User apps".
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + (locked == null ? "" : locked.isChecked() ? "+" : "-"));
        }
        return rows;
    }

    @Test
    public void fourButtonsOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start asks for the overlay permission; it must be consumed here, or the button
        // checks below would read it instead.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, startedAction());
        main.lockButton.performClick();
        assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.shareButton.performClick();
        // With no installed app taking a text share, sharing falls back to a web share link for
        // the app's store page.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=applock.ui",
                nextStarted().getData().toString());
        main.rateButton.performClick();
        assertEquals("market://details?id=applock.ui", nextStarted().getData().toString());

        // Once an installed package declares a SEND filter for text/plain, the share button is
        // expected to send to that package directly.
        install("com.twitter.android", "Twitter", false);
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.twitter.android", "com.twitter.android.Main"), share);
        main.shareButton.performClick();
        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.twitter.android", shared.getPackage());
    }

    @Test
    public void servicesStartOnceOverlayIsAllowedAndTheDialogLeadsToUsageAccess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // Hands the overlay request's result back with code 0; since drawing over apps is now
        // allowed, the two services are expected to start in this order.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 0, null);
        List<String> services = new ArrayList<>();
        for (Intent service : shadowOf(main.getApplication()).getAllStartedServices()) {
            services.add(service.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(AppServices.class.getName(), BackgroundMainService.class.getName()), services);
        // The "status" preference is set to true once the services have started.
        assertTrue(prefs().getBoolean("status", false));

        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button leads to the usage access settings; idling runs any work
        // the click posted.
        info.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, startedAction());

        // A first start with drawing already allowed: no result comes back, yet the service starts.
        prefs().edit().clear().commit();
        // Clears earlier services so only those of the new start are counted.
        shadowOf(main.getApplication()).clearStartedServices();
        // Overlay drawing is still allowed from above, so this start returns no permission result
        // and must start the service itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppServices.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The positive button only closes the dialog.
        info.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
    }

    @Test
    public void appListShowsBothPartsSortedAndATapLocksOrUnlocks() {
        // Two user apps and one system app; the lowercase label "zeta" still sorts after "Alpha"
        // within the user part.
        install("com.example.zeta", "zeta", false);
        install("com.example.alpha", "Alpha", false);
        install("com.example.clock", "Clock", true);
        RecyclerView recycler = openAppList();
        // Headers occupy rows too, so "User apps" is child 0, Alpha child 1 and zeta child 2.
        assertEquals("[User apps, Alpha-, zeta-, System apps, Clock-]", rows(recycler).toString());

        // A tap on zeta's row stores its package in LockedAppStore and checks its box; a second
        // tap removes it again.
        recycler.getChildAt(2).performClick();
        assertEquals("[com.example.zeta]", new LockedAppStore().getLockedApps(TestSupport.app()).toString());
        assertEquals("zeta+", rows(recycler).get(2));
        recycler.getChildAt(2).performClick();
        assertTrue(new LockedAppStore().getLockedApps(TestSupport.app()).isEmpty());
        assertEquals("zeta-", rows(recycler).get(2));
    }

    @Test
    public void aSingleUserAppIsListed() {
        install("com.example.solo", "Solo", false);
        // The "System apps" header is still shown when no system app is installed.
        assertEquals("[User apps, Solo-, System apps]", rows(openAppList()).toString());
    }

    /**
     * Writes the lock type and password, then opens the lock dialog through the private
     * showLockDialog; these tests use 1 for a PIN and 2 for a pattern.
     */
    private static MainActivity showMainLock(int lock, String password) {
        prefs().edit().putInt("lock", lock).putString("password", password).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(main, "showLockDialog", ClassParameter.from(Context.class, main));
        assertTrue(main.dialog.isShowing());
        return main;
    }

    @Test
    public void mainScreenPatternLock() {
        // Password "123" is the top row of dots.
        MainActivity main = showMainLock(2, "123");
        MaterialLockView lockView = (MaterialLockView) main.dialog.findViewById(R.id.lockView);
        // The dialog's view needs a size before draw can place touches on it.
        lockView.layout(0, 0, 300, 300);
        // The diagonal 1-5-9 differs from "123", so a toast appears, the view gets an animation
        // and the dialog stays open.
        draw(lockView, 1, 5, 9);
        assertEquals(main.getString(R.string.wrong_attern), ShadowToast.getTextOfLatestToast());
        assertNotNull(lockView.getAnimation());
        assertTrue(main.dialog.isShowing());
        draw(lockView, 1, 2, 3);
        assertFalse(main.dialog.isShowing());

        main = showMainLock(2, "123");
        // Back inside the lock dialog finishes the main screen instead of revealing it.
        main.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenPinLock() {
        MainActivity main = showMainLock(1, "1234");
        // Key 5 is pressed and the dialog reopened; only the fourth 0 afterwards triggers the
        // check, so reopening is expected to drop the 5.
        main.dialog.findViewById(R.id.img_big_circle_5).performClick();
        ReflectionHelpers.callInstanceMethod(main, "showLockDialog", ClassParameter.from(Context.class, main));
        View pin = main.dialog.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            enterPin(pin, "0");
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        enterPin(pin, "0");
        assertEquals(main.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        // A wrong four-digit entry resets the entered length to zero.
        assertEquals(0, main.pinLength);
        pin.findViewById(R.id.img_big_circle_1).performClick();
        pin.findViewById(R.id.img_big_circle_9).performClick();
        // Backspace removes the 9, leaving "1", and "234" then completes the correct "1234".
        pin.findViewById(R.id.imgBackSpace).performClick();
        assertEquals("1", main.pinInput.toString());
        enterPin(pin, "234");
        assertFalse(main.dialog.isShowing());

        main = showMainLock(1, "1234");
        main.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
