/*
 * Walks through first start and setup: the secret question, the choice of lock type, entering a
 * PIN or pattern twice, the launcher path once set up and the forgotten password. Helpers fill in
 * the secret question screen and write finished-setup preferences. Screens are opened with follow,
 * which checks the next started activity and builds it from that intent, so each step depends on
 * the one before it.
 */
package applock.ui;

import static applock.ui.TestSupport.draw;
import static applock.ui.TestSupport.enterPin;
import static applock.ui.TestSupport.follow;
import static applock.ui.TestSupport.nextStarted;
import static applock.ui.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import applock.bth.views.MaterialLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * First start, the lock type, setting a PIN or a pattern, the app's own lock and the
 * forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * PIN screens show their keys in a dialog; this checks it is showing and returns its window
     * content for enterPin.
     */
    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Picks the question at index 2, types the answer twice and confirms; the caller checks
     * whether the screen finished.
     */
    private static FirstSecretActivity answer(String answer, String again) {
        FirstSecretActivity first = Robolectric.buildActivity(FirstSecretActivity.class).setup().get();
        first.questionSpinner.setSelection(2);
        // Lets the spinner's selection be delivered before the answers are typed and confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        first.answerInput.setText(answer);
        first.reanswerInput.setText(again);
        first.confirmButton.performClick();
        return first;
    }

    /**
     * Writes preferences as a completed setup would: both first-run flags, the lock type and
     * password, question "Q?" and answer "rex".
     */
    private static void setUp(int lock, String password) {
        prefs().edit().putBoolean("first_run_main", true).putBoolean("first_run", true).putInt("lock", lock)
                .putString("password", password).putString("question", "Q?").putString("answer", "rex").commit();
    }

    @Test
    public void firstStartThenPinTwiceReachesTheMainScreen() {
        // Index 2 is expected to store the question3 text along with the answer.
        assertTrue(answer("rex", "rex").isFinishing());
        assertEquals(TestSupport.app().getString(R.string.question3), prefs().getString("question", null));
        assertEquals("rex", prefs().getString("answer", null));

        // Choosing PIN opens the first entry screen, and a full entry there opens the confirm
        // screen.
        follow(ChooseTypeLockActivity.class).findViewById(R.id.btPin).performClick();
        follow(PinActivity.class);
        enterPin(latestDialog(), "1234");
        follow(PinConfirmActivity.class);
        enterPin(latestDialog(), "1234");

        // A matching second entry opens the main screen and saves password "1234", lock type 1 and
        // the first_run flag.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1234", prefs().getString("password", null));
        assertEquals(1, prefs().getInt("lock", 0));
        assertTrue(prefs().getBoolean("first_run", false));
    }

    @Test
    public void emptyOrMismatchedAnswerAndMismatchedPinAreRefused() {
        // A mismatched answer and an empty one are both refused; the toast is checked only after
        // the empty case, and no answer is stored.
        assertFalse(answer("rex", "max").isFinishing());
        assertFalse(answer("", "").isFinishing());
        assertEquals(TestSupport.app().getString(R.string.error_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("answer"));

        // Lock type 1 makes the PIN screen show a PIN pad.
        prefs().edit().putInt("lock", 1).commit();
        Robolectric.buildActivity(PinActivity.class).setup();
        enterPin(latestDialog(), "1234");
        follow(PinConfirmActivity.class);
        enterPin(latestDialog(), "4321");
        assertEquals(TestSupport.app().getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        // After a different confirmation the PIN entry screen opens again and no password is
        // saved.
        follow(PinActivity.class);
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void patternDrawnTwiceIsSaved() {
        // Choosing a pattern opens the pattern screen, where the forgotten-password link is hidden
        // during setup.
        Robolectric.buildActivity(ChooseTypeLockActivity.class).setup().get().findViewById(R.id.btPartern).performClick();
        LockViewActivity first = follow(LockViewActivity.class);
        assertEquals(View.GONE, first.findViewById(R.id.quenmatkhau).getVisibility());
        draw(first.lockView, 1, 2, 3, 6);
        LockViewConfirmdActivity again = follow(LockViewConfirmdActivity.class);
        // 1-2-3 does not match the first pattern 1-2-3-6, so a toast appears and no screen starts.
        draw(again.lockView, 1, 2, 3);
        assertEquals(TestSupport.app().getString(R.string.wrong_attern), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // The matching pattern saves "1236" as the password with lock type 2 and opens the main
        // screen.
        draw(again.lockView, 1, 2, 3, 6);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1236", prefs().getString("password", null));
        assertEquals(2, prefs().getInt("lock", 0));
        assertTrue(prefs().getBoolean("first_run", false));

        // A new confirm screen with the same intent finishes on a full back press, both down and
        // up.
        LockViewConfirmdActivity back = Robolectric.buildActivity(LockViewConfirmdActivity.class, again.getIntent()).setup().get();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }

    @Test
    public void onceSetUpTheLauncherReachesTheSavedPin() {
        setUp(1, "1234");
        // With the first-run flags set, the secret question screen goes straight on to the splash
        // screen and then the saved PIN lock.
        Robolectric.buildActivity(FirstSecretActivity.class).setup();
        follow(SplashActivity.class);
        follow(PinActivity.class);
        View pin = latestDialog();
        // A wrong PIN shows an error and starts nothing; the same dialog then accepts the correct
        // PIN.
        enterPin(pin, "0000");
        assertEquals(TestSupport.app().getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        enterPin(pin, "1234");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onceSetUpTheLauncherReachesTheSavedPattern() {
        setUp(2, "123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        LockViewActivity lock = follow(LockViewActivity.class);
        // 3-2-1 uses the dots of "123" in reverse order and is refused, with a toast and a shake
        // animation.
        draw(lock.lockView, 3, 2, 1);
        assertEquals(TestSupport.app().getString(R.string.wrong_attern), ShadowToast.getTextOfLatestToast());
        assertNotNull(lock.lockView.getAnimation());
        assertNull(nextStarted());
        draw(lock.lockView, 1, 2, 3);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAsksTheQuestion() {
        setUp(1, "1234");
        Robolectric.buildActivity(PinActivity.class).setup();
        // The forgotten-password link in the PIN dialog opens the secret question screen.
        latestDialog().findViewById(R.id.quenmatkhau).performClick();
        assertEquals(SecondSecretActivity.class.getName(), nextStarted().getComponent().getClassName());

        setUp(2, "123");
        Robolectric.buildActivity(LockViewActivity.class).setup().get().findViewById(R.id.quenmatkhau).performClick();
        SecondSecretActivity secret = follow(SecondSecretActivity.class);
        // The question shown is the stored "Q?".
        assertEquals("Q?", ((TextView) secret.findViewById(R.id.tv_question)).getText().toString());
        ((TextView) secret.findViewById(R.id.et_answer)).setText("max");
        // A wrong answer shows an error and starts nothing; "rex" then leads to the lock type
        // choice.
        secret.findViewById(R.id.bt_confirm).performClick();
        assertEquals(TestSupport.app().getString(R.string.error_answer), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ((TextView) secret.findViewById(R.id.et_answer)).setText("rex");
        secret.findViewById(R.id.bt_confirm).performClick();
        follow(ChooseTypeLockActivity.class);
    }
}
