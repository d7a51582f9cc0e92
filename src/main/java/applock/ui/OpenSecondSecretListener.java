/*
 * Opens the forgot-password question screen on top of LockViewActivity without closing it, so back
 * returns to the lock.
 */
package applock.ui;

import android.content.Intent;
import android.view.View;

class OpenSecondSecretListener implements View.OnClickListener {
    final LockViewActivity activity;

    OpenSecondSecretListener(LockViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SecondSecretActivity.class));
    }
}
