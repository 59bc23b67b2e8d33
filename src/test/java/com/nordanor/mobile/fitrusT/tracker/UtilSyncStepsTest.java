/*
 * Checks Util.syncSteps against a local HTTP server on LocalServerBase.port(). Steps in the
 * Database are posted and are removed only when the answer's code is 200. The code that decides is
 * the one in the JSON body: the failing server answers HTTP 200 with code "500". syncSteps returns
 * false once a request has gone out, and the answer is handled on the main looper, so each test
 * idles it through idleUntil before checking the rows. tearDown clears the database and the step
 * base for the next test.
 */
package com.nordanor.mobile.fitrusT.tracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.LocalServerBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UtilSyncStepsTest {
    private static final long QUARTER = 15 * 60 * 1000L;

    @After
    public void tearDown() throws Exception {
        StepTrackerTest.resetTracker(); // the steps left here are not the next test's
    }

    @Test
    public void stepsArePostedAndClearedWhenTheAnswerCodeIs200() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long date = Util.getSlicedTime(System.currentTimeMillis()) - 4 * QUARTER;
        Database.getInstance(context).addSteps(date, 42);
        MainApplication.getInstance().setAuth("steps-token");
        AppServer server = AppServer.start(LocalServerBase.port());
        try {
            assertFalse(Util.syncSteps(context, null)); // false: a request went out
            // Only the row at this date is checked, so rows at other dates do not affect the
            // result.
            idleUntil(() -> !hasStepsAt(context, date));

            List<Map<String, Object>> kept = server.kept("steps-token", "/activity/write");
            // contains rather than equals, since the server may keep other entries posted under
            // the same token.
            assertTrue(kept.toString(), kept.contains(Map.of("step", 42L, "date", date, "type", "AN")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void stepsStayWhenTheAnswerCodeIsNot200() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long date = Util.getSlicedTime(System.currentTimeMillis()) - 8 * QUARTER;
        Database.getInstance(context).addSteps(date, 7);
        AtomicBoolean answered = new AtomicBoolean();
        // This server binds the loopback address on the same port the app posts to, in place of
        // AppServer.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), LocalServerBase.port()), 0);
        failing.createContext("/", exchange -> {
            byte[] bytes = "{\"code\":\"500\",\"message\":\"not stored\"}".getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200; only the body's code is "500", so the steps stay because of
            // the JSON code.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // answered is set only after the body has been written and the exchange closed.
            answered.set(true);
        });
        failing.start();
        try {
            assertFalse(Util.syncSteps(context, null));
            idleUntil(answered::get);
            idleUntil(() -> false); // lets the answer reach the handler on the main looper
            assertTrue(hasStepsAt(context, date));
        } finally {
            failing.stop(0);
        }
    }

    private static boolean hasStepsAt(Context context, long date) {
        for (Steps steps : Database.getInstance(context).getStepsForListAll()) {
            if (steps.getDate() == date) return true;
        }
        return false;
    }

    /** Runs the main looper until done() holds, for at most 3 seconds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop gives up after about 3 seconds without failing, so callers assert their
        // condition afterwards.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
    }
}
