/*
 * Persists the locked package names and the password in the private shared-preferences file
 * "MyPreferences". The list is stored as one JSON string array under key "locked_app", read back
 * with Gson and rewritten whole on every change: addLockedApp and removeLockedApp each load it
 * with getLockedApps, change it in memory and save it through saveLockedApps. The password is a
 * plain string under key "password".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockedAppStore {

    /**
     * Returns an ArrayList containing the package names of the locked apps.
     * @param con Context
     * @return ArrayList containing the package names of the locked apps, or null if none were saved
     */
    public ArrayList<String> getLockedApps(Context con){
        ArrayList<String> listLockedApps = null;
        SharedPreferences prefs = con.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        if(prefs.contains("locked_app")){
            String json = prefs.getString("locked_app", null);
            Gson gson = new Gson();
            String [] listApps = gson.fromJson(json, String[].class);
            // Copies into a new ArrayList because the list from Arrays.asList is fixed-size, and
            // callers such as removeLockedApp change the returned list.
            listLockedApps = new ArrayList<String>(Arrays.asList(listApps));
        }
        return listLockedApps;
    }

    public void addLockedApp(Context con, String packageName){
        List<String> list = getLockedApps(con);
        // On a fresh store getLockedApps gives null, so the first lock starts an empty list.
        // Nothing here skips a package already present, so adding one twice stores it twice.
        if(list == null)
            list = new ArrayList<String>();
        list.add(packageName);
        saveLockedApps(con, list);
    }

    public void saveLockedApps(Context con, List<String> apps){
        SharedPreferences prefs = con.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(apps);
        edit.putString("locked_app", json);
        // commit writes before returning, so a following getLockedApps reads the new list.
        edit.commit();
    }

    public String getPassword(Context con){
        SharedPreferences prefs = con.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        // Gives the empty string, not null, when no password has been set.
        String pass = "";
        if(prefs.contains("password")){
            pass = prefs.getString("password", "");
        }
        return pass;
    }

    public void removeLockedApp(Context con, String packageName){
        ArrayList<String> list = getLockedApps(con);
        if(list != null){
            // remove(Object) drops only the first match. With nothing saved, the method writes
            // nothing.
            list.remove(packageName);
            saveLockedApps(con, list);
        }
    }

    public void setPassword(Context con, String pass){
        SharedPreferences prefs = con.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("password", pass);
        edit.commit();
    }

}
