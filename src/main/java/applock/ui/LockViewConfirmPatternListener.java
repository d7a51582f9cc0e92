/*
 * Second step of setting a pattern lock. A drawing that matches the first one is saved as the
 * password, the lock type is set to pattern and the main screen opens; any other drawing turns the
 * dots red and shows a toast so the user can draw again.
 */
package applock.ui;

import android.content.Intent;
import android.widget.Toast;

import applock.bth.views.MaterialLockView;
import applock.bth.views.PatternDisplayMode;
import applock.bth.views.PatternListener;

import java.util.List;

/**
 * Saves the pattern when it is drawn as on the screen before, and makes it the lock.
 */
class LockViewConfirmPatternListener extends PatternListener {
    final LockViewConfirmdActivity activity;

    LockViewConfirmPatternListener(LockViewConfirmdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.Cell> cells, String simplePattern) {
        // activity.pattern holds the first drawing's digit string, as passed in by
        // LockViewPatternListener.
        if (simplePattern.equals(activity.pattern)) {
            activity.helper.setPassword(activity, simplePattern);
            activity.prefsEditor.putBoolean("first_run", true);
            // Lock type 2 is what SplashActivity reads as pattern.
            activity.prefsEditor.putInt("lock", 2);
            activity.prefsEditor.commit();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            // The dots stay red until the next touch down sets the mode back to Correct.
            activity.lockView.setDisplayMode(PatternDisplayMode.Wrong);
            Toast.makeText(activity, activity.getString(R.string.wrong_attern), Toast.LENGTH_SHORT).show();
        }
        super.onPatternDetected(cells, simplePattern);
    }
}
