package applock.bth.views;

import java.util.List;

/**
 * Told by MaterialLockView when the finger is lifted after joining at least one dot.
 */
public class PatternListener {

    public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
    }
}
