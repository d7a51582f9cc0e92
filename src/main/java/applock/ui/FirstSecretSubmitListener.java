package applock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the chosen question and its answer, given twice alike, then opens the lock type choice.
 */
class FirstSecretSubmitListener implements View.OnClickListener {
    final FirstSecretActivity activity;

    FirstSecretSubmitListener(FirstSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.answer = activity.answerInput.getText().toString();
        activity.reanswer = activity.reanswerInput.getText().toString();
        if (activity.answer.isEmpty() || !activity.answer.equals(activity.reanswer)) {
            Toast.makeText(activity, activity.getString(R.string.error_answer), Toast.LENGTH_SHORT).show();
            return;
        }
        // SecondSecretActivity asks this question and compares this answer
        activity.prefsEditor.putString("question", activity.questions[activity.selectedIndex - 1]);
        activity.prefsEditor.putString("answer", activity.answer);
        activity.prefsEditor.commit();
        activity.startActivity(new Intent(activity, ChooseTypeLockActivity.class));
        activity.finish();
    }
}
