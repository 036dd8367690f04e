package com.brineno.lpcpro;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A version endpoint on this machine that answers every request with one version and records the queries. */
final class UpdateCheck implements AutoCloseable {
    final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    UpdateCheck(String latestVersion) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = latestVersion.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** The JAVA_OPTS that point the plug-in's update check here. */
    String javaOpts() {
        return "-Dlpcpro.update.url=http://127.0.0.1:" + server.getAddress().getPort() + "/update?resource=";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
