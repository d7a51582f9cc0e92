package unnamed;

import com.google.android.gms.ads.AdSize;

/**
 * A class used for defining the size of a banner ad. The sizes are measured in density
 * independent pixels (dp).
 */
@Deprecated
public final class AdBannerSize {

    public static final AdBannerSize SMART_BANNER = new AdBannerSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT, "mb");

    public static final AdBannerSize BANNER = new AdBannerSize(320, 50, "mb");

    public static final AdBannerSize MEDIUM_RECTANGLE = new AdBannerSize(300, 250, "as");

    public static final AdBannerSize FULL_BANNER = new AdBannerSize(468, 60, "as");

    public static final AdBannerSize LEADERBOARD = new AdBannerSize(728, 90, "as");

    public static final AdBannerSize WIDE_SKYSCRAPER = new AdBannerSize(160, 600, "as");

    /**
     * The wrapped {@link AdSize}.
     */
    private final AdSize adSize;

    /**
     * Creates an {@link AdBannerSize} for the specified {@code width} and {@code height} in density
     * independent pixels (dp).
     *
     * @param width        The ad size width, expressed in density independent pixels (dp).
     * @param height       The ad size height, expressed in density independent pixels (dp).
     * @param adSenseFormat The ad format code; not used.
     */
    private AdBannerSize(int width, int height, @SuppressWarnings("unused") String adSenseFormat) {
        this(new AdSize(width, height));
    }

    /**
     * Constructs an {@link AdBannerSize} with the internal {@link AdSize}.
     */
    public AdBannerSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Returns the ad size width, expressed in density independent pixels (dp).
     */
    public int getWidth() {
        return adSize.getWidth();
    }

    /**
     * Returns the ad size height, expressed in density independent pixels (dp).
     */
    public int getHeight() {
        return adSize.getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdBannerSize)) {
            return false;
        }
        AdBannerSize s = (AdBannerSize)obj;
        return adSize.equals(s.adSize);
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public String toString() {
        return adSize.toString();
    }
}
