package applock.ui;

import android.content.Context;

/**
 * The system apps' order, the same as the user apps': by app name.
 */
class AppLockSortComparator extends AppLockComparator {

    AppLockSortComparator(Context context) {
        super(context);
    }
}
