/*
 * Starts one shared stub server per test JVM to serve a temporary music folder, and routes plain
 * HTTP to it through the JVM proxy properties. Tests then poll with waitFor, which drives the
 * Robolectric main looper so main-thread callbacks run.
 */
package com.drarator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The stub server with the test's own music files, reached through the HTTP proxy setting. */
public class Backend {
    public static StubServer server;
    public static File music;

    public static StubServer start() throws IOException {
        // The static field guards this block, so the files and the server are made only once and
        // later calls only reapply the proxy settings.
        if (server == null) {
            music = Files.createTempDirectory("music").toFile();
            new File(music, "jingju").mkdirs();
            new File(music, "book").mkdirs();
            Files.write(new File(music, "jingju/a b.mp3").toPath(), new byte[300_000]);
            Files.write(new File(music, "book/story.mp3").toPath(), "story".getBytes());
            server = StubServer.start(0, new File("stubs/server/content.properties"), music);
        }
        // Set on every call, so a test that repoints the proxy can restore it by calling start
        // again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms each, about ten seconds, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
