package applock.bth.services;

/**
 * The PIN overlay's back key does what the pattern overlay's does.
 */
class PinKeyListener extends PatternKeyListener {

    PinKeyListener(AppServices service) {
        super(service);
    }
}
