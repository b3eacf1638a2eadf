package com.vellator.fanshop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts the backend stand-in before the first test, so that TaoApplication already reads its
 * address (fanshop.server) when Robolectric creates it. It serves the folder given as fanshop.data
 * (the start run uses stubs/server/data), or else a temporary folder that the tests fill
 * (fanshop.test.data tells TestServer where).
 */
public class TestServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        String given = System.getProperty("fanshop.data", "");
        Path data = given.isEmpty() ? Files.createTempDirectory("fanshop-data") : Paths.get(given);
        StubServer server = new StubServer(0, data);
        System.setProperty("fanshop.server", server.address());
        if (given.isEmpty()) {
            System.setProperty("fanshop.test.data", data.toString());
        }
    }
}
