/*
 * Unit-tests TimingRecorder and AdWebViewBuilder. TimingRecorder records ticks only when built
 * enabled, and it reports labels together with its action and ad format. AdWebViewBuilder wraps an
 * inner AdWebView. The recorder's private tick list is read through reflection. Reports are read
 * from the reporter behind the static AdsRegistry, so a test counts from that list's size at the
 * start rather than from zero.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.internal.AdWebViewCallback;
import com.google.android.gms.ads.internal.AdsRegistry;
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

    private static List<TimingTick> ticks(TimingRecorder recorder) {
        // Reflection reads the field by its name, so renaming it breaks these tests at run time
        // rather than at compile time.
        return ReflectionHelpers.getField(recorder, "ticks");
    }

    private static List<Map<String, String>> reported() {
        // The list is reached through static AdsRegistry and may already hold reports, hence the
        // before counts in the tests below.
        return AdsRegistry.reporting().getReporter().reports;
    }

    @Test
    public void enabledTickTakesTheClocksTimeAndDisabledGivesNone() {
        long before = System.currentTimeMillis();
        TimingTick tick = new TimingRecorder(true, "banner_template", "banner").tick();
        // The tick's time must fall between two clock readings taken around tick(), so it is the
        // wall clock at call time; a no-argument tick has no parent.
        assertTrue(tick.time >= before && tick.time <= System.currentTimeMillis());
        assertNull(tick.parent);

        // A disabled recorder returns null instead of a tick.
        assertNull(new TimingRecorder(false, "banner_template", "banner").tick());
    }

    @Test
    public void ticksAreAddedOnePerLabelUnderOneParentAndTime() {
        TimingRecorder recorder = new TimingRecorder(true, "banner_template", "banner");
        // tick(5L) gives a parent with an explicit time; the ticks added below carry their own
        // time 7, not the parent's.
        TimingTick parent = recorder.tick(5L);

        // With one time and two labels, addTicks adds one tick per label in argument order, so
        // index 1 is render; both share the parent and time 7.
        assertTrue(recorder.addTicks(parent, 7L, "load", "render"));
        assertEquals(2, ticks(recorder).size());
        assertEquals("render", ticks(recorder).get(1).label);
        assertSame(parent, ticks(recorder).get(1).parent);
        assertEquals(7L, ticks(recorder).get(0).time);

        // Without a time argument a tick is still added, bringing the count to 3.
        assertTrue(recorder.addTicks(parent, "show"));
        assertEquals(3, ticks(recorder).size());
        // A null parent or a disabled recorder adds nothing and returns false, so the enabled list
        // stays at 3 and the disabled one stays empty.
        assertFalse(recorder.addTicks((TimingTick) null, "show"));
        TimingRecorder disabled = new TimingRecorder(false, "banner_template", "banner");
        assertFalse(disabled.addTicks(parent, "show"));
        assertEquals(3, ticks(recorder).size());
        assertTrue(ticks(disabled).isEmpty());
    }

    @Test
    public void labelIsReportedWithActionAndAdFormatUnlessEmptyOrDisabled() {
        int before = reported().size();
        // Only action, ad_format and label are checked, and label takes the second argument.
        new TimingRecorder(true, "banner_template", "banner").report("rendered", "ttc");

        Map<String, String> report = reported().get(before);
        assertEquals("banner_template", report.get("action"));
        assertEquals("banner", report.get("ad_format"));
        assertEquals("ttc", report.get("label"));

        // An empty label and a disabled recorder each report nothing, so the count grows by
        // exactly one in all.
        new TimingRecorder(true, "banner_template", "banner").report("rendered", "");
        new TimingRecorder(false, "banner_template", "banner").report("rendered", "ttc");
        assertEquals(before + 1, reported().size());
    }

    @Test
    public void adWebViewWrapsTheInnerViewWithBothClientsOnTheWrapper() {
        // The builder returns the wrapper itself, typed as AdWebView, with the inner view as its
        // first child.
        AdWebView webView = new AdWebViewBuilder().build(RuntimeEnvironment.getApplication(), new AdSizeParcel(), false,
                false, new InvalidRequestTracker(), new VersionInfoParcel(), new TimingRecorder(true, "t", "banner"),
                new AdWebViewCallback());

        assertTrue(webView instanceof AdWebViewWrapper);
        AdWebView inner = (AdWebView) webView.getChildAt(0);
        // Both the web view client and the chrome client sit on the wrapper, while the inner view
        // gets no chrome client.
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertNotNull(shadowOf(webView).getWebChromeClient());
        assertNull(shadowOf(inner).getWebChromeClient());
    }
}
