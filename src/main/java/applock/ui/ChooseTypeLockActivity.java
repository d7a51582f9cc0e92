/*
 * Lets the user pick PIN or pattern lock. A click stores 1 (PIN) or 2 (pattern) under "lock", then
 * openSelectedLock clears "first_run" and replaces this screen with the matching lock activity.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ChooseTypeLockActivity extends BaseActivity implements View.OnClickListener {

    public Button patternButton;
    public Button pinButton;
    public int lockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();

        }

        patternButton = (Button) findViewById(R.id.btPartern);
        pinButton = (Button) findViewById(R.id.btPin);

        patternButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        // Defaults to 2, the pattern value, when nothing is stored; onClick overwrites it before
        // openSelectedLock reads it.
        lockType = prefs.getInt("lock", 2);

    }

    /**
     * Once the user selects the desired lock type, the app stores the lock type in a shared preference.
     * Only after storing the lock type, the app opens the selected lock type.
     */
    void openSelectedLock() {
        // Writing false keeps LockViewActivity from showing its forgot button, which it shows only
        // while this flag is true.
        prefsEditor.putBoolean("first_run", false);
        prefsEditor.commit();

        // Any value other than 1 or 2 starts nothing and leaves this screen open.
        if (lockType == 1) {
            startActivity(new Intent(this, PinActivity.class));
            finish();
        } else if (lockType == 2) {
            startActivity(new Intent(this, LockViewActivity.class));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btPin:
                lockType = 1;
                // The type is committed before openSelectedLock, so later reads of "lock", as in
                // MainActivity.showLockDialog, see the new value.
                prefsEditor.putInt("lock", lockType);
                prefsEditor.commit();
                openSelectedLock();
                break;

            case R.id.btPartern:
                lockType = 2;
                prefsEditor.putInt("lock", lockType);
                prefsEditor.commit();
                openSelectedLock();
                break;
        }

    }
}
