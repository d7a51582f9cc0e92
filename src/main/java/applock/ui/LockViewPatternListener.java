/*
 * Handles drawings on LockViewActivity in one of two ways, chosen by isFirst. Without a saved
 * pattern the drawing is passed on as the "patternLock" extra for LockViewConfirmdActivity and
 * this screen closes. With one, a matching drawing opens MainActivity; a different one shakes the
 * grid, turns it red and shows a toast.
 */
package applock.ui;

import android.content.Intent;
import android.widget.Toast;

import applock.bth.views.MaterialLockView;
import applock.bth.views.PatternDisplayMode;
import applock.bth.views.PatternListener;

import java.util.List;

/**
 * With a saved pattern (isFirst), checks the drawing against it; otherwise hands the new drawing
 * to LockViewConfirmdActivity to be drawn again.
 */
class LockViewPatternListener extends PatternListener {
    final LockViewActivity activity;
    /**
     * True when a pattern is already saved and pattern holds it to compare against.
     */
    private final boolean isFirst;
    private final String pattern;

    LockViewPatternListener(LockViewActivity activity, boolean isFirst, String pattern) {
        this.activity = activity;
        this.isFirst = isFirst;
        this.pattern = pattern;
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.Cell> cells, String simplePattern) {
        if (!isFirst) {
            // Any drawing of one or more dots is accepted here; only the confirm step checks it.
            Intent intent = new Intent(activity, LockViewConfirmdActivity.class);
            intent.putExtra("patternLock", simplePattern);
            activity.startActivity(intent);
            activity.finish();
        } else if (simplePattern.equals(pattern)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            // This screen stays open after a wrong drawing, so the user can try again.
            activity.lockView.startAnimation(activity.shakeAnimation);
            activity.lockView.setDisplayMode(PatternDisplayMode.Wrong);
            Toast.makeText(activity, activity.getString(R.string.wrong_attern), Toast.LENGTH_SHORT).show();
        }
        super.onPatternDetected(cells, simplePattern);
    }
}
