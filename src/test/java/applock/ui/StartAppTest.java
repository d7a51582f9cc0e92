/*
 * Starts the app as the launcher would and prints the opened screen's name with the visible texts
 * found in it. It resolves the package's launcher activity, builds it with that intent, and walks
 * the view tree depth-first, collecting text views, hints and spinner selections. The assertions
 * expect the secret question screen with question1 among its texts.
 */
package applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does and prints the screen that opened with its texts:
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        // The package limits the query to this app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.app().getPackageName());
        // The first launcher entry is used; with no setup preferences stored, it is expected to be
        // the secret question screen.
        ResolveInfo entry = TestSupport.app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        // The intent gets the resolved component, as the launcher's would.
        Activity activity = Robolectric.buildActivity(screen, launcher.setClassName(TestSupport.app(), entry.activityInfo.name))
                .setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen opened: " + screen.getSimpleName() + texts);
        assertEquals(FirstSecretActivity.class, screen);
        // question1 is expected among the collected texts, either as a text view's text or as the
        // spinner's selected item.
        assertTrue(texts.toString().contains(activity.getString(R.string.question1)));
    }

    /**
     * Views that are not visible are skipped along with all their children, so only what a user
     * could see is printed.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets instead, e.g. an empty answer box prints
            // as "[" plus its hint plus "]".
            texts.append("\n  ").append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof Spinner) {
            // A Spinner is itself a ViewGroup, so it is checked first; otherwise its children
            // would be walked instead of its selection.
            texts.append("\n  [").append(((Spinner) view).getSelectedItem()).append(" v]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
