package applock.ui;

import android.content.Context;
import android.view.View;

/**
 * Removes the last digit on the main screen's PIN lock, keeping pinLength equal to pinInput's
 * length.
 */
class BackspaceClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final Context context;

    BackspaceClickListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (activity.pinInput.length() != 0) {
            activity.pinLength = activity.pinLength - 1;
            activity.pinInput.deleteCharAt(activity.pinInput.length() - 1);
            activity.updatePinDots(context);
        }
    }
}
