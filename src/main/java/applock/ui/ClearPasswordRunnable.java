package applock.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Runs 250 ms after the fourth digit on the main screen's PIN lock. It compares the PIN, then
 * always clears the entry and dots for the next attempt.
 */
class ClearPasswordRunnable implements Runnable {
    final MainActivity activity;
    private final Context context;

    ClearPasswordRunnable(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        if (activity.pinInput.toString().equals(activity.helper.getPassword(context))) {
            activity.dialog.dismiss();
        } else {
            activity.dialog.findViewById(R.id.imgAppLock).startAnimation(activity.shakeAnimation);
            Toast.makeText(context, context.getString(R.string.error_password), Toast.LENGTH_SHORT).show();
        }
        activity.pinLength = 0;
        activity.pinInput = new StringBuilder();
        activity.circle1.setBackgroundResource(R.drawable.small_circle);
        activity.circle2.setBackgroundResource(R.drawable.small_circle);
        activity.circle3.setBackgroundResource(R.drawable.small_circle);
        activity.circle4.setBackgroundResource(R.drawable.small_circle);
    }
}
