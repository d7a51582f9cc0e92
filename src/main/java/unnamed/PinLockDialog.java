/*
 * Shows a full-screen four-digit PIN pad that either checks an existing password or confirms a
 * newly chosen one, depending on mode. Digit buttons append to enteredPin and raise enteredCount.
 * updateCircles redraws the four indicator circles and, on the fourth digit, posts a PinSubmitTask
 * 250 ms later, which reads this dialog's fields, picks the next screen and resets the entry.
 * PinBackspaceListener edits the same enteredPin and enteredCount, so all three classes share
 * those two fields and must keep them in step. The stored password comes from LockedAppStore,
 * while the first_run, background and vibrate values come from the SharedPreferences passed in.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import applock.ui.BackgroundActivity;
import applock.ui.R;
import applock.ui.SecondSecretActivity;

import com.bth.studio.BroadcastProcess;

/**
 * Class serves as a Dialog to enter or confirm the password used for locking the apps.
 */
public class PinLockDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the digits typed so far. PinSubmitTask replaces it with a new builder after each
     * four-digit attempt.
     */
    StringBuilder enteredPin;
    ImageView pinCircle1;
    ImageView pinCircle2;
    ImageView pinCircle3;
    ImageView pinCircle4;
    LockedAppStore storage;
    SharedPreferences.Editor editor;
    /**
     * Counts the digits entered. onClick and PinBackspaceListener keep it equal to enteredPin's
     * length, and updateCircles acts on the values 0 to 4.
     */
    int enteredCount = 0;
    /**
     * Holds the PIN from the first entry, which the confirm step must match.
     */
    String confirmPin;
    String savedPassword;
    Context context;
    /**
     * PinSubmitTask treats 1 as the enter step and every other value as the confirm step.
     * setupViews shows the re-enter title only for 0.
     */
    int mode;
    Animation shakeAnimation;
    /**
     * Read from first_run, which PinSubmitTask sets true once a PIN is confirmed. When true,
     * entries are checked against savedPassword and the quenmatkhau button is shown.
     */
    boolean isFirstRun;
    private Button forgotPasswordButton;
    private SharedPreferences preferences;

    /**
     * Constructor of this class in order of context, the pin already typed, the mode in which
     * this class is being used, the preference file and the store of locked apps and password.
     * This constructor is for making the view of lock password.
     */
    @SuppressLint("PrivateResource")
    public PinLockDialog(Context context, String confirmPin, int mode, SharedPreferences prefs, LockedAppStore store) {
        super(context, R.style.Theme_AppCompat_DialogWhenLarge);
        this.context = context;
        this.confirmPin = confirmPin;
        this.mode = mode;
        this.storage = store;
        editor = prefs.edit();
        isFirstRun = prefs.getBoolean("first_run", false);
        // Read once at construction, so a password stored later is not seen by this dialog
        // instance.
        savedPassword = storage.getPassword(context);
        preferences = prefs;
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        // remove system title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pinlockdialog);
        // quenmatkhau is made visible and given this dialog as listener only when first_run is
        // true.
        forgotPasswordButton = (Button) findViewById(R.id.quenmatkhau);
        if (isFirstRun) {
            forgotPasswordButton.setVisibility(View.VISIBLE);
            forgotPasswordButton.setOnClickListener(this);
        }
        BroadcastProcess.showAds(findViewById(R.id.linerlayout_ads), getContext());
        setupViews();
    }

    private void setupViews() {
        // Index into BackgroundActivity.backgrounds. The default 0 picks its first entry.
        int backgroundIndex = preferences.getInt(PrefKeys.BACKGROUND, 0);
        findViewById(R.id.viewMainPinLock).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
        TextView tvTitlePinLock = (TextView) findViewById(R.id.tvTitlePin);
        if (this.mode == 0) {
            tvTitlePinLock.setText(context.getString(R.string.re_enter_password));
        } else {
            tvTitlePinLock.setText(context.getString(R.string.enter_password));
        }
        this.pinCircle1 = (ImageView) findViewById(R.id.img_small_circle_1);
        this.pinCircle2 = (ImageView) findViewById(R.id.img_small_circle_2);
        this.pinCircle3 = (ImageView) findViewById(R.id.img_small_circle_3);
        this.pinCircle4 = (ImageView) findViewById(R.id.img_small_circle_4);
        Button button0 = (Button) findViewById(R.id.img_big_circle_0);
        Button button1 = (Button) findViewById(R.id.img_big_circle_1);
        Button button2 = (Button) findViewById(R.id.img_big_circle_2);
        Button button3 = (Button) findViewById(R.id.img_big_circle_3);
        Button button4 = (Button) findViewById(R.id.img_big_circle_4);
        Button button5 = (Button) findViewById(R.id.img_big_circle_5);
        Button button6 = (Button) findViewById(R.id.img_big_circle_6);
        Button button7 = (Button) findViewById(R.id.img_big_circle_7);
        Button button8 = (Button) findViewById(R.id.img_big_circle_8);
        Button button9 = (Button) findViewById(R.id.img_big_circle_9);

        ImageView backSpace = (ImageView) findViewById(R.id.imgBackSpace);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        // Backspace has its own listener, so onClick never sees that view and never counts it as a
        // digit.
        backSpace.setOnClickListener(new PinBackspaceListener(this));

        this.enteredPin = new StringBuilder();
    }

    /**
     * Pulses the vibrator for 25 ms. updateCircles calls it on every digit and backspace while the
     * vibrate preference is on, which it is by default.
     */
    public static void vibrate(final Context context) {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(25L);
    }

    final void updateCircles() {

        if (preferences.getBoolean(PrefKeys.VIBRATE, true)) {
            vibrate(context);
        }


        // enteredCount picks which circles show filled. A count above 4 matches no branch and
        // changes no circle.
        if (this.enteredCount == 0) {
            pinCircle1.setBackgroundResource(R.drawable.small_circle);
            pinCircle2.setBackgroundResource(R.drawable.small_circle);
            pinCircle3.setBackgroundResource(R.drawable.small_circle);
            pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 1) {
            pinCircle1.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle2.setBackgroundResource(R.drawable.small_circle);
            pinCircle3.setBackgroundResource(R.drawable.small_circle);
            pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 2) {
            pinCircle2.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle2.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle3.setBackgroundResource(R.drawable.small_circle);
            pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 3) {
            pinCircle3.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle2.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle3.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 4) {
            // The no-argument Handler posts to the looper of the thread running this code, the UI
            // thread for a click, so PinSubmitTask can touch the views.
            pinCircle4.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle2.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle3.setBackgroundResource(R.drawable.small_circle_filled);
            pinCircle4.setBackgroundResource(R.drawable.small_circle_filled);
            // all four digits entered: check the pin shortly after the last circle is drawn
            (new Handler()).postDelayed(new PinSubmitTask(this), 250L);
        }

    }

    @Override
    public void onBackPressed() {
        // Back does nothing in mode 0. In any other mode System.exit ends the whole process, so
        // the super call after it never runs.
        if (this.mode != 0) {
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        // Digits append first. The quenmatkhau click appends nothing and opens
        // SecondSecretActivity instead of counting as a digit.
        int id = v.getId();

        if (id == R.id.img_big_circle_0) {
            enteredPin.append("0");
        } else if (id == R.id.img_big_circle_1) {
            this.enteredPin.append("1");
        } else if (id == R.id.img_big_circle_2) {
            this.enteredPin.append("2");
        } else if (id == R.id.img_big_circle_3) {
            this.enteredPin.append("3");
        } else if (id == R.id.img_big_circle_4) {
            this.enteredPin.append("4");
        } else if (id == R.id.img_big_circle_5) {
            this.enteredPin.append("5");
        } else if (id == R.id.img_big_circle_6) {
            this.enteredPin.append("6");
        } else if (id == R.id.img_big_circle_7) {
            this.enteredPin.append("7");
        } else if (id == R.id.img_big_circle_8) {
            this.enteredPin.append("8");
        } else if (id == R.id.img_big_circle_9) {
            this.enteredPin.append("9");
        }

        if (v.getId() == R.id.quenmatkhau) {
            Intent it = new Intent(getContext(), SecondSecretActivity.class);
            context.startActivity(it);
        } else {
            // Counts the digit and redraws. At the fourth digit, updateCircles schedules the
            // submit.
            ++enteredCount;
            updateCircles();
        }
    }
}
