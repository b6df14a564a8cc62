/*
 * Exercises HttpUploader against a local HttpServer on a loopback port, with the test itself
 * serving as the server handler, the UploadListener and the Uploader.Callback. Each request is
 * answered with the current status and reply fields, and every listener or callback call appends a
 * string to heard, so assertions read the order of events: the listener entry comes first, then
 * the callback entry. The tests pin down which replies count as success, how much payload is
 * handed on, how an SSL failure toggles the upload_flag preference, and that
 * CommonBase.getInstance() throws until ThemeSdk.init sets an instance.
 */
package com.cm.kinfoc.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cm.kinfoc.ServerResponse;
import com.cm.kinfoc.UploadData;
import com.cm.kinfoc.UploadListener;
import com.cm.kinfoc.Uploader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.launcher.theme.ThemeSdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUploaderTest implements HttpHandler, UploadListener, Uploader.Callback {

    private HttpServer server;
    /**
     * Per-test reply settings read by handle(); tests change them before calling upload().
     */
    private int status = 200;
    private String reply = "1";
    private final List<Object> heard = new ArrayList<Object>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; upload() builds its URL from the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = reply.getBytes("UTF-8");
        // The body length is sent up front, so the response carries an exact Content-Length.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @Override
    public void onResponse(ServerResponse response) {
        heard.add(response == null ? "listener: null" : "listener: " + response.resultCode);
    }

    @Override
    public void onSuccess(String payload, UploadData data) {
        heard.add("success: " + payload);
    }

    @Override
    public void onFailure(UploadData data) {
        heard.add("failure");
    }

    private boolean upload() {
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        return new HttpUploader().upload(new UploadData("table=t".getBytes(), this), url, this);
    }

    private static boolean uploadFlag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("theme_sdk", Context.MODE_PRIVATE)
                .getBoolean("upload_flag", false);
    }

    @Test
    public void replyOfOneIsASuccessThatHandsOnAtMostFourPayloadLines() {
        // A code line plus six payload lines; only l2 to l5 come back, each ending in \r\n, so the
        // payload is cut to four lines and line endings are rewritten.
        reply = "1\nl2\nl3\nl4\nl5\nl6\nl7";

        assertTrue(upload());
        assertEquals("listener: 1", heard.get(0));
        assertEquals("success: l2\r\nl3\r\nl4\r\nl5\r\n", heard.get(1));
    }

    @Test
    public void otherRepliesErrorStatusesAndNoServerAreFailuresThatHandOnOnlyAParsedAnswer() {
        // "0" parses as code 0 yet fails; "ok" does not parse, so the listener gets null.
        for (String other : new String[] {"0", "ok"}) {
            reply = other;
            assertFalse(upload());
        }
        // An error status hands the listener null even though the body would parse.
        status = 500;
        assertFalse(upload());
        // With the server stopped, the connection itself fails.
        server.stop(0);
        assertFalse(upload());

        // Four uploads, two entries each: listener: 0, failure, then three pairs of listener:
        // null, failure.
        assertEquals("listener: 0", heard.get(0));
        for (int i = 2; i < heard.size(); i += 2) {
            assertEquals("listener: null", heard.get(i));
        }
        for (int i = 1; i < heard.size(); i += 2) {
            assertEquals("failure", heard.get(i));
        }
        assertEquals(8, heard.size());
    }

    @Test
    public void sslFailureSetsTheUploadFlagOfTheCommonBaseAndACompletedExchangeClearsIt() throws Exception {
        // A plain socket answers in clear text, so the TLS handshake of the https URL fails.
        final ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket client = plain.accept()) {
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n1".getBytes());
                } catch (IOException ignored) {
                }
            }
        }).start();

        assertFalse(new HttpUploader().upload(new UploadData(new byte[0], this),
                "https://" + plain.getInetAddress().getHostAddress() + ":" + plain.getLocalPort() + "/", this));
        plain.close();
        // Read from the theme_sdk preferences that SdkBase writes.
        assertTrue(uploadFlag());
        assertEquals("listener: null", heard.get(0));

        // A completed exchange with the HttpServer clears the flag again.
        upload();
        assertFalse(uploadFlag());
    }

    @Test
    public void commonBaseThrowsUntilThemeSdkSetsTheProgramsOwn() {
        // Clearing the instance makes getInstance() throw, with the message matched exactly below.
        CommonBase.setInstance(null);
        try {
            CommonBase.getInstance();
            throw new AssertionError("no instance yet");
        } catch (RuntimeException expected) {
            assertEquals("Virtual Commmon Base is null", expected.getMessage());
        }

        // init installs SdkBase, whose app key is the product id.
        ThemeSdk.init(RuntimeEnvironment.getApplication(), "42");
        assertEquals("42", CommonBase.getInstance().getAppKey());
    }
}
