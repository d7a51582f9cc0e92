/*
 * Holds one installed app's display name, package name and icon, each set and read through plain
 * accessors with no checks on the values.
 */
package applock.bth.model;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;
    private String packageName;
    private String name;
    private int unusedFlag = 0;
    
    

	public String getName() {
		return name;
	}


	public void setIcon(Drawable icon) {
		this.icon = icon;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public Drawable getIcon() {
		return icon;
	}

    
}
