/*
 * Checks AdWrapper's two ad paths: when an interstitial may be shown, and which root layouts
 * accept a banner.
 */
package jalrifen;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdWrapperTest {

    @Test
    public void interstitialShowsOnlyOnceLoadedAndNotWhenShownOnLoad() {
        AdWrapper wrapper = new AdWrapper(RuntimeEnvironment.getApplication()).loadInterstitialAd("unit");
        // InterstitialAd posts its load answer to the main looper, so showing fails until the
        // looper is idled.
        assertFalse(wrapper.showInterstitialAd());
        ShadowLooper.idleMainLooper();
        assertTrue(wrapper.showInterstitialAd());
        // After showAdWhenLoaded(true), showInterstitialAd is expected to return false even though
        // the ad has loaded.
        wrapper.showAdWhenLoaded(true);
        assertFalse(wrapper.showInterstitialAd());
    }

    @Test
    public void bannerGoesOnlyIntoRelativeOrLinearRoots() {
        LinearLayout linear = new LinearLayout(RuntimeEnvironment.getApplication());
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        // A LinearLayout root gets the banner as a child and a FrameLayout gets none; a null test
        // device is accepted.
        AdWrapper.loadBannerAd(linear, "unit", "device");
        AdWrapper.loadBannerAd(frame, "unit", null);
        assertEquals(1, linear.getChildCount());
        assertEquals(0, frame.getChildCount());
    }
}
