package applock.bth.views;

/**
 * How MaterialLockView colours a finished pattern.
 */
public enum PatternDisplayMode {
    Correct,
    Wrong
}
