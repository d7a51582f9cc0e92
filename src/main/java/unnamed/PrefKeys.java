package unnamed;

/**
 * Keys of the settings in "MyPreferences". Each pair names one pref: the lock screens read one
 * name, SettingActivity and BackgroundActivity may write the other.
 */
public final class PrefKeys {
    public static final String BACKGROUND = "background";
    public static final String KEY_BACKGROUND = BACKGROUND;
    public static final String VIBRATE = "vibrate";
    public static final String KEY_VIBRATE = VIBRATE;
    public static final String SHOW_PATTERN = "show_pattern";
    public static final String SHOW_PATTERN_LINE = SHOW_PATTERN;
}
