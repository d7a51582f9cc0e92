/*
 * Forgot-password screen: shows the question saved as "question" and compares the typed answer
 * with "answer". A match opens ChooseTypeLockActivity and closes this screen; a mismatch shows a
 * toast and keeps it open.
 */
package applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Forgot password: asks the question saved by FirstSecretActivity. The right answer opens the lock
 * type choice to set a new lock.
 */
public class SecondSecretActivity extends BaseActivity implements View.OnClickListener {

    private EditText answerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_second);
        ((TextView) findViewById(R.id.tv_question)).setText(prefs.getString("question", ""));
        answerInput = (EditText) findViewById(R.id.et_answer);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no saved answer the default is null, and a typed string never equals null, so no
        // entry gets through.
        if (answerInput.getText().toString().equals(prefs.getString("answer", null))) {
            startActivity(new Intent(this, ChooseTypeLockActivity.class));
            // Finishing keeps back from returning here after the lock is changed.
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_answer), Toast.LENGTH_SHORT).show();
        }
    }
}
