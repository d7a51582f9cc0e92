/*
 * Shows the pattern lock screen. setupLockView reads the background, visibility and vibration
 * settings and the stored pattern, then hands the pattern and the "first_run" flag to
 * LockViewPatternListener, which also receives this activity. It must run after setContentView,
 * because every view it touches comes from that layout.
 */
package applock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import applock.bth.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import unnamed.PrefKeys;

public class LockViewActivity extends BaseActivity {


    MaterialLockView lockView;
    private TextView titleView;
    private Button forgotButton;

    /**
     * Create the materialLockView,
     * Then decide if the user is first time using the app or using the app only after selecting the pattern lock.
     */

    void setupLockView() {
        String pattern;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // "first_run" defaults to false. When it is true, the forgot button is shown and wired to
        // OpenSecondSecretListener.
        boolean isFirst = prefs.getBoolean("first_run", false);
        pattern = helper.getPassword(this);
        boolean visiblePattern = prefs.getBoolean(PrefKeys.SHOW_PATTERN, true);
        boolean vibrationLockview = prefs.getBoolean(PrefKeys.VIBRATE, true);
        int backgroundIndex=prefs.getInt(PrefKeys.BACKGROUND, 0);
        // The stored index selects an entry of BackgroundActivity.backgrounds, so it must stay
        // within that array's bounds.
        findViewById(R.id.viewManPattern).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);

        this.lockView = (MaterialLockView) findViewById(R.id.lockView);
        titleView = (TextView) findViewById(R.id.tvTitleLockView);
        titleView.setText(getString(R.string.draw_pattern));

        if (isFirst == true) {
            forgotButton = (Button) findViewById(R.id.quenmatkhau);
            forgotButton.setVisibility(View.VISIBLE);
            forgotButton.setOnClickListener(new OpenSecondSecretListener(this));

        }
        // Stealth mode is the inverse of the show-pattern setting, which defaults to true, so the
        // drawn path is visible by default.
        this.lockView.setInStealthMode(!visiblePattern);
        this.lockView.setTactileFeedbackEnabled(vibrationLockview);
        this.lockView.setOnPatternListener(new LockViewPatternListener(this, isFirst, pattern));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_dialog_lockview);
        BroadcastProcess.loadAds(findViewById(R.id.linerlayout_ads), this);
        setupLockView();
    }

}
