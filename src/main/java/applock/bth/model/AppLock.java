/*
 * Pairs an app's info with its lock pattern so it can pass through a Parcel. Only the pattern
 * string is written and read back, so an object rebuilt from a Parcel has no info set.
 */
package applock.bth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLock implements Parcelable {
	

	private AppInfo info;
	private String pattern;

	
	public AppInfo getInfo() {
		return this.info;
	}

	public void setInfo(AppInfo info) {
		this.info = info;
	}
	

    public AppLock() {

    }

    protected AppLock(Parcel in) {
        pattern = in.readString();
    }

    public static final Creator<AppLock> CREATOR = new AppLockCreator();

    public void setPattern(String p) {
        this.pattern = p;
    }
    public String getPattern() {
        return this.pattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pattern);
    }
}
