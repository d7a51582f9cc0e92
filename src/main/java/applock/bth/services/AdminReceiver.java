/*
 * Device admin receiver with no overrides, so every admin callback keeps the framework default.
 */
package applock.bth.services;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {

}
