/*
 * Robolectric tests of the lock service: the PIN and pattern overlays shown over a locked app,
 * switching between apps, the back key, the foreground notification and the device admin receiver.
 * Each overlay test saves the lock type and password in prefs, locks a bank app, puts it in front
 * through fake usage stats, starts AppServices and polls until its timer shows or hides the
 * overlay.
 */
package applock.bth.services;

import static applock.ui.TestSupport.app;
import static applock.ui.TestSupport.draw;
import static applock.ui.TestSupport.enterPin;
import static applock.ui.TestSupport.nextStarted;
import static applock.ui.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import applock.bth.views.MaterialLockView;
import applock.ui.R;
import applock.ui.SplashActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import unnamed.LockedAppStore;

/**
 * The lock service's overlay, the notification and the device admin receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String BANK = "com.example.bank";
    private final Drawable bankIcon = new ColorDrawable(0xff00ff00);
    private ServiceController<AppServices> service;
    /**
     * Grows by one per inFront call, so the package added last is the most recently used.
     */
    private long lastUsed;

    private void inFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // Only the last-used time matters for which app is in front: the first call gives 1, the
        // next 2.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(1).setLastTimeStamp(2).setLastTimeUsed(++lastUsed).build());
    }

    private View startWithBankInFront(int lock, String password) throws InterruptedException {
        // Lock type 1 is PIN and 2 is pattern, as SplashActivity reads them.
        prefs().edit().putInt("lock", lock).putString("password", password).commit();
        new LockedAppStore().addLockedApp(app(), BANK);
        shadowOf(app().getPackageManager()).setApplicationIcon(BANK, bankIcon);
        inFront(BANK);
        service = Robolectric.buildService(AppServices.class).create();
        View overlay = awaitOverlay(true).getWindow().getDecorView();
        // The overlay must show the locked app's own icon, set just above.
        assertSame(bankIcon, ((ImageView) overlay.findViewById(R.id.imgAppLock)).getDrawable());
        return overlay;
    }

    /**
     * Lets CheckTask's timer tick until the latest overlay is shown or hidden.
     */
    private static Dialog awaitOverlay(boolean showing) throws InterruptedException {
        // Fifty tries of 100 ms give the timer up to five seconds; idling the main looper runs
        // whatever it posted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog overlay = ShadowDialog.getLatestDialog();
            if (overlay != null && overlay.isShowing() == showing) {
                return overlay;
            }
        }
        fail("overlay never " + (showing ? "shown" : "hidden"));
        // fail throws, so this return is never reached.
        return null;
    }

    @After
    public void stopService() {
        // Null when a test never started AppServices, as in the notification and admin tests.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void pinOverlayCoversTheLockedAppUntilTheRightPin() throws Exception {
        View overlay = startWithBankInFront(1, "1234");
        // A digit typed before the app leaves; the three zeros below must raise no toast, which
        // holds only if this 5 was dropped when the overlay came back.
        overlay.findViewById(R.id.img_big_circle_5).performClick();
        inFront("com.example.other");
        awaitOverlay(false);
        inFront(BANK);
        overlay = awaitOverlay(true).getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            enterPin(overlay, "0");
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The fourth digit makes a full entry that is wrong, so the error toast and shake follow
        // while the overlay stays.
        enterPin(overlay, "0");
        assertEquals(app().getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertTrue(service.get().shakeAnimation.hasStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 1, 9, backspace and then 234 gives the saved PIN, so the overlay closes, which also
        // shows backspace removed the 9.
        overlay.findViewById(R.id.img_big_circle_1).performClick();
        overlay.findViewById(R.id.img_big_circle_9).performClick();
        overlay.findViewById(R.id.imgBackSpace).performClick();
        enterPin(overlay, "234");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void patternOverlayHidesWhenTheAppLeavesAndShowsWhenItComesBack() throws Exception {
        View overlay = startWithBankInFront(2, "123");
        inFront("com.example.other");
        // The hidden dialog is kept to check that it stays hidden once the overlay is back.
        Dialog hidden = awaitOverlay(false);
        inFront(BANK);
        overlay = awaitOverlay(true).getWindow().getDecorView();
        assertFalse(hidden.isShowing());

        MaterialLockView lockView = (MaterialLockView) overlay.findViewById(R.id.lockView);
        // A 300 by 300 layout gives the grid cells 100 wide for the drawn points.
        lockView.layout(0, 0, 300, 300);
        // The saved pattern's dots in reverse order give another digit string and are rejected.
        draw(lockView, 3, 2, 1);
        assertEquals(app().getString(R.string.wrong_attern), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        draw(lockView, 1, 2, 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondLockedAppInFrontLeavesOneOverlayThatTheRightPinCloses() throws Exception {
        startWithBankInFront(1, "1234");
        Dialog first = ShadowDialog.getLatestDialog();
        new LockedAppStore().addLockedApp(app(), "com.example.chat");
        inFront("com.example.chat");
        // Waits until the service shows a new dialog for the second locked app, up to fifty
        // rounds.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == first; i++) {
            awaitOverlay(true);
        }
        enterPin(awaitOverlay(true).getWindow().getDecorView(), "1234");
        // One right PIN must leave neither the first overlay nor the new one showing.
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLeavesTheLockedAppWithoutUnlocking() throws Exception {
        startWithBankInFront(1, "1234");
        Dialog overlay = ShadowDialog.getLatestDialog();
        // The back key must be consumed while the overlay stays up and the home screen is started.
        assertTrue(overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(overlay.isShowing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void notificationTapOpensTheAppsOwnLock() {
        // startCommand passes no flags and start id 1.
        BackgroundMainService main = Robolectric.buildService(BackgroundMainService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(main).getLastForegroundNotification();
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's RemoteViews are inflated into real views so a tap can be performed on
        // them.
        View shown = notification.contentView.apply(app(), new FrameLayout(app()));
        shown.findViewById(R.id.viewMainNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deviceAdminReceiverIsFound() throws Exception {
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app().getPackageName()),
                PackageManager.GET_META_DATA);
        // DeviceAdminInfo parses the receiver's admin metadata and throws when it is missing or
        // invalid, so building it proves the receiver is set up.
        assertEquals(AdminReceiver.class.getName(), new DeviceAdminInfo(app(), receivers.get(0)).getReceiverName());
    }
}
