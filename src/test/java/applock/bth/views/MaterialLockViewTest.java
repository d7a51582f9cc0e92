/*
 * Checks that a drawn pattern reaches the listener with its cells in drawing order. The view is
 * laid out at 300 by 300 and given a listener that records each detection as row-column pairs
 * followed by the simple pattern string. Two patterns are then drawn with TestSupport.draw.
 */
package applock.bth.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import applock.ui.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialLockViewTest {

    private final List<String> detected = new ArrayList<>();

    private MaterialLockView view() {
        MaterialLockView view = new MaterialLockView(TestSupport.app(), null);
        // TestSupport.draw places its touches from the view's width and height, so without a
        // layout every touch lands at 0,0; at 300 each cell is 100 wide and dot 1 sits at 50,50.
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new PatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                StringBuilder cells = new StringBuilder();
                for (MaterialLockView.Cell cell : pattern) {
                    // Row comes before column, so dot 6 (second row, third column) is written as
                    // "12 ".
                    cells.append(cell.row).append(cell.column).append(' ');
                }
                detected.add(cells + "=" + simplePattern);
            }
        });
        return view;
    }

    @Test
    public void drawnPatternReachesTheListenerInOrder() {
        MaterialLockView view = view();
        TestSupport.draw(view, 1, 2, 3, 6);
        TestSupport.draw(view, 6, 3, 2, 1);
        // Dots 1, 2, 3 and 6 become cells 00, 01, 02 and 12, and the simple pattern is "1236".
        assertEquals("00 01 02 12 =1236", detected.get(0));
        // The same dots drawn in reverse must give a different simple pattern, so the order of
        // drawing counts and not just the set of dots.
        assertNotEquals(detected.get(0).split("=")[1], detected.get(1).split("=")[1]);
    }
}
