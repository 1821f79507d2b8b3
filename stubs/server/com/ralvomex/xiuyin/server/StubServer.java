// Stand-in for the app's backend: a small HTTP server on loopback that answers the app's *.do calls and serves media.
package com.ralvomex.xiuyin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final StubStore store;
    private final StubApi api;
    private final Path dir;

    private StubServer(int port) throws IOException {
        String d = System.getProperty("xiuyin.server.dir");
        dir = (d == null || d.isEmpty() ? Paths.get(System.getProperty("java.io.tmpdir"), "xiuyin-server") : Paths.get(d))
                .toAbsolutePath().normalize();
        makeSeedMedia(dir);
        store = StubStore.loadSeed();
        api = new StubApi(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        synchronized (store) {
            store.host = "http://127.0.0.1:" + port() + "/";
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/HotMusic/";
    }

    public StubStore store() {
        return store;
    }

    /** Folder of the stored media (seed/, img/, video/, radio/). */
    public Path dir() {
        return dir;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dxiuyin.server=" + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            if (!path.endsWith(".do")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> answer;
            if (name.equals("uploadimage") || name.equals("uploadTv") || name.equals("uploadRadio")) {
                answer = upload(name, type, body, p);
            } else {
                if (type == null || !type.toLowerCase(Locale.US).startsWith("multipart/")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                answer = api.call(name, p);
            }
            sendJson(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, StubApi.err("0001", "服务器异常: " + e));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, Map<String, Object> answer) throws IOException {
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- uploads

    private Map<String, Object> upload(String name, String type, byte[] body, Map<String, String> p) throws IOException {
        String boundary = null;
        if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/")) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
        }
        byte[] file = null;
        String fileName = "";
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4, to = next - 2;
                String field = attr(head, "name"), fn = attr(head, "filename");
                if (fn != null) {
                    if (file == null) {
                        file = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
                        fileName = fn;
                    }
                } else if (field != null) {
                    p.put(field, new String(body, from, Math.max(0, to - from), StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
        if (file == null) return StubApi.err("0004", "没有上传文件");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String folder = name.equals("uploadimage") ? "img" : name.equals("uploadTv") ? "video" : "radio";
        if (ext.isEmpty() || !ext.matches("[a-z0-9]{1,5}")) ext = folder.equals("img") ? "jpg" : folder.equals("video") ? "mp4" : "mp3";
        String rel = folder + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        Path target = dir.resolve(rel);
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        String url = store.url("files/" + rel);
        System.out.println("[stub-server] stored upload " + fileName + " (" + file.length + " bytes) at " + target);
        StubApi.Obj o = StubApi.ok("上传成功");
        if (folder.equals("img")) {
            BufferedImage img = null;
            try {
                img = ImageIO.read(target.toFile());
            } catch (Exception ignored) {
            }
            return o.put2("pic_path", url).put2("width", img == null ? 0 : img.getWidth()).put2("height", img == null ? 0 : img.getHeight());
        }
        return o.put2("tv_path", url);
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = Math.max(0, from); k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) continue outer;
            }
            return k;
        }
        return -1;
    }

    // ---------------------------------------------------------------- media files

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path f = dir.resolve(URLDecoder.decode(rel.substring("files/".length()), "UTF-8")).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long len = Files.size(f), from = 0, to = len - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).trim().split("-", -1);
            try {
                if (r[0].isEmpty()) {
                    from = Math.max(0, len - Long.parseLong(r[1]));
                } else {
                    from = Long.parseLong(r[0]);
                    if (!r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
                }
            } catch (NumberFormatException e) {
                from = len;
            }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", contentType(f.toString()));
        // putAll keeps the name's case (set() would send "Content-length"): Aria looks the length up in
        // getHeaderFields() by the exact name, and the JVM's HttpURLConnection keeps those names as sent.
        ex.getResponseHeaders().putAll(java.util.Collections.singletonMap("Content-Length",
                java.util.Collections.singletonList(String.valueOf(count))));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "r"); OutputStream os = ex.getResponseBody()) {
            raf.seek(from);
            byte[] buf = new byte[65536];
            while (count > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                os.write(buf, 0, n);
                count -= n;
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".aac") || n.endsWith(".m4a")) return "audio/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    /** Makes the three seed media files with ffmpeg once per folder: a 35 s tone, a short colour clip, a cover. */
    private static synchronized void makeSeedMedia(Path dir) throws IOException {
        Path seed = dir.resolve("seed");
        Files.createDirectories(seed);
        int secs = StubStore.SEED_SECONDS;
        String size = StubStore.SEED_W + "x" + StubStore.SEED_H;
        ffmpeg(seed, "tone.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=35", "-c:a", "libmp3lame", "-b:a", "64k");
        ffmpeg(seed, "clip.mp4", "-f", "lavfi", "-i", "color=c=0x3a7bd5:s=" + size + ":d=" + secs + ":r=15",
                "-f", "lavfi", "-i", "sine=frequency=330:duration=" + secs,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", "-movflags", "+faststart");
        ffmpeg(seed, "cover.jpg", "-f", "lavfi", "-i", "color=c=0xf5a623:s=" + size, "-frames:v", "1");
    }

    private static void ffmpeg(Path seed, String name, String... args) throws IOException {
        Path target = seed.resolve(name);
        if (Files.isRegularFile(target) && Files.size(target) > 0) return;
        Path tmp = seed.resolve("tmp-" + UUID.randomUUID() + "-" + name);
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add("/usr/bin/ffmpeg");
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        java.util.Collections.addAll(cmd, args);
        cmd.add(tmp.toString());
        try {
            Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(seed.toFile(), "ffmpeg.log")).start();
            if (proc.waitFor() != 0 || !Files.isRegularFile(tmp)) {
                System.err.println("[stub-server] ffmpeg failed for " + name + ", see " + seed.resolve("ffmpeg.log"));
                return;
            }
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            Files.deleteIfExists(tmp);
        }
    }
}
