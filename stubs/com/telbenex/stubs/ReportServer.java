package com.telbenex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage report server: a small HTTP server on the host and port of the given
 * report URL. It stores each posted form-encoded report and answers "1", or "0" for a body with
 * no table.
 */
public class ReportServer implements HttpHandler {

    private final HttpServer server;
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    public ReportServer(String reportUrl) throws IOException {
        URL url = new URL(reportUrl);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> report = parse(readAll(exchange.getRequestBody()));
        boolean stored = report.containsKey("table");
        if (stored) {
            synchronized (reports) {
                reports.add(report);
                reports.notifyAll();
            }
        }
        byte[] answer = (stored ? "1" : "0").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /**
     * The reports stored so far, once at least count have come or the wait is over.
     */
    public List<Map<String, String>> awaitReports(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (reports) {
            while (reports.size() < count && System.currentTimeMillis() < end) {
                reports.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> report = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                report.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return report;
    }
}
