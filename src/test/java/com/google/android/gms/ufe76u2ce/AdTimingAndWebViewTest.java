package com.google.android.gms.ufe76u2ce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The timing recorder and the ad web view builder, over the ads internals' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdTimingAndWebViewTest {

    private static List<u640u1d4e> ticks(uff9eu2cb recorder) {
        return ReflectionHelpers.getField(recorder, "ﹶˎ");
    }

    private static List<Map<String, String>> reported() {
        return com.google.android.gms.ads.internal.u2bcu2bb.ʼʻ().ᵢˊ().reports;
    }

    @Test
    public void enabledTickTakesTheClocksTimeAndDisabledGivesNone() {
        long before = System.currentTimeMillis();
        u640u1d4e tick = new uff9eu2cb(true, "banner_template", "banner").ᵢˊ();
        assertTrue(tick.time >= before && tick.time <= System.currentTimeMillis());
        assertNull(tick.parent);

        assertNull(new uff9eu2cb(false, "banner_template", "banner").ᵢˊ());
    }

    @Test
    public void ticksAreAddedOnePerLabelUnderOneParentAndTime() {
        uff9eu2cb recorder = new uff9eu2cb(true, "banner_template", "banner");
        u640u1d4e parent = recorder.ᵢˊ(5L);

        assertTrue(recorder.ᵢˊ(parent, 7L, "load", "render"));
        assertEquals(2, ticks(recorder).size());
        assertEquals("render", ticks(recorder).get(1).label);
        assertSame(parent, ticks(recorder).get(1).parent);
        assertEquals(7L, ticks(recorder).get(0).time);

        assertTrue(recorder.ᵢˊ(parent, "show"));
        assertEquals(3, ticks(recorder).size());
        assertFalse(recorder.ᵢˊ((u640u1d4e) null, "show"));
        uff9eu2cb disabled = new uff9eu2cb(false, "banner_template", "banner");
        assertFalse(disabled.ᵢˊ(parent, "show"));
        assertEquals(3, ticks(recorder).size());
        assertTrue(ticks(disabled).isEmpty());
    }

    @Test
    public void labelIsReportedWithActionAndAdFormatUnlessEmptyOrDisabled() {
        int before = reported().size();
        new uff9eu2cb(true, "banner_template", "banner").ᵢˊ("rendered", "ttc");

        Map<String, String> report = reported().get(before);
        assertEquals("banner_template", report.get("action"));
        assertEquals("banner", report.get("ad_format"));
        assertEquals("ttc", report.get("label"));

        new uff9eu2cb(true, "banner_template", "banner").ᵢˊ("rendered", "");
        new uff9eu2cb(false, "banner_template", "banner").ᵢˊ("rendered", "ttc");
        assertEquals(before + 1, reported().size());
    }

    @Test
    public void adWebViewWrapsTheInnerViewWithBothClientsOnTheWrapper() {
        u2bdu640 webView = new uff9euff9e().ᵢˊ(RuntimeEnvironment.getApplication(), new AdSizeParcel(), false,
                false, new u2bcu2bb(), new VersionInfoParcel(), new uff9eu2cb(true, "t", "banner"),
                new com.google.android.gms.ads.internal.ufe76u2ce());

        assertTrue(webView instanceof u1427u1427);
        u2bdu640 inner = (u2bdu640) webView.getChildAt(0);
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertNotNull(shadowOf(webView).getWebChromeClient());
        assertNull(shadowOf(inner).getWebChromeClient());
    }
}
