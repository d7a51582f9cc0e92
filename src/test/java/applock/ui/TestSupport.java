package applock.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import applock.bth.views.MaterialLockView;

import org.robolectric.Robolectric;

/**
 * What a user does in the tests: draw a pattern, press PIN keys, follow the screen just opened.
 */
public final class TestSupport {
    private static final int[] KEYS = {R.id.img_big_circle_0, R.id.img_big_circle_1, R.id.img_big_circle_2,
            R.id.img_big_circle_3, R.id.img_big_circle_4, R.id.img_big_circle_5, R.id.img_big_circle_6,
            R.id.img_big_circle_7, R.id.img_big_circle_8, R.id.img_big_circle_9};

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Draws through the dots numbered 1 to 9, row by row, with one finger.
     */
    public static void draw(MaterialLockView view, int... dots) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)] - 1;
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
        }
    }

    /**
     * Presses the PIN keys of the dialog or overlay whose content is root, then lets the 250 ms to the check pass.
     */
    public static void enterPin(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            root.findViewById(KEYS[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
    }

    public static Intent nextStarted() {
        return shadowOf((android.app.Application) app()).getNextStartedActivity();
    }

    /**
     * Opens the screen that was just started, as Android would, checking that it is the one expected.
     */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
