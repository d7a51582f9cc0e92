package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Class contains Ad request Constants.
 */
@Deprecated
public final class AdConstants {

    /**
     * The identifier for an emulator.
     */
    public static final String EMULATOR_DEVICE_ID = AdRequest.DEVICE_ID_EMULATOR;
}
