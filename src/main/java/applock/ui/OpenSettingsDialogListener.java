package applock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the usage access page, which AppServices needs to see the app in front.
 */
class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
