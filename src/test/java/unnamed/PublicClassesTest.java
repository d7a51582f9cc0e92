/*
 * Checks three classes against the play-services packages: StringMessage's encoding through zzsu,
 * the dp sizes and equality of AdBannerSize, and AppLock's round trip through a Parcel. Each test
 * builds values, passes them through the library calls, and compares the result with fixed
 * expected values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import applock.bth.model.AppInfo;
import applock.bth.model.AppLock;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzsu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * StringMessage, the banner sizes and AppLock's parcel, against the real play-services packages.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicClassesTest {

    @Test
    public void stringMessageIsWrittenAndReadBack() throws Exception {
        StringMessage message = new StringMessage();
        message.value = "abc";
        // zzsu.toByteArray gives the message's encoded bytes, and mergeFrom reads such bytes into
        // a fresh message.
        byte[] bytes = zzsu.toByteArray(message);
        assertArrayEquals(new byte[] {10, 3, 'a', 'b', 'c'}, bytes);
        assertEquals("abc", zzsu.mergeFrom(new StringMessage(), bytes).value);
        // field 2, a varint, is not known and is skipped
        assertEquals("abc", zzsu.mergeFrom(new StringMessage(), new byte[] {16, 7, 10, 3, 'a', 'b', 'c'}).value);
        // A message whose value is not set encodes to no bytes at all.
        assertEquals(0, zzsu.toByteArray(new StringMessage()).length);
    }

    @Test
    public void bannerSizesInDp() {
        // BANNER is 320 by 50 dp and SMART_BANNER reports a width of -1.
        assertEquals(320, AdBannerSize.BANNER.getWidth());
        assertEquals(50, AdBannerSize.BANNER.getHeight());
        assertEquals(-1, AdBannerSize.SMART_BANNER.getWidth());
        // Equality and hash code follow the wrapped size, so a new instance for 728 by 90 equals
        // LEADERBOARD.
        assertEquals(AdBannerSize.LEADERBOARD, new AdBannerSize(new AdSize(728, 90)));
        assertEquals(AdBannerSize.LEADERBOARD.hashCode(), new AdBannerSize(new AdSize(728, 90)).hashCode());
        assertNotEquals(AdBannerSize.BANNER, AdBannerSize.FULL_BANNER);
        // The emulator device id constant is pinned to this exact string.
        assertEquals("B3EEABB8EE11C2BE770B684D95219ECB", AdConstants.EMULATOR_DEVICE_ID);
    }

    @Test
    public void appLockPatternSurvivesAParcel() {
        AppLock lock = new AppLock();
        // The pattern and an info object are set before writing to the parcel.
        lock.setPattern("1236");
        lock.setInfo(new AppInfo());
        Parcel parcel = Parcel.obtain();
        lock.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parcel is rewound first, so reading starts from the data just written.
        AppLock back = AppLock.CREATOR.createFromParcel(parcel);
        assertEquals("1236", back.getPattern());
        // Only the pattern is expected back; the info comes back null even though one was set.
        assertNull(back.getInfo());
    }
}
