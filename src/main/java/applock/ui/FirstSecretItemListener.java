/*
 * Records which secret question the spinner shows, storing it counted from 1.
 */
package applock.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * selectedIndex counts the questions from 1, as its starting value does.
 */
class FirstSecretItemListener implements AdapterView.OnItemSelectedListener {
    final FirstSecretActivity activity;

    FirstSecretItemListener(FirstSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 becomes 1; FirstSecretSubmitListener subtracts 1 again to index the questions
        // array.
        activity.selectedIndex = position + 1;
    }

    /**
     * With nothing selected the last stored index is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
