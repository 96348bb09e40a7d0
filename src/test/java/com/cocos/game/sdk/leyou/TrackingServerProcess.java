/*
 * Manages one server process per test JVM. start launches it and reads its first line to learn the
 * URL. A daemon thread keeps every later line in LINES, and await consumes matching lines one at a
 * time. clear and await share LINES with the reader thread, so every pass over it is synchronized.
 */
package com.cocos.game.sdk.leyou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vellalia.sdk.Contants;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs stubs/server/TrackingServer.java on a free port of this machine for the whole test JVM and
 * points leyo.host at it, before anything loads Contants' URLs. Keeps the lines it prints.
 */
class TrackingServerProcess {
    /**
     * Filled by the reader thread while tests read it; iterating needs the list's own lock, which
     * await holds.
     */
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Non-null after the first start, which turns later start calls into no-ops.
     */
    private static Process mProcess;

    static synchronized void start() throws Exception {
        if (mProcess != null) return;
        // Uses the java binary of the JVM running the tests, which runs a single .java source file
        // without a separate compile; port "0" makes the server bind a free port, which it then
        // prints.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // LEYO_KEY is a constant: reading it does not load Contants, whose URLs need leyo.host.
        mProcess = new ProcessBuilder(java, "stubs/server/TrackingServer.java", "0", Contants.LEYO_KEY)
                .redirectErrorStream(true).start();
        // Kills the server when the test JVM exits, since nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(mProcess::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
        // Blocks until the server prints its listening line; if it prints anything else first, or
        // exits, the next line throws and start fails.
        String first = reader.readLine();
        System.setProperty("leyo.host", first.substring(first.indexOf("http://")));
        Thread thread = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) LINES.add(line);
            } catch (Exception ignore) {
            }
        });
        // A daemon thread, so the reader never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    static void clear() {
        LINES.clear();
    }

    /**
     * Idles the main looper (AsyncHttpClient answers through it) until the server has printed a
     * request to path with a good sign whose body holds text; takes that line and returns its body.
     */
    static JSONObject await(String path, String text) throws Exception {
        // E.g. path "/event" gives the prefix "/event sign ok ", so lines with a bad sign never
        // match.
        String prefix = path + " sign ok ";
        // 200 rounds of 50 ms give about 10 s before the wait fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (LINES) {
                for (String line : LINES) {
                    if (line.startsWith(prefix) && line.contains(text)) {
                        // The line is consumed, so awaiting the same text twice needs two
                        // requests; removing inside the loop works only because the return follows
                        // at once.
                        LINES.remove(line);
                        return new JSONObject(line.substring(prefix.length()));
                    }
                }
            }
            Thread.sleep(50);
        }
        // The message lists every unmatched line, to show what did arrive.
        throw new AssertionError("no signed " + path + " request with " + text + " in " + LINES);
    }
}
