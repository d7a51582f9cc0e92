package unnamed;

/**
 * Keys of the settings in "MyPreferences" that SettingActivity and BackgroundActivity write and
 * the lock screens read.
 */
public final class PrefKeys {
    public static final String BACKGROUND = "background";
    public static final String VIBRATE = "vibrate";
    public static final String SHOW_PATTERN = "show_pattern";
}
