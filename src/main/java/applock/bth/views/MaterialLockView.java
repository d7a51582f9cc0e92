/*
 * Draws a 3x3 dot grid and turns touches into an ordered pattern of dots. A touch down clears the
 * last pattern and falls through to the move handling, where every reported finger point, batched
 * ones included, may join one new dot. Lifting the finger passes a copy of the joined cells and
 * their 1-to-9 digit string to the listener. onDraw reads the shared state (joined dots, their
 * order, display mode, stealth flag and the finger's place) to colour the dots and draw the lines
 * between them.
 */
package applock.bth.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger joins each dot it passes, once each, in order, and lifting it hands
 * the pattern to the listener. simplePattern numbers the dots 1 to 9 row by row, in joined order.
 */
public class MaterialLockView extends View {

    /**
     * A dot's row and column, each 0 to 2.
     */
    public static class Cell {
        public final int row;
        public final int column;

        /**
         * Package-private, so only the view itself creates cells.
         */
        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * The joined dots in the order they were joined; it is the source of both the listener's cells
     * and simplePattern.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Indexed by row * 3 + column; it stops a dot from being joined twice within one touch.
     */
    private final boolean[] joined = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    /**
     * Picks the colour of joined dots and lines; each touch down sets it back to Correct.
     */
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from touch down until up or cancel; only then does onDraw draw the trailing line to the
     * finger.
     */
    private boolean drawing;
    // The finger's last place, where the line from the last joined dot ends while drawing
    private float fingerX, fingerY;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /**
     * In stealth mode neither the line nor the joined dots are drawn.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(PatternDisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index, so the cases below match however many fingers
        // are down.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                Arrays.fill(joined, false);
                displayMode = PatternDisplayMode.Correct;
                drawing = true;
                // fall through: the finger may go down on a dot
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event are tried in order, so a fast swipe still
                // joins the dots it crossed between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    join(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                join(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch that joined no dot reaches no listener.
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : pattern) {
                        // Row 1, column 2 gives 1 * 3 + 2 + 1 = 6; joining top-left, centre,
                        // bottom-right gives "159".
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    // A copy is passed because the next touch down clears pattern.
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                break;
            // A cancelled touch keeps the drawn dots but reports nothing.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                break;
        }
        invalidate();
        // Returning true for the down event is what keeps move and up events coming to this view.
        return true;
    }

    private void join(float x, float y) {
        fingerX = x;
        fingerY = y;
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // In a 300 by 300 view each cell is 100 wide, so x = 150, y = 250 gives column 1, row 2,
        // whose centre is (150, 250).
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Only the middle of a cell counts, so a move along a diagonal joins no dot beside it
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // The hit radius is a third of the smaller cell side: about 33.3 px in that 300 by 300
        // example, so the point at the centre joins dot 8.
        float hit = Math.min(cellWidth, cellHeight) / 3;
        // A point at or past the right or bottom edge gives 3, which is turned away before it can
        // index joined.
        if (row > 2 || column > 2 || dx * dx + dy * dy > hit * hit || joined[row * 3 + column]) {
            return;
        }
        joined[row * 3 + column] = true;
        pattern.add(new Cell(row, column));
        if (tactileFeedbackEnabled) {
            // With this flag the view vibrates even when the system's touch feedback setting is
            // off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Dots take an eighth of the smaller cell side as radius and lines half that as width:
        // 12.5 and 6.25 in a 300 by 300 view.
        float radius = Math.min(cellWidth, cellHeight) / 8;
        int joinedColor = displayMode == PatternDisplayMode.Wrong ? Color.RED : Color.GREEN;
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < 9; i++) {
            // In stealth mode every dot is drawn white, so nothing shows which ones were joined.
            paint.setColor(joined[i] && !inStealthMode ? joinedColor : Color.WHITE);
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius, paint);
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(joinedColor);
        // Starting at 1 draws one line from each dot to the next one joined; a single dot draws
        // none.
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine((pattern.get(i - 1).column + 0.5f) * cellWidth, (pattern.get(i - 1).row + 0.5f) * cellHeight,
                    (pattern.get(i).column + 0.5f) * cellWidth, (pattern.get(i).row + 0.5f) * cellHeight, paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine((last.column + 0.5f) * cellWidth, (last.row + 0.5f) * cellHeight, fingerX, fingerY, paint);
        }
    }
}
