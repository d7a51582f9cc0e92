package applock.ui;

import android.os.Bundle;

import unnamed.PinLockDialog;

/**
 * Shows the PIN dialog in mode 1: a new PIN to confirm, or once first_run is true the saved one
 * to check.
 */
public class PinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        PinLockDialog pinLockDialog = new PinLockDialog(this, null, 1, prefs, helper);
        pinLockDialog.show();
    }
}
