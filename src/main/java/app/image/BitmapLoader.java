/*
 * Loads image bytes and decodes them into bitmaps through one process-wide instance. fetchImage
 * runs on the background executor and tries three sources in turn, keyed by an explicit cache key
 * or a hash of the URL path. It checks the on-disk FileCache, then images bundled in the app
 * assets via AssetCache, then sends an HTTP GET whose body is written to the file cache after the
 * callback runs. loadImage wraps fetchImage, decodes the bytes and posts the bitmap or error to
 * the main thread.
 */
package app.image;

import app.archive.Md5Util;
import app.archive.StringUtil;
import app.config.SdkInfo;
import app.config.ServerUrls;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.network.RequestConfig;

import executor.BackgroundExecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivel.android.sdk.base.net.HttpMethod;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BitmapLoader {

    /**
     * Posts loadImage results to the main thread, so LoadCallback methods run there.
     */
    private final Handler mainHandler;
    private final ConcurrentHashMap inFlightLoads;
    /**
     * Volatile so that the double-checked getInstance sees a fully built instance.
     */
    private static volatile BitmapLoader instance;
    private final LinkedBlockingQueue pendingRequests;
    private final long maxCacheSize = 52428800L;

    private BitmapLoader(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingRequests = new LinkedBlockingQueue();
        this.inFlightLoads = new ConcurrentHashMap();
    }

    /**
     * Lazily builds the single instance under a class lock. The second null check stops two
     * threads that both saw null from creating two loaders. Later calls ignore their context
     * argument.
     */
    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                if (instance == null) {
                    instance = new BitmapLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Uses the string as given as a FileCache file name, without hashing, so it finds only entries
     * stored under that exact key.
     */
    public boolean isCached(String url) {
        return FileCache.readCached(url) != null;
    }

    public interface LoadCallback {
        /**
         * loadImage always passes drawableRef as an empty string.
         */
        void onBitmapReady(Bitmap bitmap, String drawableRef);
        void onError(String message);
    }

    // Cache key is the MD5 of the URL path without a leading "/oss", or of the whole URL if it cannot be parsed
    private String hashCacheKey(String url) {
        try {
            URL u = new URL(url);
            // Host and query are left out of the key, so the same path maps to the same file on
            // any host. For example, ".../oss/img/a.png" and ".../img/a.png" both hash
            // "/img/a.png".
            String path = u.getPath();
            if (path.startsWith("/oss")) {
                path = path.replaceFirst("/oss", "");
            }
            return Md5Util.md5(path.getBytes());
        } catch (Exception ignored) {
        }
        return Md5Util.md5(url.getBytes());
    }

    /**
     * Decoding happens on the thread that runs the fetch callback, usually the background
     * executor; only delivery moves to the main thread. Undecodable bytes make decodeStream return
     * null, which is reported as "bitmap is null".
     */
    public void loadImage(final String url, final String cacheKey, final LoadCallback callback) {
        AppLogger.info("JoliBitmapLoader", "load img with cacheKey:" + StringUtil.toSafeString(cacheKey) + " , " + url);
        fetchImage(url, cacheKey, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                if (result.isSuccess()) {
                    byte[] output = (byte[]) result.getData();
                    final Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(output));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                callback.onBitmapReady(bitmap, "");
                            } else {
                                callback.onError("bitmap is null");
                            }
                        }
                    });
                } else {
                    final String message = result.getMessage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(message);
                        }
                    });
                }
            }
        });
    }

    public void fetchImage(final String imageUrl, final String cacheKey, final JoliCallback callback) {
        final String url = ServerUrls.rewriteOssUrl(imageUrl);
        // An empty rewritten URL fails on the caller's thread without scheduling any work.
        if (url.isEmpty()) {
            if (callback != null) {
                callback.onResult(JoliResult.fail("FAIL_URL", "url is empty", null));
            }
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String hashedUrl = hashCacheKey(url);
                    // A non-empty cacheKey replaces the hash for every lookup and for the write,
                    // so the caller controls the file name.
                    if (!TextUtils.isEmpty(cacheKey)) {
                        hashedUrl = cacheKey;
                    }
                    byte[] cached = FileCache.readCached(hashedUrl);
                    if (cached != null) {
                        if (callback != null) callback.onResult(JoliResult.success(cached));
                        return;
                    }
                    // Asset hits are returned without being copied into the file cache.
                    byte[] assetBytes = AssetCache.findAssetBytes(SdkInfo.getContext(), hashedUrl);
                    AppLogger.info("JoliBitmapLoader", "try use AssetsCaches:" + hashedUrl);
                    if (assetBytes != null) {
                        AppLogger.info("JoliBitmapLoader", "use AssetsCaches:" + hashedUrl);
                        if (callback != null) callback.onResult(JoliResult.success(assetBytes));
                        return;
                    }
                    RequestConfig req = new RequestConfig(url);
                    req.setMethod(HttpMethod.GET);
                    req.setReport(false);
                    NetworkResponse response = NetworkApi.send(req);
                    if (response.isSuccess()) {
                        byte[] responseBytes = response.getBodyBytes();
                        // The callback gets the bytes before they are written, so a lookup made
                        // inside the callback can still miss the disk cache.
                        if (callback != null) callback.onResult(JoliResult.success(responseBytes));
                        FileCache.writeCached(hashedUrl, responseBytes);
                    } else {
                        // The failure code embeds the HTTP status, for example "FAIL_404", with an
                        // empty message.
                        if (callback != null) callback.onResult(JoliResult.fail("FAIL_" + response.getStatusCode(), "", null));
                    }
                } catch (Exception e) {
                    // Any exception from the cache, assets or request ends as FAIL_EXCEPTION with
                    // the exception text.
                    if (callback != null) callback.onResult(JoliResult.fail("FAIL_EXCEPTION", e.toString(), null));
                }
            }
        });
    }
}
