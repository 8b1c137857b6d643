/*
 * Checks the event reporter's batch upload against a local platform server. A queued event leaves
 * in a batch, cached batch files from earlier failures are resent, and every cache file is
 * deleted, the unreadable one included. A host event sink that throws does not block the next
 * batch. Each test first waits for the reporter's batch and cache flags to clear, resets the
 * last-report times, then polls the server's collected count against a 10 s deadline.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.archive.FileUtil;
import app.config.SdkInfo;
import app.hostapi.HostApi;
import host.HostApiHolder;
import source.JoliSource;
import stubs.platform.PlatformServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class EventReporter2Test {

    @Test
    public void queuedEventGoesOutInABatchAndCachedBatchesAreResentThenDeleted() throws Exception {
        TestHost.install(RuntimeEnvironment.getApplication());
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        PlatformServer.start();
        // An earlier test's report loop must not hold this one back.
        for (int i = 0; i < 200 && (EventReporter2.getBatchFlag().get() || EventReporter2.getCacheFlag().get()); i++) {
            Thread.sleep(50);
        }
        // Zeroing both times keeps the time since the last report or cache pass from holding back
        // the upload this test triggers.
        EventReporter2.lastReportTime = 0L;
        EventReporter2.lastCacheTime = 0L;
        int before = PlatformServer.instance().state.collectedCount();
        // A batch an earlier upload failed to send, and a damaged file.
        File failed = new File(EventReporter2.getCacheDir() + "1_evt.json");
        File damaged = new File(EventReporter2.getCacheDir() + "2_evt.json");
        failed.getParentFile().mkdirs();
        // A two-element array, a version string followed by the document; resending it adds two to
        // the server's collected count.
        FileUtil.writeString(failed, "[\"2.0.0\",{\"events\":[],\"project\":\"app-sdk\"}]");
        // Not valid JSON; the test still expects the reporter to remove this file rather than keep
        // it.
        FileUtil.writeString(damaged, "{oops");

        EventReporter2.enqueue(AnalyticsEvent.createNow(null, "test_event", new HashMap<>()));

        long end = System.currentTimeMillis() + 10000;
        // Loops until both files are gone and four elements have arrived, or until 10 s pass; the
        // asserts after it then show which condition failed.
        while ((failed.exists() || damaged.exists() || PlatformServer.instance().state.collectedCount() < before + 4)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(failed.exists());
        assertFalse(damaged.exists());
        // Two elements (version, document) from the resent file and two from the new batch.
        assertEquals(before + 4, PlatformServer.instance().state.collectedCount());
    }

    @Test
    public void aBatchWhoseHostSinkThrowsHoldsNoLaterBatchBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Throws only for the event named sink_fails, so the first batch fails inside the host and
        // the second one goes through.
        HostApi.EventSink sink = (name, params) -> {
            if ("sink_fails".equals(name)) throw new IllegalStateException("host sink failed");
        };
        // The dynamic proxy answers getContext and getEventSink and returns null for every other
        // HostApi method.
        HostApiHolder.setHostApi((HostApi) Proxy.newProxyInstance(HostApi.class.getClassLoader(), new Class<?>[]{HostApi.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? context : "getEventSink".equals(method.getName()) ? sink : null));
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        PlatformServer.start();
        for (int i = 0; i < 200 && EventReporter2.getBatchFlag().get(); i++) {
            Thread.sleep(50);
        }
        EventReporter2.lastReportTime = 0L;
        EventReporter2.enqueue(AnalyticsEvent.createNow(null, "sink_fails", new HashMap<>()));
        // Waits for the failing batch to finish before taking the count, so nothing from it counts
        // toward the second batch.
        for (int i = 0; i < 200 && EventReporter2.getBatchFlag().get(); i++) {
            Thread.sleep(50);
        }

        int before = PlatformServer.instance().state.collectedCount();
        EventReporter2.lastReportTime = 0L;
        EventReporter2.enqueue(AnalyticsEvent.createNow(null, "test_event", new HashMap<>()));
        long end = System.currentTimeMillis() + 10000;
        // Two more elements arriving shows that the batch after the throwing sink was still sent.
        while (PlatformServer.instance().state.collectedCount() < before + 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(PlatformServer.instance().state.collectedCount() >= before + 2);
    }
}
