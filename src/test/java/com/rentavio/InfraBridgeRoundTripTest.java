/*
 * Initialises InfraSDK with fixed versions, a staging environment and empty headers, then saves a
 * frame with PlayerSupportService's async call and reads it back with the sync call. Both
 * responses must succeed and the bytes must match. The async reply goes into a one-slot blocking
 * queue, so the test thread can wait up to 10 seconds for it before reading.
 */
package com.rentavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.rentavio.bridge.BridgeCodec;
import com.rentavio.bridge.gen.PlayerSupportService;
import com.rentavio.bridge.gen.RServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import result.ApiResponse2;

/** Java -> native shim -> native stand-in -> platform routes and async reply back through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class InfraBridgeRoundTripTest {
    @Test
    public void asyncSaveThenSyncReadThroughTheNativeBridge() throws Exception {
        // init must run before RServiceManager hands out a service.
        InfraSDK.init(RuntimeEnvironment.getApplication(), new InfraDepend() {
            public int getAppVersionCode() { return 1; }
            public String getAppVersionName() { return "1.0"; }
            public String getApiEnv() { return "staging"; }
            public int getSDKVersionCode() { return 1; }
            public String getSDKVersionName() { return "1.0"; }
            public Map<String, String> getNetHeaderMap() { return new HashMap<>(); }
            public void reportEvent(String name, HashMap<String, BridgeCodec.TypedValue2> params) { }
        });
        PlayerSupportService player = RServiceManager.getPlayerSupportService();
        // One slot is enough for the single expected reply; add throws IllegalStateException if a
        // second reply arrives while the slot is full.
        BlockingQueue<ApiResponse2> saved = new ArrayBlockingQueue<>(1);
        byte[] frame = {1, 2, 3, 4};

        player.saveVideoLatestBitmapAsync("ep-1", frame, saved::add);

        // poll returns null on timeout, so reading .success then throws NullPointerException and
        // fails the test.
        assertTrue(saved.poll(10, TimeUnit.SECONDS).success);
        // The read starts only after the save replied, so key "ep-1" finds the saved frame.
        ApiResponse2 read = player.getVideoLatestBitmap("ep-1");
        assertTrue(read.success);
        assertArrayEquals(frame, (byte[]) read.data);
    }
}
