/*
 * Lets the user pick a lock screen background: a full-screen column of the images, each tagged
 * with its index in backgrounds. A tap saves that index under PrefKeys.BACKGROUND and closes the
 * screen.
 */
package applock.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.PrefKeys;

/**
 * Shows each lock screen background; the one chosen is saved by its index and the screen closes.
 */
public class BackgroundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The lock screens' backgrounds, index 0 the default.
     */
    public static int[] backgrounds = {R.drawable.background_0, R.drawable.background_1,
            R.drawable.background_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < backgrounds.length; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(backgrounds[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag keeps the array index, so the saved value is 0 to 2 and not a resource id.
            image.setTag(i);
            image.setOnClickListener(this);
            // Height 0 with weight 1 splits the screen evenly: with three backgrounds each image
            // takes a third.
            list.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(list);
    }

    @Override
    public void onClick(View v) {
        prefsEditor.putInt(PrefKeys.BACKGROUND, (Integer) v.getTag());
        // commit writes the setting before finish closes the screen.
        prefsEditor.commit();
        finish();
    }
}
