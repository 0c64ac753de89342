/*
 * Drives the UI from tests and feeds it network data. Patterns reach a Lock9View as synthetic
 * touch events at its nodes' centres, and the main looper is then settled. Waiting alternates
 * looper time with real sleeps, so results from worker threads can come back through posted tasks.
 * A local HTTP server answers the ad feed from a string and everything else from files.
 */
package com.brivevan.lockscreen;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.takwolf.android.lock9.Lock9View;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touches, waits and the house-ad stand-in served on 127.0.0.1, shared by the tests. */
final class TestSupport {

    /** Draws pattern ("1235") across the view's nodes by touch events, then lifts the finger. */
    static void drawPattern(Lock9View view, String pattern) {
        for (int i = 0; i < pattern.length(); i++) {
            // Digit '1' maps to child 0, so each character must be '1' to '9'. Any other character
            // yields a null child, which fails on getLeft. For example, "1235" touches children 0,
            // 1, 2 and 4.
            View node = view.getChildAt(pattern.charAt(i) - '1');
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Child bounds are relative to the parent, so a node spanning left 40 to right 80 is
            // touched at x 60.
            touch(view, action, (node.getLeft() + node.getRight()) / 2f, (node.getTop() + node.getBottom()) / 2f);
        }
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle() {
        // Runs only the tasks already due on the paused main looper without moving its clock, so
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and lets worker threads run until done holds, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as done holds, or after 100 rounds, each of 100 ms looper time plus 100 ms
        // real sleep.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Serves stubs/ads (the house-ad stand-in) on 127.0.0.1, with feed as /feed.json; returns its base URL. */
    static String serveAds(String feed) throws IOException {
        // Port 0 lets the system pick a free port, which the returned URL then reports.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/ads", path);
            // /feed.json is always answered from feed in the platform charset, even if a file of
            // that name exists. Any other path that is not a regular file gives a 404 with no
            // body.
            byte[] body = path.equals("/feed.json") ? feed.getBytes() : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
