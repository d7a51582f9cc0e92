/*
 * Base for the lock screens. onCreate fills the shared store helper, the private "MyPreferences"
 * preferences, one editor and the shake animation, so subclasses must call super.onCreate before
 * they touch any of them.
 */
package applock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import unnamed.LockedAppStore;

public class BaseActivity extends AppCompatActivity {

    protected LockedAppStore helper;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    protected Animation shakeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new LockedAppStore();
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // One editor is kept for the activity's lifetime, and its edits take effect only when a
        // subclass calls commit.
        prefsEditor = prefs.edit();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

    }

}
