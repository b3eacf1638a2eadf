/*
 * Tests GenericNetWorkManager's get and post calls against canned JSON answers. Each test resets
 * TestServer, maps a path to a response body, then passes a DialogCallback that stores what it
 * receives in an AtomicReference. It then idles until that reference is filled. A status of 1 is
 * expected to parse msg into a UserInfo and reach onSuccess. A status of 7, or a path with no
 * answer, is expected to reach onError with a null body. The post test points the static
 * mServerHost at its own local HttpServer so it can read the encoded request body, and restores
 * the host in finally.
 */
package com.vellator.fanshop.banmadiandian.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OkGo-style HTTP layer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GenericNetWorkManagerTest {

    /**
     * A fresh activity is built before each test and passed to get and post along with the
     * callback.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getParsesTheUserThroughDialogCallback() throws Exception {
        TestServer.answer("v1/users/info", "{\"status\":1,\"msg\":{\"id\":\"42\",\"nickname\":\"Lin\",\"level\":\"2\"}}");
        // The AtomicReference gives the anonymous callback a final holder it can write to, and the
        // idleUntil predicate a value it can read.
        AtomicReference<BaseResponse<UserInfo>> result = new AtomicReference<>();
        GenericNetWorkManager.get("v1/users/info", new HttpParams(), activity, new DialogCallback<BaseResponse<UserInfo>>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse<UserInfo>> response) {
                result.set(response.body());
            }
        });
        // The assertions below must not run before onSuccess has stored the body, so the test
        // blocks here until it has.
        TestServer.idleUntil(() -> result.get() != null);

        // The id comes back as the string "42" because the JSON holds it quoted.
        assertEquals(1, result.get().status);
        assertEquals("42", result.get().msg.getId());
        assertEquals("Lin", result.get().msg.getNickname());
    }

    @Test
    public void rejectedStatusAndMissingDataReachOnError() throws Exception {
        // Only the first path gets an answer, with status 7 and msg as a plain string instead of a
        // user object; "v1/no/such/path" is left with no answer at all.
        TestServer.answer("v1/users/info", "{\"status\":7,\"msg\":\"x\"}");
        for (String path : new String[]{"v1/users/info", "v1/no/such/path"}) {
            AtomicReference<Response<BaseResponse<UserInfo>>> error = new AtomicReference<>();
            GenericNetWorkManager.get(path, activity, new DialogCallback<BaseResponse<UserInfo>>(null) {
                @Override
                public void onSuccess(Response<BaseResponse<UserInfo>> response) {
                    // Throwing here makes the test fail if either case is treated as a success.
                    throw new AssertionError("no success expected for " + path);
                }

                @Override
                public void onError(Response<BaseResponse<UserInfo>> response) {
                    error.set(response);
                }
            });
            TestServer.idleUntil(() -> error.get() != null);
            assertNotNull(path, error.get());
            // Both kinds of failure are expected to reach onError with no parsed body.
            assertNull(error.get().body());
        }
    }

    @Test
    public void postSendsItsParams() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The raw request body is captured so that the assertion sees exactly what post
            // encoded.
            sent.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // mServerHost is static and shared by every test, so its old value is saved here and
        // restored in finally, even when an assertion fails.
        String host = GenericNetWorkManager.mServerHost;
        GenericNetWorkManager.mServerHost = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            HttpParams params = new HttpParams();
            params.put("page", 2);
            params.put("userId", "7");
            AtomicReference<String> result = new AtomicReference<>();
            GenericNetWorkManager.post("v1/x", params, activity, new DialogCallback<BaseResponse<String>>(null) {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    result.set(response.body().msg);
                }
            });
            TestServer.idleUntil(() -> result.get() != null);
            assertEquals("ok", result.get());
            // The params are expected to be form-encoded in the order they were put, with the int
            // 2 written as "2".
            assertEquals("page=2&userId=7", sent.get());
        } finally {
            GenericNetWorkManager.mServerHost = host;
            server.stop(0);
        }
    }
}
