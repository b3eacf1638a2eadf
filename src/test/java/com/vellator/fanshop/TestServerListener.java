package com.vellator.fanshop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts the backend stand-in before Robolectric creates the application, so fanshop.server is set when the
 * app's clients read it: on the folder fanshop.data (the start run) or on an empty temporary folder that the
 * tests fill through TestServer (its folder goes to TestServer as fanshop.data.dir).
 */
public class TestServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("fanshop.data.dir") != null) {
            return;
        }
        String given = System.getProperty("fanshop.data", "");
        Path data = given.isEmpty() ? Files.createTempDirectory("fanshop-data") : Paths.get(given);
        StubServer server = new StubServer(0, data);
        System.setProperty("fanshop.server", server.address());
        System.setProperty("fanshop.data.dir", data.toAbsolutePath().toString());
    }
}
