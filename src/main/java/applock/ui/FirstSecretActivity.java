/*
 * Sets up the security question screen. Three question strings from resources fill a spinner, and
 * the item and confirm listeners receive this activity, so they can read its public fields such as
 * the two inputs and selectedIndex. Once MainActivity has set "first_run_main" after starting its
 * services, this screen forwards to SplashActivity instead.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class FirstSecretActivity extends BaseActivity {

    public Spinner questionSpinner;
    public Button confirmButton;
    public EditText answerInput;
    public EditText reanswerInput;
    public String answer;
    public String reanswer;
    public int selectedIndex = 1;
    public String[] questions;
    public ArrayAdapter<String> questionAdapter;
    public boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_first);

        questionSpinner = (Spinner) findViewById(R.id.spinner);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        answerInput = (EditText) findViewById(R.id.et_answer);
        reanswerInput = (EditText) findViewById(R.id.et_reanswer);

        // The array is fixed at three entries, so spinner positions 0 to 2 match these indexes.
        questions = new String[3];
        questions[0] = getResources().getString(R.string.question1);
        questions[1] = getResources().getString(R.string.question2);
        questions[2] = getResources().getString(R.string.question3);

        // Defaults to false, so a fresh install stays on this screen.
        firstRun = prefs.getBoolean("first_run_main", false);
        if (firstRun == true) {
            Intent intent = new Intent(FirstSecretActivity.this, SplashActivity.class);
            startActivity(intent);
            // finish does not return from onCreate, so the adapter and listeners below are still
            // set up on the finishing activity.
            finish();


        }

        questionAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, questions);
        questionAdapter.setDropDownViewResource
                (android.R.layout.simple_list_item_single_choice);
        questionSpinner.setAdapter(questionAdapter);
        questionSpinner.setOnItemSelectedListener(new FirstSecretItemListener(this));

        confirmButton.setOnClickListener(new FirstSecretSubmitListener(this));

    }
}
