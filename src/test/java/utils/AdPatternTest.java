package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearchpublic.constant.PublicConstant;
import cn.renrira.msearchpublic.util.StorageHelper;

/** The ad filter behind the settings toggle: saved patterns, the stored switch and the count. */
@RunWith(RobolectricTestRunner.class)
public class AdPatternTest {

    private Context context;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AdPattern.class, "sInstance", null);
        context = RuntimeEnvironment.getApplication();
        new StorageHelper(context).writeFile(PublicConstant.V5_ADFILTER_FILE,
                "[\"/ads?/\", \"[broken\", \"\\\\.doubleclick\\\\.\"]");
    }

    @Test
    public void blocksMatchingUrlsAndCountsThem() {
        AdPattern ad = AdPattern.get(context);
        ad.initAdPatterns();

        assertTrue(ad.isAd("http://x.example/ad/banner.js"));
        assertTrue(ad.isAd("http://g.doubleclick.net/x"));
        assertFalse(ad.isAd("http://x.example/news/1.html"));
        assertEquals(2, ad.GetTotalCount());
    }

    @Test
    public void switchedOffBlocksNothingAndTheSwitchIsStored() {
        AdPattern ad = AdPattern.get(context);
        ad.initAdPatterns();
        ad.setAdBlockOn(false);

        ReflectionHelpers.setStaticField(AdPattern.class, "sInstance", null);
        AdPattern reread = AdPattern.get(context);
        reread.initAdPatterns();
        assertFalse(reread.isAdBlockOn());
        assertFalse(reread.isAd("http://x.example/ads/1.js"));
        assertEquals(0, reread.GetTotalCount());
    }

    @Test
    public void noSavedFileMeansNoPatterns() {
        context.deleteFile(PublicConstant.V5_ADFILTER_FILE);
        AdPattern ad = AdPattern.get(context);
        ad.initAdPatterns();
        assertFalse(ad.isAd("http://x.example/ad/banner.js"));
    }
}
