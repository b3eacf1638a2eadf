/*
 * Fixed JSON answers for the start path, each wrapped as status 1 with its payload under msg.
 * start binds each one to its API path in the test server. USER is also parsed directly by the
 * sign-in helper of the list tests.
 */
package com.vellator.fanshop;

import java.io.IOException;

/** The answers the start path needs: version check, phone login and the home data. */
public final class TestData {

    private TestData() {
    }

    public static final String VERSION = "{\"status\":1,\"msg\":{\"code\":\"1\",\"versionName\":\"1.0\",\"force\":\"false\","
            + "\"content\":\"\",\"url\":\"\",\"appSize\":\"1M\",\"shareUrl\":\"http://127.0.0.1/share\","
            + "\"rankShopType\":[],\"config_json\":{\"activity\":\"\",\"sign_day\":\"\",\"navigation\":\"\",\"activity_new\":\"\"}}}";

    public static final String USER = "{\"status\":1,\"msg\":{\"id\":\"8\",\"nickname\":\"Lin\",\"tel\":\"13800000000\","
            + "\"level\":\"0\",\"token\":\"t8\",\"ucode\":\"U8\",\"userCount\":{\"available\":12.5}}}";

    /**
     * Two categories: id 0 with no banners or children, and id 1 with one banner and one child
     * category.
     */
    public static final String HOME = "{\"status\":1,\"msg\":{\"list\":["
            + "{\"id\":0,\"name\":\"精选\",\"pic\":\"\",\"banners\":[],\"child\":[]},"
            + "{\"id\":1,\"name\":\"女装\",\"pic\":\"\",\"banners\":[{\"pic\":\"\",\"name\":\"春装\"}],"
            + "\"child\":[{\"id\":\"11\",\"name\":\"连衣裙\",\"pic\":\"\"}]}]}}";

    /** Writes the start path's answers into the test server. */
    public static void start() throws IOException {
        TestServer.answer("v1/public/version/new", VERSION);
        TestServer.answer("v1/public/users/login/tel", USER);
        TestServer.answer("v1/public/home", HOME);
    }
}
