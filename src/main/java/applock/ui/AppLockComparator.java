/*
 * Sorts AppLocks alphabetically by their app names, using a Collator for the language of the
 * context's current configuration.
 */
package applock.ui;

import android.content.Context;

import applock.bth.model.AppLock;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders AppLocks by app name, as the context's language sorts words.
 */
class AppLockComparator implements Comparator<AppLock> {
    private final Collator collator;

    AppLockComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(AppLock first, AppLock second) {
        // Both locks must carry info, since the name comes from getInfo().
        return collator.compare(first.getInfo().getName(), second.getInfo().getName());
    }
}
