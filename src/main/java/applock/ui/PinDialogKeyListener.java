package applock.ui;

/**
 * The PIN lock's back key does what the pattern lock's does.
 */
class PinDialogKeyListener extends DialogKeyListener {

    PinDialogKeyListener(MainActivity activity) {
        super(activity);
    }
}
