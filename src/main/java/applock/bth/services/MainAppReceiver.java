/*
 * Handles the "bth.applock.main" broadcast sent from the notification. It closes system dialogs,
 * such as an open notification shade, then starts SplashActivity in a fresh cleared task. NEW_TASK
 * is needed because a receiver's context is not an activity.
 */
package applock.bth.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import applock.ui.SplashActivity;

public class MainAppReceiver extends BroadcastReceiver {
    public MainAppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("bth.applock.main")) {
            closeSystemDialogs(context);
            Intent i = new Intent(context, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }
    private void closeSystemDialogs(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
