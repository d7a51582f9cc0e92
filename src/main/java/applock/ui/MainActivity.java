/*
 * Main menu and lock host. onCreate wires four menu buttons to the app list, settings, sharing and
 * the store page, then gets the two background services started once; on M and above this happens
 * only after the overlay permission is granted. Below M, each resume after the first covers this
 * screen with a full-screen pattern or PIN dialog chosen by the "lock" preference. The PIN path
 * shares pinInput, pinLength and the circle views between showLockDialog, onClick, updatePinDots
 * and listener objects that receive this activity, so showLockDialog must run before any digit
 * click.
 */
package applock.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import applock.bth.services.AppServices;
import applock.bth.services.BackgroundMainService;
import applock.bth.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

import unnamed.LockedAppStore;
import unnamed.PinLockDialog;
import unnamed.PrefKeys;

/**
 * Extends AppCompatActivity directly, so it sets up its own preferences, editor, helper and
 * animation in onCreate instead of inheriting them from BaseActivity.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    protected ActionBar actionBar;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    protected Animation shakeAnimation;
    public Button lockButton;
    public Button settingButton;
    public Button shareButton;
    public Button rateButton;
    /**
     * The lock dialog last built; each showLockDialog call replaces this reference with a new
     * Dialog.
     */
    Dialog dialog;
    /**
     * PIN dots, looked up from the PIN layout in showLockDialog; they stay null until that branch
     * has run.
     */
    ImageView circle1, circle2, circle3, circle4;
    /**
     * Digits typed into the PIN dialog, one character per press, in the order pressed.
     */
    StringBuilder pinInput;
    /**
     * Number of digit presses since the dialog was built; updatePinDots uses it to choose which
     * dots are filled.
     */
    int pinLength = 0;

    private PlusOneButton plusOneButton;
    private int lockType;
    private int backgroundIndex;
    /**
     * True until the first onResume, which directly follows onCreate and must not show the lock.
     */
    private boolean firstResume = true;
    /**
     * Request code sent with the overlay permission screen and matched in onActivityResult.
     */
    public static int OVERLAY_REQUEST_CODE = 5469;
    protected LockedAppStore helper;

    /**
     * Create the full-screen layout of the chosen lock type (pattern or PIN)
     * and show it in a dialog on top of other apps.
     *
     * @param context
     */


    @SuppressWarnings("deprecation")
    private void showLockDialog(final Context context) {
        // Read on every call, so a type changed on another screen applies to the next dialog. A
        // value of 2 builds the pattern lock; any other value builds the PIN lock.
        this.lockType = prefs.getInt("lock", 2);
        LayoutInflater inflater = LayoutInflater.from(context);

        /** If user chose Pattern Lock, create it */
        if (lockType == 2) {
            // Inflated with a null parent because the view becomes the content of a new Dialog,
            // not of this activity.
            View overlayView = inflater.inflate(R.layout.pop_up_dialog_lockview, null);
            // backgroundIndex indexes BackgroundActivity.backgrounds, so the stored value must lie
            // within that array.
            overlayView.findViewById(R.id.viewManPattern).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
            boolean visiblePattern = prefs.getBoolean(PrefKeys.SHOW_PATTERN, true);
            boolean vibrationLockview = prefs.getBoolean(PrefKeys.VIBRATE, true);
            final MaterialLockView lockView = (MaterialLockView) overlayView
                    .findViewById(R.id.lockView);
            lockView.setInStealthMode(!visiblePattern);
            lockView.setTactileFeedbackEnabled(vibrationLockview);
            // The listener gets this activity, the context and the lock view, which lets it reach
            // the dialog field as well as the view.
            lockView.setOnPatternListener(new UnlockPatternListener(this, context, lockView));
            // Neither a back press nor a touch outside cancels this dialog, so key events go to
            // DialogKeyListener instead of closing it.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // TYPE_PHONE is a system window type that draws above other apps and needs the system
            // alert window permission.
            dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_PHONE);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setContentView(overlayView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setOnKeyListener(new DialogKeyListener(this));

            dialog.show();
        }

        /** If user choose PIN Lock, create it */
        else {
            // PIN branch: its layout holds four dots, ten digit buttons and a backspace.
            final View overlayView = inflater.inflate(R.layout.pop_up_dialog_pin, null);
            overlayView.findViewById(R.id.viewManPopUpLock).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
            circle1 = (ImageView) overlayView.findViewById(R.id.img_small_circle_1);
            circle2 = (ImageView) overlayView.findViewById(R.id.img_small_circle_2);
            circle3 = (ImageView) overlayView.findViewById(R.id.img_small_circle_3);
            circle4 = (ImageView) overlayView.findViewById(R.id.img_small_circle_4);

            Button button0 = (Button) overlayView.findViewById(R.id.img_big_circle_0);
            Button button1 = (Button) overlayView.findViewById(R.id.img_big_circle_1);
            Button button2 = (Button) overlayView.findViewById(R.id.img_big_circle_2);
            Button button3 = (Button) overlayView.findViewById(R.id.img_big_circle_3);
            Button button4 = (Button) overlayView.findViewById(R.id.img_big_circle_4);
            Button button5 = (Button) overlayView.findViewById(R.id.img_big_circle_5);
            Button button6 = (Button) overlayView.findViewById(R.id.img_big_circle_6);
            Button button7 = (Button) overlayView.findViewById(R.id.img_big_circle_7);
            Button button8 = (Button) overlayView.findViewById(R.id.img_big_circle_8);
            Button button9 = (Button) overlayView.findViewById(R.id.img_big_circle_9);

            ImageView backSpace = (ImageView) overlayView.findViewById(R.id.imgBackSpace);

            // All ten digits route to this activity's onClick, whose default branch appends the
            // digit.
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

            // Backspace has its own listener, which receives this activity and so can change
            // pinInput and pinLength.
            backSpace.setOnClickListener(new BackspaceClickListener(this, context));

            // A new buffer and count are created for each dialog shown.
            pinInput = new StringBuilder();
            pinLength = 0;
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_PHONE);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setContentView(overlayView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The PIN dialog uses a separate key listener type from the pattern dialog.
            dialog.setOnKeyListener(new PinDialogKeyListener(this));
            dialog.show();


        }

    }

    /**
     * Called after every digit press. It vibrates when the vibrate setting (default true) is on,
     * then fills dots according to pinLength. Example: the fourth press makes pinLength 4, fills
     * all four dots and schedules ClearPasswordRunnable. The context is used only by that
     * runnable.
     */
    final void updatePinDots(Context context) {
        if (prefs.getBoolean(PrefKeys.VIBRATE, true)) {
            PinLockDialog.vibrate(getApplicationContext());
        }

        // No branch matches a pinLength above 4, so further presses leave the dots unchanged.
        if (pinLength == 0) {
            circle1.setBackgroundResource(R.drawable.small_circle);
            circle2.setBackgroundResource(R.drawable.small_circle);
            circle3.setBackgroundResource(R.drawable.small_circle);
            circle4.setBackgroundResource(R.drawable.small_circle);

        } else if (pinLength == 1) {
            circle1.setBackgroundResource(R.drawable.small_circle_filled);
            circle2.setBackgroundResource(R.drawable.small_circle);
            circle3.setBackgroundResource(R.drawable.small_circle);
            circle4.setBackgroundResource(R.drawable.small_circle);
        } else if (pinLength == 2) {
            circle2.setBackgroundResource(R.drawable.small_circle_filled);
            circle2.setBackgroundResource(R.drawable.small_circle_filled);
            circle3.setBackgroundResource(R.drawable.small_circle);
            circle4.setBackgroundResource(R.drawable.small_circle);

        } else if (pinLength == 3) {
            circle3.setBackgroundResource(R.drawable.small_circle_filled);
            circle2.setBackgroundResource(R.drawable.small_circle_filled);
            circle3.setBackgroundResource(R.drawable.small_circle_filled);
            circle4.setBackgroundResource(R.drawable.small_circle);

        } else if (pinLength == 4) {
            circle4.setBackgroundResource(R.drawable.small_circle_filled);
            circle2.setBackgroundResource(R.drawable.small_circle_filled);
            circle3.setBackgroundResource(R.drawable.small_circle_filled);
            circle4.setBackgroundResource(R.drawable.small_circle_filled);

            // new Handler() binds to the calling thread's looper, which is the main thread for
            // click callbacks, so the runnable runs there 250 ms after the fourth press.
            new Handler().postDelayed(new ClearPasswordRunnable(this, context), 250);


        }
    }

    /**
     * Starts AppServices and BackgroundMainService only while both "status" and "first_run_main"
     * are false, then sets both to true and commits, so later calls do nothing. The true
     * "first_run_main" also makes FirstSecretActivity forward to SplashActivity.
     */
    private void startServiceIfNeeded() {
        boolean service = prefs.getBoolean("status", false);
        boolean firstRun = prefs.getBoolean("first_run_main", false);
        if (!service && !firstRun) {
            startService(new Intent(this, AppServices.class));
            startService(new Intent(this, BackgroundMainService.class));

            prefsEditor.putBoolean("status", true);
            prefsEditor.putBoolean("first_run_main", true);
            prefsEditor.commit();
        }
    }

    /**
     * overridePendingTransition must follow startActivity to apply the slide animation to that
     * transition.
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * The OK label sits on the negative button, which uses OpenSettingsDialogListener; the cancel
     * label sits on the positive button, which uses DialogCancelListener.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getApplicationContext().getResources().getString(R.string.alert_dialog));
        builder.setNegativeButton(getString(R.string.bt_ok), new OpenSettingsDialogListener(this));
        builder.setPositiveButton(getString(R.string.bt_cancel), new DialogCancelListener(this));

        builder.create().show();
    }

    /**
     * Opens the overlay settings for this package only when drawing over other apps is not yet
     * allowed; the answer returns through onActivityResult with OVERLAY_REQUEST_CODE. In this
     * class it is called only on M and above, where Settings.canDrawOverlays exists.
     */
    public void checkOverlayPermission() {
        final boolean canDraw = Settings.canDrawOverlays(this);
        if (!canDraw) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        }
    }

    public void openMarketPage() {
        // Builds a market: URI from this package name and opens it with ACTION_VIEW.
        final String appPackageName = this.getPackageName(); // package name of
        // the app
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request is handled, and the permission is read again from Settings
        // instead of from resultCode.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            final boolean canDraw = Settings.canDrawOverlays(this);
            if (canDraw) {
                startServiceIfNeeded();

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four menu buttons and the ten PIN digit buttons are registered with this
        // listener, so the default branch sees digit buttons only.
        switch (v.getId()) {
            case R.id.button_lock: {
                openActivity(LockActivity.class);
            }
            break;

            case R.id.button_setting: {
                openActivity(SettingActivity.class);
            }
            break;

            case R.id.button_theme: {
                // The shared text is the store page address built from this package name.
                String url = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                shareOnSocial(url);
            }
            break;
            case R.id.button_remove: {
                openMarketPage();
            }
            break;

            default:
                /**
                 * Append the pressed digit to the entered PIN and update the PIN lock circles.
                 */

                if (v.getId() == R.id.img_big_circle_0) {
                    pinInput.append("0");
                } else if (v.getId() == R.id.img_big_circle_1) {
                    pinInput.append("1");
                } else if (v.getId() == R.id.img_big_circle_2) {
                    pinInput.append("2");
                } else if (v.getId() == R.id.img_big_circle_3) {
                    pinInput.append("3");
                } else if (v.getId() == R.id.img_big_circle_4) {
                    pinInput.append("4");
                } else if (v.getId() == R.id.img_big_circle_5) {
                    pinInput.append("5");
                } else if (v.getId() == R.id.img_big_circle_6) {
                    pinInput.append("6");
                } else if (v.getId() == R.id.img_big_circle_7) {
                    pinInput.append("7");
                } else if (v.getId() == R.id.img_big_circle_8) {
                    pinInput.append("8");
                } else if (v.getId() == R.id.img_big_circle_9) {
                    pinInput.append("9");
                }

                // pinLength rises by one per press, matching pinInput.length() as long as only
                // digit buttons reach this branch.
                pinLength++;
                // this is passed as the context, so ClearPasswordRunnable receives the activity.
                updatePinDots(this);
                break;
        }
    }

    /**
     * This method will share to another social platform such as:
     * Facebook, Twitter.
     * Falls back to the Facebook sharer page in a browser when none is installed.
     *
     * @param link
     */

    private final void shareOnSocial(String link) {
        // Tries four fixed package names in order, scanning the same list of handlers once per
        // name, and sends to the first one installed. If none is installed, it opens the web
        // sharer page with the link appended as a query value.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Holds every installed activity that accepts plain-text ACTION_SEND; the order of the
        // loops below, not the order of this list, sets the priority.
        List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).equals("com.facebook.katana")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                startActivity(shareIntent);
                return;
            }
        }
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).equals("com.twitter.android")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                startActivity(shareIntent);
                return;
            }
        }
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).equals("com.google.android.apps.plus")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                startActivity(shareIntent);
                return;
            }
        }
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).equals("com.instagram.android")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                startActivity(shareIntent);
                return;
            }
        }
        String sharerurl = "https://www.facebook.com/sharer/sharer.php?u=" + link;
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerurl));
        startActivity(browserIntent);
    }

    /**
     * Set up the main screen, check the overlay permission or start the service,
     * and show the information dialog while the service is not running yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ads
        BroadcastProcess.loadAds(findViewById(R.id.linerlayout_ads), this);

        this.actionBar = getSupportActionBar();
        this.actionBar.hide();

        helper = new LockedAppStore();

        // Same preferences file as BaseActivity, so flags such as "lock" and "status" are shared
        // with the other screens.
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        backgroundIndex= prefs.getInt(PrefKeys.BACKGROUND, 0);
        prefsEditor = prefs.edit();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        lockButton = (Button) this.findViewById(R.id.button_lock);
        lockButton.setOnClickListener(this);

        settingButton = (Button) this.findViewById(R.id.button_setting);
        settingButton.setOnClickListener(this);

        shareButton = (Button) this.findViewById(R.id.button_theme);
        shareButton.setOnClickListener(this);

        rateButton = (Button) findViewById(R.id.button_remove);
        rateButton.setOnClickListener(this);

        // The +1 button is only looked up here; onResume initializes it on every resume.
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        // prefs and prefsEditor are set above this point because startServiceIfNeeded reads and
        // writes them. On M and above, the services wait for the overlay permission; below M, they
        // start right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkOverlayPermission();

        } else {
            startServiceIfNeeded();
        }

        // If the service has not been started yet
        if (!prefs.getBoolean("status", false)) {
            // Display an informative dialog
            showAlertDialog();


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !prefs.getBoolean("status_lollipop", false)) {
            // Worked case on API 22, first launch: startServiceIfNeeded has already set "status"
            // to true, so the first test fails; "status_lollipop" is still false, so it is set and
            // the alert shows once. On later launches neither branch runs. On M and above, the
            // alert shows at every onCreate until a resume or permission result with overlays
            // allowed starts the services.
            prefsEditor.putBoolean("status_lollipop", true);
            prefsEditor.commit();
            showAlertDialog();
        }

        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * On Android M and above, check the overlay permission again.
     * Below M, show the lock dialog on every resume except the first one.
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Call the 'initialize' method to configure the widget
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), 0);

        Log.i("xxx", "-------isFirst>>>>>" + firstResume);

        // On M and above this method never shows the lock. It rechecks the permission, and starts
        // the service when drawing was allowed before, as then no activity result comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkOverlayPermission();
            if (Settings.canDrawOverlays(this)) {
                startServiceIfNeeded();
            }

        } else {
            if (!firstResume) {
                // Read again so a background chosen on another screen appears in the next dialog.
                backgroundIndex = prefs.getInt(PrefKeys.BACKGROUND, 0);
                // Below M, every return to this activity, for example back from a screen opened
                // through openActivity, covers it with the lock dialog.
                showLockDialog(this);

            } else {
                // The resume that directly follows onCreate only clears the flag, so launching the
                // app does not show the lock.
                firstResume = false;

            }

        }

    }


}
