/*
 * Second pattern screen, titled for redrawing. It takes the pattern from the "patternLock" extra,
 * applies the same background, visibility and vibration settings as LockViewActivity, and passes
 * itself to LockViewConfirmPatternListener, which can read the package-visible pattern field.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import applock.bth.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import unnamed.PrefKeys;

public class LockViewConfirmdActivity extends BaseActivity {

    MaterialLockView lockView;
    private TextView titleView;
    /**
     * Filled in onCreate before setupLockView runs, so it is already set when the listener is
     * attached.
     */
    String pattern;

    private void setupLockView() {

        int backgroundIndex=prefs.getInt(PrefKeys.BACKGROUND, 0);
        findViewById(R.id.viewManPattern).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);

        this.lockView = (MaterialLockView) findViewById(R.id.lockView);

        titleView = (TextView) findViewById(R.id.tvTitleLockView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleView.setText(getString(R.string.re_draw_pattern));

        boolean visiblePattern = prefs.getBoolean(PrefKeys.SHOW_PATTERN, true);
        boolean vibrationLockview = prefs.getBoolean(PrefKeys.VIBRATE, true);

        this.lockView.setInStealthMode(!visiblePattern);
        this.lockView.setTactileFeedbackEnabled(vibrationLockview);
        this.lockView.setOnPatternListener(new LockViewConfirmPatternListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_dialog_lockview);

        BroadcastProcess.loadAds(findViewById(R.id.linerlayout_ads), this);
        Intent intent = getIntent();
        if (intent != null) {
            pattern = intent.getExtras().getString("patternLock");
        }
        setupLockView();
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen, returning to whatever lies beneath it on the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the default key handling, which still routes back presses to
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }
}
