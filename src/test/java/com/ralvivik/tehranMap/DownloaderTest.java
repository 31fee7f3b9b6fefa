package com.ralvivik.tehranMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private HttpServer server;
    private String base;
    private String finished, error;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/layer", ex -> reply(ex, 200, "{\"items\":[{\"name\":\"میدان آزادی\"}]}"));
        server.createContext("/missing", ex -> reply(ex, 404, "no such layer"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the download and the main looper until the listener has been called. */
    private void download(String url) throws InterruptedException {
        new Downloader(url, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String response) {
                finished = response;
            }

            @Override
            public void onDownloadError(String response) {
                error = response;
            }
        }).execute();
        for (int i = 0; i < 1000 && finished == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bodyIsReadAsUtf8() throws Exception {
        download(base + "/layer?layer=square&key=k");
        assertEquals("{\"items\":[{\"name\":\"میدان آزادی\"}]}", finished);
        assertNull(error);
    }

    @Test
    public void errorStatusGoesToOnDownloadError() throws Exception {
        download(base + "/missing");
        assertNull(finished);
        assertEquals("HTTP 404: no such layer", error);
    }

    @Test
    public void refusedConnectionGoesToOnDownloadError() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        download("http://127.0.0.1:" + port + "/layer");
        assertNull(finished);
        assertTrue(error, error.contains("ConnectException"));
    }
}
