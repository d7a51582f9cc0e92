/*
 * Settings screen: two switches write the show-pattern and vibrate flags under PrefKeys as soon as
 * they are tapped, and two buttons open the background picker and the lock type choice. Each
 * switch starts from the stored value, or true when none is stored.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import unnamed.PrefKeys;

/**
 * The settings every lock screen reads: the drawn pattern line, vibration and the background;
 * and a way to change the lock.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch showPatternSwitch;
    private Switch vibrateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showPatternSwitch = (Switch) findViewById(R.id.sw_show_pattern);
        vibrateSwitch = (Switch) findViewById(R.id.sw_vibrate);
        // Both start from the value the lock screens default to
        showPatternSwitch.setChecked(prefs.getBoolean(PrefKeys.SHOW_PATTERN, true));
        vibrateSwitch.setChecked(prefs.getBoolean(PrefKeys.VIBRATE, true));
        // A click listener sees the switch already toggled, so isChecked gives the new value to
        // save.
        showPatternSwitch.setOnClickListener(this);
        vibrateSwitch.setOnClickListener(this);
        findViewById(R.id.bt_background).setOnClickListener(this);
        findViewById(R.id.bt_change_lock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, told apart by id.
        switch (v.getId()) {
            case R.id.sw_show_pattern:
                prefsEditor.putBoolean(PrefKeys.SHOW_PATTERN, showPatternSwitch.isChecked());
                prefsEditor.commit();
                break;
            case R.id.sw_vibrate:
                prefsEditor.putBoolean(PrefKeys.VIBRATE, vibrateSwitch.isChecked());
                prefsEditor.commit();
                break;
            // This screen stays open under the picker and the lock choice, so back returns here.
            case R.id.bt_background:
                startActivity(new Intent(this, BackgroundActivity.class));
                break;
            case R.id.bt_change_lock:
                startActivity(new Intent(this, ChooseTypeLockActivity.class));
                break;
        }
    }
}
