/*
 * Confirms a PIN. onCreate reads the "pinLock" extra into pinCode, then opens a PinLockDialog
 * built with that code, 0, the shared preferences and the store helper from BaseActivity.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;

import unnamed.PinLockDialog;

public class PinConfirmActivity extends BaseActivity {

    private String pinCode;

    private void showPinDialog() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // pinCode is read in onCreate before this runs, so the dialog gets the code that was
        // passed in.
        PinLockDialog pinLockDialog = new PinLockDialog(this, pinCode, 0, prefs, helper);
        pinLockDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        Intent intent = getIntent();
        if (intent != null) {
            pinCode = intent.getExtras().getString("pinLock");
        }
        showPinDialog();
    }

}
