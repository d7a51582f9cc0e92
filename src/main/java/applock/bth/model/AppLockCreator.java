/*
 * Rebuilds AppLock objects from a Parcel through AppLock's protected constructor and allocates
 * typed arrays for them.
 */
package applock.bth.model;

import android.os.Parcel;
import android.os.Parcelable;

class AppLockCreator implements Parcelable.Creator {
    @Override
    public AppLock createFromParcel(Parcel source) {
        return new AppLock(source);
    }

    @Override
    public AppLock[] newArray(int size) {
        return new AppLock[size];
    }
}
