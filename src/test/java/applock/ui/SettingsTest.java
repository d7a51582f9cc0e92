/*
 * Checks that the settings screen's switches and its background choice change how the pattern and
 * PIN lock screens behave. Helpers open the settings screen, count the lines a drawn pattern
 * leaves on a canvas, and press a PIN key to see whether the vibrator runs. The background test
 * follows the picker opened from settings and compares the resource id each lock screen's
 * background was loaded from.
 */
package applock.ui;

import static applock.ui.TestSupport.draw;
import static applock.ui.TestSupport.follow;
import static applock.ui.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import applock.bth.views.MaterialLockView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and backgrounds, as the lock screens honour them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Draws 1-2-3 on a fresh pattern screen, renders it to a 300 by 300 bitmap and counts lines
     * drawn with a paint on the canvas shadow.
     */
    private static int linesDrawn() {
        MaterialLockView lockView = Robolectric.buildActivity(LockViewActivity.class).setup().get().lockView;
        draw(lockView, 1, 2, 3);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        lockView.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    private static boolean pinKeyVibrates() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Robolectric.buildActivity(PinActivity.class).setup();
        // The PIN screen shows its keys in a dialog, so key 5 is found through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_big_circle_5).performClick();
        return shadowOf((Vibrator) TestSupport.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void patternLineAndVibrationCanBeTurnedOff() {
        // By default the pattern 1-2-3 leaves two lines, 1 to 2 and 2 to 3, and a PIN key
        // vibrates.
        assertEquals(2, linesDrawn());
        assertTrue(pinKeyVibrates());
        SettingActivity settings = settings();
        // One click on each switch turns line drawing and vibration off, and both lock screens are
        // expected to honour the change.
        settings.findViewById(R.id.sw_show_pattern).performClick();
        settings.findViewById(R.id.sw_vibrate).performClick();
        assertEquals(0, linesDrawn());
        assertFalse(pinKeyVibrates());
    }

    @Test
    public void chosenBackgroundIsUsedByTheLockScreens() {
        settings().findViewById(R.id.bt_background).performClick();
        // follow checks that the background picker was started and opens it with that intent.
        BackgroundActivity backgrounds = follow(BackgroundActivity.class);
        ViewGroup list = (ViewGroup) backgrounds.findViewById(android.R.id.content);
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        // Picking the item at index 2 of the list under the content view closes the picker.
        assertTrue(backgrounds.isFinishing());

        LockViewActivity pattern = Robolectric.buildActivity(LockViewActivity.class).setup().get();
        // The pattern screen's root background must come from the resource at backgrounds[2].
        assertEquals(BackgroundActivity.backgrounds[2],
                shadowOf(pattern.findViewById(R.id.viewManPattern).getBackground()).getCreatedFromResId());
        // The PIN screen's background is read from its dialog, where that screen's content is
        // shown.
        Robolectric.buildActivity(PinActivity.class).setup();
        assertEquals(BackgroundActivity.backgrounds[2], shadowOf(
                ShadowDialog.getLatestDialog().findViewById(R.id.viewMainPinLock).getBackground()).getCreatedFromResId());
    }

    @Test
    public void changeLockOpensTheLockTypeChoice() {
        settings().findViewById(R.id.bt_change_lock).performClick();
        assertEquals(ChooseTypeLockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
