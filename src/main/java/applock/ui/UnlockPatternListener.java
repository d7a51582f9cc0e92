/*
 * Checks a drawing on the main screen's lock dialog against the saved password. A match dismisses
 * the dialog and sets the dots back to Correct; a mismatch shakes the grid, colours it red and
 * shows a toast, leaving the dialog up for another try.
 */
package applock.ui;

import android.content.Context;
import android.widget.Toast;

import applock.bth.views.MaterialLockView;
import applock.bth.views.PatternDisplayMode;
import applock.bth.views.PatternListener;

import java.util.List;

/**
 * The main screen's pattern lock: the saved pattern dismisses the dialog, another shakes and says so.
 */
class UnlockPatternListener extends PatternListener {
    final MainActivity activity;
    private final Context context;
    private final MaterialLockView lockView;

    UnlockPatternListener(MainActivity activity, Context context, MaterialLockView lockView) {
        this.activity = activity;
        this.context = context;
        this.lockView = lockView;
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
        // The drawing's digit string is compared with the same stored password that the PIN lock
        // uses.
        if (simplePattern.equals(activity.helper.getPassword(context))) {
            activity.dialog.dismiss();
            // Correct is set after dismissal so the grid is not left red.
            lockView.setDisplayMode(PatternDisplayMode.Correct);
        } else {
            // The shake animation is the activity's shared one.
            lockView.startAnimation(activity.shakeAnimation);
            lockView.setDisplayMode(PatternDisplayMode.Wrong);
            Toast.makeText(context, context.getString(R.string.wrong_attern), Toast.LENGTH_SHORT).show();
        }
        super.onPatternDetected(pattern, simplePattern);
    }
}
