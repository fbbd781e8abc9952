/*
 * The local replacement of the app's server (stands in for the LesDo backend, which can't be
 * had). Runs on 127.0.0.1 at a free port; speaks the app's protocol: form field "cmd" (or "log")
 * holding the command json encrypted with the app's CryptoUtil and key recipe (KeyParts), replies
 * encrypted the same way. State lives in memory.
 */
package com.android.lesdo.server;

import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.util.CryptoUtil;
import com.android.lesdo.util.KeyParts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class LocalServer {

    private static HttpServer server;
    private static String url;
    private static final ServerState state = new ServerState();
    private static final Routes routes = new Routes();

    /**
     * Starts the server once (later calls return the same address) and points the app at it
     * (system property "lesdo.server", ServerConfig).
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                for (String area : ServerArea.AREAS) {
                    Class<?> cls;
                    try {
                        cls = Class.forName("com.android.lesdo.server." + area + "Area");
                    } catch (ClassNotFoundException notYet) {
                        continue;
                    }
                    ((ServerArea) cls.getDeclaredConstructor().newInstance()).register(routes);
                }
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", LocalServer::serve);
                server.createContext("/web/", PayArea::serveFile); // the app's web pages (ServerConfig.logUrl)
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "local-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException("local server did not start", e);
            }
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("lesdo.server", url);
        ServerConfig.setServer(url);
        return url;
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static ServerState state() {
        return state;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            reply = answer(path, command(readAll(exchange.getRequestBody())));
        } catch (ServerError e) {
            reply = e.toReply();
        } catch (Exception e) {
            reply = new ServerError(2, "服务器错误: " + e).toReply();
        }
        byte[] body = CryptoUtil.encrypt(reply.json().toString(), key()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply answer(String path, JsonObject cmd) throws Exception {
        Routes.Handler handler = routes.find(path);
        if (handler == null) {
            throw new ServerError(ServerError.SHOW, "服务器暂不支持此功能 (" + path + ")");
        }
        return handler.handle(new Call(path, cmd, state));
    }

    /** The decrypted "cmd" (or "log") form field; an empty command when there is none. */
    private static JsonObject command(String form) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq);
                if (name.equals("cmd") || name.equals("log")) {
                    String cipher = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    return new JsonParser().parse(CryptoUtil.decrypt(cipher, key())).getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    private static String key() {
        return KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
