/*
 * Stand-in for the work of libjolirlib.so, the SDK's native bridge library (absent). The JNI shim
 * stubs/native/jolirlib.c hands every InfraBridge.executeBytes request here; this class answers the
 * services of com.rentavio.bridge.gen (playerSupport, drama, net, env, crypto, echo) and calls the
 * SDK's platform routes (InfraBridge.invokePlatformBytes, through the shim) where the native side
 * does: environment, net headers, AES/base64, logging. Asynchronous services answer later as a
 * response message through the same route, which completes the SDK's CallbackRegistry.
 * Network work goes to the hosts and URLs the SDK names, so it reaches whatever server they point at.
 */
package stubs.jolirlib;

import com.rentavio.bridge.BridgeCodec;
import com.rentavio.bridge.gen.models.DramaPlayDetail;
import com.rentavio.bridge.gen.models.PlatformEnv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JolirNative {
    /** Worker threads of the native side: async services, preloads, the local server. */
    static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "jolirlib");
        t.setDaemon(true);
        return t;
    });

    private static volatile String apiEnvOverride;
    private static byte[] sessionKey;

    private JolirNative() {
    }

    /** A service failure with the code and message the caller's ApiResponse2 carries. */
    static final class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Body {
        void write(BridgeCodec.BridgeWriter w);
    }

    interface Work {
        Body run() throws Exception;
    }

    /** native -> Java: InfraBridge.invokePlatformBytes, through the shim. */
    static native byte[] invokePlatform(byte[] message);

    /** Java -> native: one request message in, its reply message out. */
    public static byte[] execute(byte[] requestBytes) {
        BridgeCodec.BridgeMessage req = BridgeCodec.fromBytes(requestBytes);
        if (!req.requestId.isEmpty()) {
            // A reply to a platform call of this side; none of its calls waits for one.
            return BridgeCodec.toBytes(BridgeCodec.newResponse(req).build());
        }
        Map<String, byte[]> a = readArgs(req.payload);
        try {
            switch (req.origin) {
                case "playerSupport.startLocalServer": {
                    String url = PlayerSupport.startLocalServer();
                    return ok(req, w -> w.writeString(url));
                }
                case "playerSupport.stopLocalServer": {
                    String url = PlayerSupport.stopLocalServer();
                    return ok(req, w -> w.writeString(url));
                }
                case "playerSupport.getPlayUrl": {
                    String url = PlayerSupport.playUrl(str(a, "original_url"));
                    return ok(req, w -> w.writeString(url));
                }
                case "playerSupport.getVideoInfoAsync":
                    return async(req, () -> {
                        byte[] info = PlayerSupport.videoInfo(str(a, "video_id"), str(a, "original_url")).encode();
                        return w -> w.writeBytes(info);
                    });
                case "playerSupport.getSubtitleInfo": {
                    List<byte[]> cues = PlayerSupport.subtitles(str(a, "video_id"), str(a, "language"));
                    return ok(req, w -> writeList(w, cues));
                }
                case "playerSupport.preloadVideoAllResources": {
                    boolean started = PlayerSupport.preloadAll(str(a, "video_id"), str(a, "original_url"));
                    return ok(req, w -> w.writeBoolean(started));
                }
                case "playerSupport.preloadVideoBasicInfo": {
                    boolean started = PlayerSupport.preloadBasic(str(a, "video_id"), str(a, "original_url"));
                    return ok(req, w -> w.writeBoolean(started));
                }
                case "playerSupport.cancelPreloadVideoAllResources": {
                    boolean cancelled = PlayerSupport.cancelPreload(str(a, "video_id"));
                    return ok(req, w -> w.writeBoolean(cancelled));
                }
                case "playerSupport.getVideoLatestBitmap": {
                    byte[] bitmap = PlayerSupport.latestBitmap(str(a, "video_id"));
                    return ok(req, w -> w.writeBytes(bitmap));
                }
                case "playerSupport.saveVideoLatestBitmapAsync":
                    return async(req, () -> {
                        PlayerSupport.saveBitmap(str(a, "video_id"), bytes(a, "vec"));
                        return w -> w.writeBoolean(true);
                    });
                case "drama.getDramaPlayList":
                    return async(req, () -> {
                        byte[] detail = dramaPlayList(str(a, "drama_id")).encode();
                        return w -> w.writeBytes(detail);
                    });
                case "net.encryptPostJson":
                    return async(req, () -> {
                        Map<String, String> headers = netHeaders();
                        headers.putAll(new BridgeCodec.BridgeReader(arg(a, "header")).readStringMap());
                        String body = text(fetch("POST", str(a, "url"), headers, str(a, "json_body")));
                        return w -> w.writeString(body);
                    });
                case "env.getApiEnv":
                    return ok(req, w -> w.writeString(apiEnv()));
                case "env.setApiEnv":
                    apiEnvOverride = str(a, "api_env");
                    return ok(req, w -> w.writeString(apiEnv()));
                case "crypto.encrypt": {
                    String sealed = encrypt(bytes(a, "data"));
                    return ok(req, w -> w.writeString(sealed));
                }
                case "crypto.getApiEnv": {
                    byte[] plain = decrypt(str(a, "base64"));
                    return ok(req, w -> w.writeBytes(plain));
                }
                case "echo.ping":
                    return ok(req, w -> w.writeString(str(a, "a")));
                case "echo.echoSync":
                    return ok(req, w -> writeList(w, List.of(bytes(a, "obj"))));
                case "echo.echoAsync":
                    return async(req, () -> w -> writeList(w, List.of(bytes(a, "obj"))));
                default:
                    throw new Failure("NOT_FOUND", "unknown service " + req.origin);
            }
        } catch (Failure f) {
            return fail(req, f.code, f.getMessage());
        } catch (Exception e) {
            return fail(req, "NATIVE_EXCEPTION", String.valueOf(e));
        }
    }

    // ---- wire ----

    /** Keyed arguments: an int count, then per argument its key and its length-prefixed value. */
    static Map<String, byte[]> readArgs(byte[] payload) {
        Map<String, byte[]> args = new HashMap<>();
        BridgeCodec.BridgeReader r = new BridgeCodec.BridgeReader(payload);
        int count = r.readInt();
        for (int i = 0; i < count; i++) {
            String key = r.readString();
            args.put(key, r.readBytes());
        }
        return args;
    }

    private static byte[] arg(Map<String, byte[]> a, String key) {
        byte[] v = a.get(key);
        return v == null ? new byte[0] : v;
    }

    private static String str(Map<String, byte[]> a, String key) {
        return new BridgeCodec.BridgeReader(arg(a, key)).readString();
    }

    private static byte[] bytes(Map<String, byte[]> a, String key) {
        return new BridgeCodec.BridgeReader(arg(a, key)).readBytes();
    }

    /** A list of encoded models: element-type byte 8, the count, then each as a bytes block. */
    static void writeList(BridgeCodec.BridgeWriter w, List<byte[]> items) {
        w.writeByte(8);
        w.writeInt(items.size());
        for (byte[] item : items) {
            w.writeBytes(item);
        }
    }

    static byte[] ok(BridgeCodec.BridgeMessage req, Body body) {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        w.writeByte(0);
        body.write(w);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(req).setPayload(w.toByteArray()).build());
    }

    static byte[] fail(BridgeCodec.BridgeMessage req, String code, String message) {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        w.writeByte(1);
        w.writeString(code);
        w.writeString(message);
        return BridgeCodec.toBytes(BridgeCodec.newResponse(req).setPayload(w.toByteArray()).build());
    }

    /** Runs work on a worker; its reply goes up as a response to the request, keyed by its target. */
    private static byte[] async(BridgeCodec.BridgeMessage req, Work work) {
        WORKER.execute(() -> {
            byte[] reply;
            try {
                reply = ok(req, work.run());
            } catch (Failure f) {
                reply = fail(req, f.code, f.getMessage());
            } catch (Exception e) {
                reply = fail(req, "NATIVE_EXCEPTION", String.valueOf(e));
            }
            invokePlatform(reply);
        });
        return BridgeCodec.toBytes(BridgeCodec.newResponse(req).build());
    }

    // ---- the SDK's platform routes ----

    static BridgeCodec.BridgeReader platform(String route, Body args) {
        BridgeCodec.BridgeWriter w = new BridgeCodec.BridgeWriter();
        if (args != null) {
            args.write(w);
        }
        byte[] reply = invokePlatform(BridgeCodec.toBytes(
                BridgeCodec.newRequest("platform." + route).setPayload(w.toByteArray()).build()));
        return new BridgeCodec.BridgeReader(BridgeCodec.fromBytes(reply).payload);
    }

    /** The platform's environment, or null while no platform implementation is set. */
    static PlatformEnv env() {
        byte[] b = platform("getPlatformEnv", null).readBytes();
        return b.length == 0 ? null : PlatformEnv.decode(b);
    }

    static Map<String, String> netHeaders() {
        try {
            return new HashMap<String, String>(platform("getNetHeaderMap", null).readStringMap());
        } catch (BufferUnderflowException noPlatform) {
            return new HashMap<>();
        }
    }

    static void log(String msg) {
        platform("logI", w -> {
            w.writeString("jolirlib");
            w.writeString(msg);
        });
    }

    static String apiEnv() {
        if (apiEnvOverride != null) {
            return apiEnvOverride;
        }
        PlatformEnv env = env();
        return env == null || env.api_env == null ? "" : env.api_env;
    }

    /** The SDK's API host for the current environment (as app.config.ServerUrls names it). */
    static String apiHost() {
        return "staging".equalsIgnoreCase(apiEnv()) ? "https://stg-app.demosdk.example" : "https://app.demosdk.example";
    }

    private static synchronized byte[] sessionKey() throws Failure {
        if (sessionKey == null) {
            byte[] key = platform("generateAesKey", null).readBytes();
            if (key.length == 0) {
                throw new Failure("PLATFORM_UNAVAILABLE", "no platform implementation");
            }
            sessionKey = key;
        }
        return sessionKey;
    }

    /** AES-GCM under this session's key, then base64, both through the platform routes. */
    static String encrypt(byte[] data) throws Failure {
        byte[] key = sessionKey();
        byte[] sealed = platform("encryptAesGcmData", w -> {
            w.writeBytes(data);
            w.writeBytes(key);
        }).readBytes();
        return platform("encodeToBase64", w -> {
            w.writeBytes(sealed);
            w.writeString("NO_WRAP");
        }).readString();
    }

    static byte[] decrypt(String base64) throws Failure {
        byte[] key = sessionKey();
        byte[] sealed = platform("decodeFromBase64", w -> {
            w.writeString(base64);
            w.writeString("NO_WRAP");
        }).readBytes();
        return platform("decryptAesGcmData", w -> {
            w.writeBytes(sealed);
            w.writeBytes(key);
        }).readBytes();
    }

    // ---- network ----

    static byte[] fetch(String method, String url, Map<String, String> headers, String jsonBody) throws IOException, Failure {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10_000);
        c.setReadTimeout(20_000);
        c.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] body = new byte[0];
        if (in != null) {
            try (InputStream s = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                s.transferTo(buf);
                body = buf.toByteArray();
            }
        }
        c.disconnect();
        if (status / 100 != 2) {
            throw new Failure("HTTP_" + status, text(body));
        }
        return body;
    }

    static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The episodes' play URLs, from the drama detail the platform server gives. */
    static DramaPlayDetail dramaPlayList(String dramaId) throws Exception {
        String url = apiHost() + "/api/dramas/" + URLEncoder.encode(dramaId, "UTF-8") + "/detail";
        JSONObject resp = new JSONObject(text(fetch("GET", url, netHeaders(), null)));
        if (!"SUCCESS".equals(resp.optString("code"))) {
            throw new Failure(resp.optString("code", "-100"), resp.optString("message"));
        }
        JSONArray episodes = resp.getJSONObject("data").optJSONArray("episodes");
        List<String> urls = new ArrayList<>();
        for (int i = 0; episodes != null && i < episodes.length(); i++) {
            urls.add(episodes.getJSONObject(i).optString("videoUrl"));
        }
        log("play list of " + dramaId + ": " + urls.size() + " episodes");
        return DramaPlayDetail.create(dramaId, urls.size(), urls);
    }
}
