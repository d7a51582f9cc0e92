package applock.bth.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The overlay cannot be cancelled: back is consumed without unlocking and goes to the home
 * screen, leaving the locked app, so the next check hides the overlay. Other keys pass.
 */
class PatternKeyListener implements DialogInterface.OnKeyListener {
    final AppServices service;

    PatternKeyListener(AppServices service) {
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(home);
        return true;
    }
}
