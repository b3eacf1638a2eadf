package com.vellator.fanshop;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellator.fanshop.httpUtil.GetTranslationInterface;
import com.vellator.fanshop.httpUtil.RetrofitFactory;
import com.vellator.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The backend stand-in of the test run (started by TestServerListener) and the data each test
 * writes for it.
 */
public final class TestServer {

    private TestServer() {
    }

    /**
     * Empties the data folder of the stand-in that TestServerListener started, after cancelling
     * the requests an earlier test left running (their answers would reach this test's looper).
     */
    public static void reset() throws IOException {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        if (api != null) {
            ReflectionHelpers.setField(RetrofitFactory.getInstence(), "mAPIFunction", api);
            api = null;
        }
        Path data = data();
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(data)).forEach(p -> p.toFile().delete());
        }
    }

    private static GetTranslationInterface api;

    /** Until the next reset, each call of the app's Retrofit client is also noted, as "httpGet [path, {params}]". */
    public static List<String> noteCalls() {
        GetTranslationInterface real = RetrofitFactory.getInstence().API();
        api = real;
        List<String> calls = new CopyOnWriteArrayList<>();
        ReflectionHelpers.setField(RetrofitFactory.getInstence(), "mAPIFunction", Proxy.newProxyInstance(
                GetTranslationInterface.class.getClassLoader(), new Class<?>[]{GetTranslationInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    return method.invoke(real, args);
                }));
        return calls;
    }

    private static Path data() {
        String dir = System.getProperty("fanshop.test.data");
        if (dir == null) {
            throw new IllegalStateException("the stand-in serves fanshop.data: tests that write data can't run beside it");
        }
        return Paths.get(dir);
    }

    /** Gives the device a connected Wi-Fi network, as a phone on line has. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Writes the answer of api path (e.g. "v1/public/home") as JSON. */
    public static void answer(String path, String json) throws IOException {
        Path file = data().resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The next activity the given one started, waiting on the main looper's clock (delayed posts run), or null. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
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
