/*
 * Checks a finished pattern from the lock dialog against the password stored in LockedAppStore. A
 * match closes the dialog and marks the pattern correct. A mismatch shakes the app icon, marks the
 * pattern wrong and shows a toast. In both cases the base listener then gets the same call.
 */
package applock.bth.services;

import android.widget.ImageView;
import android.widget.Toast;

import applock.ui.R;
import applock.bth.views.MaterialLockView;
import applock.bth.views.PatternDisplayMode;
import applock.bth.views.PatternListener;

import java.util.List;

class PatternCallback extends PatternListener {
    final AppServices service;
    private final MaterialLockView lockView;
    private final ImageView appIconView;

    PatternCallback(AppServices service, MaterialLockView lockView, ImageView appIconView) {
        this.service = service;
        this.lockView = lockView;
        this.appIconView = appIconView;
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.Cell> pattern,
                                  String simplePattern) {
        // The password is fetched on every attempt, so a changed password applies to the next
        // pattern drawn.
        if (simplePattern.equals(service.lockedAppsProvider
                .getPassword(service.context))) {
            service.lockDialog.dismiss();
            lockView.setDisplayMode(PatternDisplayMode.Correct);
        } else {

            appIconView.startAnimation(service.shakeAnimation);
            lockView.setDisplayMode(PatternDisplayMode.Wrong);
            Toast.makeText(service.context,
                    service.getString(R.string.wrong_attern),
                    Toast.LENGTH_SHORT).show();
        }
        super.onPatternDetected(pattern, simplePattern);
    }
}
