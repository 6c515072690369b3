/** Stand-in for the app's game server: one plain local HTTP server for the /dada/ API, pictures, sounds and /weixin/ pages. */
package com.brireno.quizup.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Every host name resolves here (stubs/hosts); the Host header is ignored. /dada/ paths go to {@link DadaApi},
 * /weixin/ paths get small HTML pages, picture-like paths a generated solid PNG, sound paths a short silent WAV.
 * System properties: quizup.server.port (start()), quizup.decodeKey (question text key), quizup.server.liveMatch
 * (random matches are live XMPP matches against RivalBot).
 */
public class GameServer {

    /** One request as it arrived: method, host, path, decoded text params and file part sizes. */
    public static final class Recorded {
        public final String method, host, path;
        public final Map<String, String> params;
        public final Map<String, Integer> files;

        Recorded(String method, String host, String path, Map<String, String> params, Map<String, byte[]> files) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            Map<String, Integer> sizes = new LinkedHashMap<>();
            files.forEach((k, v) -> sizes.put(k, v.length));
            this.files = Collections.unmodifiableMap(sizes);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private final HttpServer http;
    private volatile DadaApi api = new DadaApi();
    private final List<Recorded> log = Collections.synchronizedList(new ArrayList<>());

    private GameServer(int port) throws IOException {
        // Listens where the app's host names point (the hosts-file setting), so each run can have its own address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static GameServer start() {
        int port = Integer.getInteger("quizup.server.port", 80);
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("GameServer cannot listen on port " + port, e);
        }
    }

    public List<Recorded> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearRequests() {
        log.clear();
    }

    /** Back to the seed data, as after a fresh start. */
    public void reset() {
        api = new DadaApi();
        log.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            log.add(new Recorded(ex.getRequestMethod(), host, path, params, files));
            String lower = path.toLowerCase();
            if (path.startsWith("/dada/")) {
                send(ex, 200, "application/json; charset=UTF-8", api.answer(path, params, files).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/weixin/") && !lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                send(ex, 200, "text/html; charset=UTF-8", api.page(path, params).getBytes(StandardCharsets.UTF_8));
            } else if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$") || lower.matches("^/(width|square)/.*")) {
                send(ex, 200, "image/png", png(path));
            } else if (lower.matches(".*\\.(mp3|wav|amr|m4a|aac|ogg)$") || host.startsWith("assets.")) {
                send(ex, 200, "audio/wav", SILENT_WAV);
            } else {
                System.err.println("GameServer: no answer for " + ex.getRequestMethod() + " " + host + path);
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body; parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headEnd + 4 ? next - 2 : next;
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                String name = attribute(head, "name");
                if (name != null) {
                    if (attribute(head, "filename") != null) {
                        files.put(name, value);
                    } else {
                        params.put(name, new String(value, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 64x64 PNG in one colour picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Half a second of 8 kHz, 8-bit mono silence. */
    private static final byte[] SILENT_WAV = wav(4000);

    private static byte[] wav(int samples) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }
}
