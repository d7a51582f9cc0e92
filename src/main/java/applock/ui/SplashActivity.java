package applock.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * The app's entry once set up: opens the saved lock type's screen, 1 PIN and 2 pattern.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (prefs.getInt("lock", 2) == 1) {
            startActivity(new Intent(this, PinActivity.class));
        } else {
            startActivity(new Intent(this, LockViewActivity.class));
        }
        finish();
    }
}
