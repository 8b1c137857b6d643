/*
 * Installs an IPlatformDepend implementation into PlatformDispatcher that answers platform calls
 * with crypto helpers, environment data from the host's InfraDepend, echo test routines and log
 * forwarding. Only the first call to init takes effect, so the first context and depend are kept
 * for the life of that implementation. Asynchronous answers are posted to the main looper rather
 * than returned.
 */
package com.rentavio;

import result.ResponseListener;
import crypto.CryptoUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.rentavio.bridge.BridgeCodec;
import com.rentavio.bridge.gen.IPlatformDepend;
import com.rentavio.bridge.gen.PlatformDispatcher;
import com.rentavio.bridge.gen.models.EchoAllArgs;
import com.rentavio.bridge.gen.models.EchoObj;
import com.rentavio.bridge.gen.models.InnerModel;
import com.rentavio.bridge.gen.models.PlatformEnv;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * InfraSDK
 */
public class InfraSDK {
    /**
     * The first init call flips this flag. getAndSet makes the check and the set one atomic step,
     * so concurrent callers cannot both install an implementation.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Keep
    public static void init(Context context, InfraDepend depend) {
        if (!initialized.getAndSet(true)) {
            // The application context is captured instead of the caller's, so an Activity passed
            // in is not held by the installed implementation.
            Context appContext = context.getApplicationContext();
            PlatformDispatcher.setImpl(new IPlatformDepend() {
                @Override
                public byte[] decodeFromBase64(String content, String api) {
                    return CryptoUtils.decodeBase64(content, api);
                }

                @Override
                public byte[] decryptAesGcmData(byte[] input, byte[] key) {
                    return CryptoUtils.decryptAesGcm(input, key);
                }

                @Override
                public byte[] decryptAesGcmDataFromBase64(String input, byte[] key, String api) {
                    // Decoding and decryption are chained through this object's own methods, so
                    // the api string only affects the Base64 step.
                    byte[] data = decodeFromBase64(input, api);
                    return decryptAesGcmData(data, key);
                }

                @Override
                public void echoAsyncFromPlatform(String str, int i, long l, float f, double d, boolean b,
                        byte[] bytes, Map map, Map map2, EchoObj obj, List list, ResponseListener cb) {
                    // Keys from map2 come back with a -plat suffix, so key a becomes a-plat. Its
                    // values must be TypedValue2 because writeValueMap casts them, and a null map
                    // is replaced by an empty one.
                    Map val = new HashMap();
                    if (map2 != null) {
                        for (Object o : map2.entrySet()) {
                            Map.Entry entry = (Map.Entry) o;
                            val.put(entry.getKey() + "-plat", entry.getValue());
                        }
                    }
                    if (map == null) {
                        map = new HashMap();
                    }
                    // Each map gets a fresh writer so the two byte arrays stay separate. mapBytes
                    // needs String keys and values or the casts in writeStringMap throw.
                    BridgeCodec.BridgeWriter writer = new BridgeCodec.BridgeWriter();
                    writer.writeStringMap(map);
                    byte[] mapBytes = writer.toByteArray();
                    writer = new BridgeCodec.BridgeWriter();
                    writer.writeValueMap(val);
                    byte[] valMapBytes = writer.toByteArray();

                    EchoAllArgs resp = EchoAllArgs.create(str, i, l, f, d, b, bytes, mapBytes, valMapBytes, obj, list);
                    // The result is posted to the main looper, so cb runs after this method
                    // returns, even when the call itself came from the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResult(resp);
                        }
                    });
                }

                @Override
                public Map echoSyncFromPlatform(String str, int i, long l, float f, double d, boolean b, byte[] bytes,
                        Map map, Map map2, EchoObj obj, List list) {
                    // Applies the same -plat key rewrite as the async echo, but values pass
                    // through unencoded and the other arguments are ignored.
                    Map ret = new HashMap();
                    if (map2 != null) {
                        for (Object o : map2.entrySet()) {
                            Map.Entry entry = (Map.Entry) o;
                            ret.put(entry.getKey() + "-plat", entry.getValue());
                        }
                    }
                    return ret;
                }

                @Override
                public String encodeToBase64(byte[] rsaData, String api) {
                    return CryptoUtils.encodeBase64(rsaData, api);
                }

                @Override
                public byte[] encryptAesGcmData(byte[] source, byte[] apiKey) {
                    return CryptoUtils.encryptAesGcm(source, apiKey);
                }

                @Override
                public String encryptAesGcmDataToBase64(byte[] source, byte[] apiKey, String api) {
                    return CryptoUtils.encryptAesGcmBase64(source, apiKey, api);
                }

                @Override
                public byte[] generateAesKey() {
                    return CryptoUtils.generateAesKey();
                }

                @Override
                public byte[] encryptWithPubKey(byte[] apiKey, String key) {
                    byte[] rsaData = CryptoUtils.encryptRsa(apiKey, key);
                    return rsaData;
                }

                @Override
                public PlatformEnv getPlatformEnv() {
                    // Prefers an r folder under external files storage and falls back to
                    // filesDir/r when getExternalFilesDir returns null.
                    File codeCacheDir = appContext.getExternalFilesDir("r");
                    String codeCachePath =
                            codeCacheDir != null ? codeCacheDir.getAbsolutePath() : new File(appContext.getFilesDir(), "r").getAbsolutePath();
                    return PlatformEnv.create("ANDROID", depend.getAppVersionName(), depend.getAppVersionCode(),
                            depend.getApiEnv(), codeCachePath, appContext.getFilesDir().getAbsolutePath());
                }

                @Override
                public Map getNetHeaderMap() {
                    // Passed straight through from the host, with no copy made here.
                    return depend.getNetHeaderMap();
                }

                @Override
                public void getRandomInfoAsync(String name, final ResponseListener callback) {
                    // Returns at once, and the model is built and delivered on the main looper
                    // about 100 ms later.
                    Log.d("InfraSDK", "[Platform] getRandomInfoAsync called with prefix=" + name);
                    // Delay execution by 100 milliseconds
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("InfraSDK", "[Platform] getRandomInfoAsync callback executing");
                            InnerModel model = InnerModel.create("androidmodel", 0);
                            // The tag joins the prefix with the current time, so name foo gives
                            // foo_async_ followed by the milliseconds, and calls made in different
                            // milliseconds get distinct tags.
                            model.tag = name + "_async_" + System.currentTimeMillis();
                            Log.d("InfraSDK", "[Platform] calling callback.onResult with tag=" + model.tag);
                            Log.d("InfraSDK", "[Platform] About to call InfraBridge.executeBytes for callback");
                            callback.onResult(model);
                            Log.d("InfraSDK", "[Platform] callback.onResult returned");
                        }
                    }, 100); // 100ms delay
                    Log.d("InfraSDK", "[Platform] getRandomInfoAsync scheduled callback and returning");
                }

                @Override
                public InnerModel getRandomInfoSync(String name, InnerModel val) {
                    // val must be non-null because its tag is read. With name n and a val tag of
                    // t, the result's tag is n_sync_t.
                    InnerModel model = InnerModel.create(name, 0);
                    model.tag = name + "_sync_" + val.tag;
                    return model;
                }

                @Override
                public void logD(String tag, String msg) {
                    // Log calls are forwarded to the host's InfraDepend, so its overrides decide
                    // where the output goes.
                    depend.logD(tag, msg);
                }

                @Override
                public void logE(String tag, String msg) {
                    depend.logE(tag, msg);
                }

                @Override
                public void logI(String tag, String msg) {
                    depend.logI(tag, msg);
                }

                @Override
                public void logW(String tag, String msg) {
                    depend.logW(tag, msg);
                }

                @Override
                public Map testVMap(Map v) {
                    Map ret = new HashMap();
                    // v must be non-null. Each key gets the -plat suffix, and values are put in by
                    // reference.
                    for (Object o : v.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        ret.put(entry.getKey() + "-plat", entry.getValue());
                    }
                    return ret;
                }
            });
        }
    }
}
