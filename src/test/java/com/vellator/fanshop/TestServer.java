package com.vellator.fanshop;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * One backend stand-in for the whole test run, on a temporary data folder that each test fills.
 * The app's HTTP clients read fanshop.server once, so the address must not change between tests.
 */
public final class TestServer {

    private static Path data;
    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server once, points fanshop.server at it and empties its data folder. */
    public static synchronized void reset() throws IOException {
        if (data == null && System.getProperty("fanshop.data.dir") != null) {
            data = java.nio.file.Paths.get(System.getProperty("fanshop.data.dir"));
        } else if (data == null) {
            data = Files.createTempDirectory("fanshop-data");
            server = new StubServer(0, data);
            System.setProperty("fanshop.server", server.address());
        }
        if (!System.getProperty("fanshop.data", "").isEmpty()) {
            return;
        }
        try (java.util.stream.Stream<Path> files = Files.walk(data)) {
            files.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(data)).forEach(p -> p.toFile().delete());
        }
    }

    /** Gives the device a connected Wi-Fi network, as a phone on line has. */
    public static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Writes the answer of api path (e.g. "v1/public/home") as JSON. */
    public static void answer(String path, String json) throws IOException {
        Path file = data.resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until done or about 10 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
