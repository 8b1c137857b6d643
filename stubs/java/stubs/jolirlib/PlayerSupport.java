/*
 * Stand-in for the video side of libjolirlib.so (absent): the local play server on loopback that
 * serves (and caches) the episodes' HLS playlists and segments, HLS master-playlist parsing into
 * VideoInfo (qualities, subtitle languages), WebVTT subtitle cues, preloading into the cache, and
 * the saved last frame per video. The cache lives under the platform's storage dir.
 */
package stubs.jolirlib;

import com.rentavio.bridge.gen.models.Language;
import com.rentavio.bridge.gen.models.PlatformEnv;
import com.rentavio.bridge.gen.models.SubtitleInfo;
import com.rentavio.bridge.gen.models.VideoInfo;
import com.rentavio.bridge.gen.models.VideoQuality;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlayerSupport {
    private static final Pattern ATTR = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    private static final Pattern CUE_TIME = Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{2})[.,](\\d{3})");

    private static HttpServer server;
    private static String baseUrl;
    /** Subtitle playlist URL per video and language, learnt from its master playlist. */
    private static final Map<String, Map<String, String>> subtitleUris = new ConcurrentHashMap<>();
    private static final Map<String, Future<?>> preloads = new ConcurrentHashMap<>();

    private PlayerSupport() {
    }

    static synchronized String startLocalServer() throws IOException {
        if (server == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.createContext("/video", PlayerSupport::serve);
            server.setExecutor(JolirNative.WORKER);
            server.start();
            baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
            JolirNative.log("local server at " + baseUrl);
        }
        return baseUrl;
    }

    static synchronized String stopLocalServer() {
        String was = baseUrl == null ? "" : baseUrl;
        if (server != null) {
            server.stop(0);
        }
        server = null;
        baseUrl = null;
        return was;
    }

    /**
     * Through the local server (and its cache) while it runs, else the original URL. The local path ends in the original's
     * file name, so a player tells the stream's type from it (".m3u8" playlist, ".ts" segment) as from the original.
     */
    static synchronized String playUrl(String originalUrl) {
        if (baseUrl == null) {
            return originalUrl;
        }
        String path = URI.create(originalUrl).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return baseUrl + "/video/" + name + "?url=" + URLEncoder.encode(originalUrl, StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            String url = query != null && query.startsWith("url=") ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : null;
            byte[] body;
            int status = 200;
            if (url == null) {
                status = 400;
                body = "missing url".getBytes(StandardCharsets.UTF_8);
            } else {
                body = cached(url);
                if (isPlaylist(body)) {
                    body = rewritePlaylist(url, JolirNative.text(body)).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
                }
            }
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        }
    }

    /** Every URI line of a playlist goes through the local server too, resolved against the playlist. */
    private static String rewritePlaylist(String playlistUrl, String text) {
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            boolean uri = !line.isEmpty() && !line.startsWith("#");
            sb.append(uri ? playUrl(resolve(playlistUrl, line)) : line).append('\n');
        }
        return sb.toString();
    }

    private static boolean isPlaylist(byte[] body) {
        return JolirNative.text(body).startsWith("#EXTM3U");
    }

    private static String resolve(String base, String ref) {
        return URI.create(base).resolve(ref.trim()).toString();
    }

    private static File cacheDir(String name) {
        PlatformEnv env = JolirNative.env();
        String root = env != null && env.storage_dir != null && !env.storage_dir.isEmpty()
                ? env.storage_dir : new File(System.getProperty("java.io.tmpdir"), "jolirlib").getPath();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    private static String hash(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The resource from the cache, fetched and stored on a miss. */
    static byte[] cached(String url) throws Exception {
        File file = new File(cacheDir("video"), hash(url));
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        byte[] data = JolirNative.fetch("GET", url, null, null);
        File tmp = new File(file.getPath() + ".part");
        Files.write(tmp.toPath(), data);
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return data;
    }

    private static Map<String, String> attrs(String line) {
        Map<String, String> m = new HashMap<>();
        Matcher a = ATTR.matcher(line.substring(line.indexOf(':') + 1));
        while (a.find()) {
            m.put(a.group(1), a.group(2).replace("\"", ""));
        }
        return m;
    }

    /** Video info per video id, once read. */
    private static final Map<String, VideoInfo> infos = new ConcurrentHashMap<>();

    /** Qualities and subtitle languages from the HLS master playlist at originalUrl; a video id read before is answered from memory. */
    static VideoInfo videoInfo(String videoId, String originalUrl) throws Exception {
        VideoInfo known = infos.get(videoId);
        if (known != null) {
            return known;
        }
        List<Language> languages = new ArrayList<>();
        List<VideoQuality> qualities = new ArrayList<>();
        Map<String, String> subs = new HashMap<>();
        for (String line : JolirNative.text(cached(originalUrl)).split("\r?\n")) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                Map<String, String> a = attrs(line);
                qualities.add(VideoQuality.create(Integer.parseInt(a.getOrDefault("BANDWIDTH", "0")),
                        a.getOrDefault("RESOLUTION", ""), a.getOrDefault("CODECS", "")));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> a = attrs(line);
                if ("SUBTITLES".equals(a.get("TYPE")) && a.containsKey("LANGUAGE")) {
                    String lang = a.get("LANGUAGE");
                    languages.add(Language.create(lang, a.getOrDefault("NAME", lang)));
                    if (a.containsKey("URI")) {
                        subs.put(lang, resolve(originalUrl, a.get("URI")));
                    }
                }
            }
        }
        subtitleUris.put(videoId, subs);
        VideoInfo info = VideoInfo.create(videoId, originalUrl, playUrl(originalUrl), languages, qualities);
        infos.put(videoId, info);
        return info;
    }

    /** WebVTT cues of the video's subtitle track in language; none until its info was read. */
    static List<byte[]> subtitles(String videoId, String language) throws Exception {
        List<byte[]> cues = new ArrayList<>();
        String uri = subtitleUris.getOrDefault(videoId, Map.of()).get(language);
        if (uri == null) {
            return cues;
        }
        StringBuilder vtt = new StringBuilder();
        String track = JolirNative.text(cached(uri));
        if (track.startsWith("#EXTM3U")) {
            for (String line : track.split("\r?\n")) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    vtt.append(JolirNative.text(cached(resolve(uri, line)))).append('\n');
                }
            }
        } else {
            vtt.append(track);
        }
        String[] lines = vtt.toString().split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].contains("-->")) {
                continue;
            }
            String timeLine = lines[i].trim();
            String[] span = timeLine.split("-->");
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(lines[++i]);
            }
            cues.add(SubtitleInfo.create(timeLine, millis(span[0]), millis(span[1]), language, text.toString()).encode());
        }
        return cues;
    }

    private static int millis(String time) {
        Matcher m = CUE_TIME.matcher(time.trim());
        if (!m.lookingAt()) {
            return 0;
        }
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        return ((h * 60 + Integer.parseInt(m.group(2))) * 60 + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4));
    }

    /** Fetches the playlist and everything it names into the cache, on a worker. */
    static boolean preloadAll(String videoId, String originalUrl) {
        preloads.put(videoId, JolirNative.WORKER.submit(() -> {
            try {
                preloadTree(originalUrl);
            } catch (Exception e) {
                JolirNative.log("preload " + videoId + " stopped: " + e);
            } finally {
                preloads.remove(videoId);
            }
        }));
        return true;
    }

    private static void preloadTree(String url) throws Exception {
        byte[] body = cached(url);
        if (!isPlaylist(body)) {
            return;
        }
        for (String line : JolirNative.text(body).split("\r?\n")) {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException("cancelled");
            }
            if (!line.isEmpty() && !line.startsWith("#")) {
                preloadTree(resolve(url, line));
            }
        }
    }

    static boolean preloadBasic(String videoId, String originalUrl) {
        JolirNative.WORKER.execute(() -> {
            try {
                videoInfo(videoId, originalUrl);
            } catch (Exception e) {
                JolirNative.log("video info of " + videoId + " failed: " + e);
            }
        });
        return true;
    }

    static boolean cancelPreload(String videoId) {
        Future<?> running = preloads.remove(videoId);
        return running != null && running.cancel(true);
    }

    static byte[] latestBitmap(String videoId) throws IOException {
        File file = new File(cacheDir("frames"), hash(videoId));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    static void saveBitmap(String videoId, byte[] bitmap) throws IOException {
        Files.write(new File(cacheDir("frames"), hash(videoId)).toPath(), bitmap);
    }
}
