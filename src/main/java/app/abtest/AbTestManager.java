/*
 * Assigns the current device to A/B experiment groups and caches one result per experiment key.
 * The experiment config is loaded once, on the first computeGroups call, and computeGroups then
 * walks every experiment in it. A whitelist match wins outright; otherwise the device's hash
 * bucket for that experiment must sit among the first rate% entries of its layer's bucket list,
 * and its position there picks a group by cumulative weights. fetchAb caches an AbConfig per key,
 * falls back to a "none" config with the caller's default data on a miss or error, and records
 * "key_groupKey" strings. preloadAll resolves a fixed key list plus any server-type keys once, and
 * toRecordString joins the records.
 */
package app.abtest;

import app.archive.AssetUtils;
import app.config.SdkInfo;
import app.logging.AppLogger;
import app.settings.SettingsManager;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A/B 测试核心管理类
 * - 缓存解析后的 ABConfig
 * - 提供 preloadAll()、getAbValue(String) 等静态方法
 */
public abstract class AbTestManager {
    /**
     * Becomes true only after the first preloadAll run completes; later calls skip all work.
     */
    private static volatile boolean initialized = false;
    /**
     * Filled as a side effect of each computeGroups pass with keys whose expType is "server". It
     * is a concurrent set because computeGroups can run from unsynchronized getAbWithDefault
     * callers.
     */
    private static final Set serverExpKeys = Collections.newSetFromMap(new ConcurrentHashMap());
    /** 各层级对应的桶号列表，用于分散实验用户 */
    private static final HashMap layerBuckets;
    /** 缓存已解析的实验，key: 实验 key, value: AbConfig */
    private static final ConcurrentHashMap cache;
    /**
     * Stays null until the first computeGroups call loads it, then is reused for every later
     * computation.
     */
    private static JSONObject config;

    /**
     * Holds "expKey_groupKey" strings. It is a plain HashSet, so writes go through the
     * synchronized addRecord and reads happen inside synchronized methods.
     */
    private static final Set records;

    // 执行静态初始化，加载各层级桶号
    static {
        records = new HashSet();
        cache = new ConcurrentHashMap();
        layerBuckets = new HashMap<>();

        // Each layer name maps to an ordered list of bucket numbers. computeGroups treats the
        // first rate% entries as live and uses a bucket's index in this list to choose a group.
        // Experiments on the same layer share the list, but hashBucket salts the hash with the
        // experiment key, so one device can land in different buckets per experiment.
        layerBuckets.put("expLayer1", new int[]{89, 82, 10, 4, 16, 6, 7, 66, 32, 88, 9, 14, 15, 94, 19, 67, 48, 60, 50, 56, 11, 53, 2, 68, 46, 71, 58, 38, 91, 8, 36, 73, 37, 1, 75, 62, 20, 95, 35, 26, 85, 63, 52, 18, 98, 87, 12, 74, 27, 31, 72, 45, 40, 61, 93, 28, 17, 55, 22, 41, 80, 99, 96, 44, 76, 23, 77, 47, 49, 34, 78, 21, 30, 70, 33, 51, 13, 92, 5, 100, 97, 86, 25, 42, 79, 24, 57, 39, 43, 81, 90, 59, 29, 83, 84, 69, 3, 65, 54, 64});
        layerBuckets.put("expLayer2", new int[]{31, 40, 22, 86, 19, 81, 91, 54, 9, 61, 66, 96, 51, 30, 83, 72, 78, 75, 63, 100, 20, 6, 80, 85, 87, 74, 70, 33, 69, 59, 17, 62, 93, 41, 48, 1, 18, 90, 88, 47, 73, 38, 76, 95, 58, 7, 97, 68, 39, 92, 32, 12, 28, 42, 3, 11, 15, 16, 89, 14, 24, 27, 13, 45, 29, 36, 71, 55, 8, 35, 49, 53, 25, 79, 67, 98, 84, 43, 99, 23, 50, 37, 2, 5, 82, 57, 65, 4, 52, 94, 44, 21, 64, 60, 34, 77, 26, 10, 46, 56});
        layerBuckets.put("expLayer3", new int[]{23, 22, 24, 1, 81, 55, 82, 67, 91, 54, 4, 12, 65, 34, 26, 27, 44, 46, 75, 90, 85, 20, 42, 25, 53, 41, 71, 68, 5, 92, 97, 56, 76, 35, 89, 39, 72, 73, 96, 94, 69, 100, 45, 47, 59, 15, 98, 19, 3, 16, 31, 93, 63, 58, 88, 64, 52, 84, 77, 50, 28, 78, 87, 66, 86, 40, 33, 6, 61, 8, 9, 18, 36, 57, 79, 7, 80, 95, 2, 60, 43, 74, 13, 30, 14, 51, 17, 99, 62, 83, 48, 29, 49, 32, 38, 70, 10, 37, 21, 11});
        layerBuckets.put("expLayer4", new int[]{5, 4, 99, 63, 72, 66, 91, 29, 52, 13, 9, 28, 35, 49, 85, 59, 50, 88, 32, 68, 41, 26, 6, 95, 97, 74, 30, 77, 96, 76, 89, 17, 53, 61, 21, 27, 86, 100, 83, 54, 78, 81, 92, 43, 73, 57, 87, 98, 48, 10, 8, 39, 7, 23, 40, 11, 22, 46, 67, 94, 45, 44, 16, 1, 36, 69, 55, 34, 71, 24, 14, 19, 3, 42, 62, 65, 70, 79, 15, 58, 2, 93, 75, 84, 60, 64, 47, 51, 33, 80, 12, 20, 56, 90, 25, 31, 37, 18, 82, 38});
        layerBuckets.put("expLayer5", new int[]{41, 57, 43, 89, 16, 38, 86, 23, 75, 39, 45, 79, 81, 90, 21, 53, 40, 24, 32, 56, 36, 31, 92, 49, 26, 72, 59, 68, 42, 12, 67, 100, 71, 10, 94, 93, 9, 65, 44, 13, 4, 14, 95, 6, 51, 20, 52, 55, 25, 83, 84, 22, 28, 47, 63, 77, 17, 15, 78, 64, 60, 96, 37, 58, 87, 3, 99, 18, 29, 35, 98, 48, 69, 8, 70, 30, 73, 74, 11, 7, 91, 50, 46, 54, 34, 85, 62, 97, 66, 82, 2, 27, 19, 5, 80, 1, 33, 88, 76, 61});
        layerBuckets.put("expLayer6", new int[]{8, 15, 89, 55, 37, 92, 42, 51, 88, 66, 59, 78, 57, 1, 70, 52, 34, 73, 98, 93, 48, 80, 86, 79, 19, 76, 62, 72, 2, 81, 14, 5, 13, 87, 4, 82, 65, 61, 90, 68, 10, 96, 46, 21, 67, 71, 32, 7, 24, 9, 26, 100, 49, 39, 36, 20, 97, 40, 30, 50, 23, 58, 22, 84, 29, 74, 99, 27, 69, 56, 35, 47, 44, 43, 45, 85, 17, 95, 94, 83, 28, 77, 41, 54, 38, 91, 33, 60, 16, 12, 11, 31, 18, 3, 63, 53, 64, 25, 75, 6});
        layerBuckets.put("expLayer7", new int[]{89, 66, 67, 75, 92, 74, 27, 98, 87, 7, 79, 83, 26, 69, 15, 100, 14, 35, 63, 2, 95, 52, 99, 90, 88, 6, 42, 30, 78, 54, 34, 45, 9, 37, 5, 46, 96, 77, 11, 32, 41, 59, 39, 86, 38, 97, 65, 82, 3, 76, 33, 28, 73, 22, 56, 16, 8, 49, 25, 55, 18, 19, 62, 50, 48, 91, 70, 93, 40, 53, 31, 64, 81, 20, 71, 43, 60, 51, 4, 12, 44, 10, 17, 84, 68, 24, 36, 13, 23, 61, 72, 94, 1, 29, 85, 58, 47, 80, 21, 57});
        layerBuckets.put("expLayer8", new int[]{23, 19, 70, 80, 87, 45, 12, 47, 21, 58, 61, 65, 95, 64, 55, 78, 7, 96, 52, 67, 48, 29, 90, 56, 4, 69, 98, 86, 39, 24, 26, 11, 3, 88, 57, 89, 6, 36, 63, 22, 54, 76, 10, 28, 42, 35, 15, 44, 79, 53, 66, 59, 75, 91, 14, 38, 74, 2, 62, 8, 72, 83, 27, 85, 51, 16, 73, 33, 13, 41, 50, 81, 37, 5, 97, 40, 18, 68, 32, 30, 46, 60, 1, 71, 25, 100, 34, 82, 84, 31, 20, 93, 94, 17, 92, 43, 9, 99, 77, 49});
        layerBuckets.put("expLayer9", new int[]{82, 27, 10, 41, 36, 46, 23, 75, 43, 69, 45, 35, 4, 15, 5, 1, 54, 71, 21, 91, 29, 13, 6, 3, 59, 14, 17, 98, 67, 26, 8, 9, 93, 76, 40, 66, 85, 34, 32, 61, 51, 30, 88, 70, 7, 48, 72, 11, 77, 68, 37, 81, 28, 100, 25, 12, 57, 97, 74, 84, 38, 65, 94, 55, 49, 20, 60, 19, 56, 44, 39, 2, 87, 96, 90, 99, 89, 22, 16, 78, 92, 42, 83, 53, 95, 47, 24, 31, 18, 73, 52, 64, 58, 79, 63, 62, 80, 50, 86, 33});
        layerBuckets.put("expLayer10", new int[]{98, 28, 90, 92, 38, 14, 66, 61, 32, 56, 67, 58, 87, 45, 48, 15, 42, 55, 83, 41, 46, 69, 65, 96, 26, 63, 50, 7, 18, 85, 52, 99, 6, 75, 47, 60, 35, 71, 36, 39, 17, 29, 62, 25, 9, 16, 44, 1, 74, 84, 76, 80, 68, 73, 54, 82, 21, 43, 100, 94, 37, 12, 97, 40, 77, 51, 27, 86, 8, 34, 64, 30, 53, 4, 33, 10, 23, 95, 93, 5, 24, 89, 81, 59, 19, 78, 91, 70, 22, 72, 13, 11, 2, 57, 49, 79, 3, 20, 31, 88});
        layerBuckets.put("expLayer11", new int[]{58, 83, 80, 35, 6, 92, 97, 55, 94, 73, 15, 30, 81, 3, 13, 24, 69, 60, 62, 72, 66, 5, 28, 47, 7, 17, 49, 11, 96, 23, 12, 91, 36, 70, 89, 100, 26, 77, 10, 84, 37, 9, 51, 44, 85, 8, 25, 27, 52, 53, 95, 61, 79, 59, 99, 40, 20, 29, 54, 18, 57, 50, 48, 31, 56, 93, 32, 19, 78, 46, 4, 39, 16, 88, 42, 63, 65, 71, 43, 33, 76, 38, 90, 75, 45, 82, 1, 68, 34, 87, 14, 2, 67, 41, 64, 98, 21, 86, 22, 74});
        layerBuckets.put("expLayer12", new int[]{69, 46, 59, 14, 66, 76, 97, 40, 37, 87, 41, 6, 22, 18, 65, 78, 100, 35, 94, 7, 16, 63, 38, 93, 79, 27, 86, 31, 20, 64, 55, 92, 60, 54, 12, 10, 68, 15, 81, 77, 96, 34, 88, 52, 48, 29, 45, 73, 39, 21, 91, 49, 84, 26, 36, 51, 74, 47, 33, 43, 8, 44, 42, 82, 17, 72, 57, 71, 1, 85, 67, 89, 95, 32, 50, 5, 90, 58, 80, 30, 83, 13, 28, 19, 23, 62, 75, 99, 56, 53, 25, 4, 9, 61, 2, 11, 70, 98, 3, 24});
        layerBuckets.put("expLayer13", new int[]{56, 50, 79, 15, 27, 46, 40, 99, 20, 4, 86, 74, 38, 93, 12, 98, 26, 84, 97, 5, 47, 36, 60, 6, 8, 92, 22, 1, 69, 63, 25, 75, 31, 83, 39, 19, 28, 34, 87, 29, 66, 76, 54, 55, 90, 53, 82, 67, 57, 21, 59, 32, 85, 48, 65, 24, 61, 72, 94, 78, 42, 18, 51, 49, 68, 89, 95, 100, 80, 88, 52, 2, 43, 41, 33, 37, 14, 44, 13, 71, 81, 23, 70, 77, 9, 64, 58, 3, 11, 96, 35, 10, 45, 73, 17, 62, 7, 16, 91, 30});
        layerBuckets.put("expLayer14", new int[]{83, 88, 46, 89, 37, 36, 79, 64, 54, 49, 66, 23, 42, 69, 15, 92, 87, 14, 53, 13, 84, 21, 93, 86, 38, 47, 60, 4, 9, 3, 41, 91, 7, 80, 78, 11, 31, 35, 65, 22, 71, 95, 96, 70, 8, 17, 20, 10, 62, 90, 44, 68, 1, 25, 67, 61, 52, 26, 57, 55, 51, 2, 73, 100, 74, 19, 43, 76, 30, 32, 16, 45, 82, 97, 48, 77, 12, 18, 59, 94, 75, 6, 5, 56, 29, 27, 85, 50, 63, 58, 81, 99, 39, 40, 33, 34, 28, 98, 24, 72});
        layerBuckets.put("expLayer15", new int[]{4, 50, 82, 80, 96, 68, 56, 54, 61, 43, 47, 49, 37, 32, 9, 16, 88, 15, 55, 90, 3, 83, 99, 65, 57, 44, 89, 40, 69, 19, 10, 81, 84, 51, 72, 67, 28, 62, 5, 27, 60, 24, 38, 31, 94, 36, 26, 64, 39, 66, 86, 13, 91, 87, 70, 46, 6, 79, 93, 18, 8, 71, 85, 2, 45, 20, 92, 73, 17, 25, 53, 33, 76, 30, 59, 63, 21, 34, 52, 58, 77, 74, 75, 22, 23, 1, 29, 11, 7, 95, 48, 14, 97, 78, 41, 42, 12, 98, 35, 100});
        layerBuckets.put("expLayer16", new int[]{80, 68, 71, 31, 55, 23, 70, 36, 18, 78, 84, 43, 74, 45, 26, 7, 34, 65, 76, 29, 62, 73, 16, 86, 46, 14, 88, 48, 2, 75, 92, 50, 41, 67, 81, 89, 87, 10, 3, 24, 64, 59, 85, 35, 72, 33, 66, 69, 79, 11, 9, 96, 44, 47, 37, 83, 97, 98, 49, 93, 12, 77, 1, 40, 39, 57, 91, 90, 17, 38, 4, 54, 6, 15, 8, 5, 30, 42, 32, 19, 20, 94, 60, 61, 58, 95, 22, 56, 51, 82, 27, 52, 28, 99, 53, 63, 13, 100, 21, 25});
        layerBuckets.put("expLayer17", new int[]{20, 27, 12, 8, 66, 95, 38, 42, 41, 37, 72, 57, 68, 98, 10, 62, 5, 13, 7, 35, 9, 99, 67, 63, 46, 71, 88, 24, 39, 96, 48, 34, 49, 84, 53, 60, 17, 32, 33, 36, 28, 58, 70, 92, 80, 59, 69, 43, 90, 31, 18, 1, 56, 14, 100, 64, 52, 19, 65, 93, 73, 3, 91, 25, 2, 89, 81, 83, 79, 23, 26, 21, 30, 82, 4, 55, 78, 6, 51, 44, 15, 40, 94, 22, 47, 50, 61, 29, 77, 97, 45, 74, 11, 75, 16, 76, 86, 54, 87, 85});
        layerBuckets.put("expLayer18", new int[]{5, 98, 57, 67, 89, 63, 78, 88, 15, 42, 75, 43, 81, 54, 59, 34, 100, 91, 27, 94, 25, 6, 24, 72, 64, 3, 62, 23, 31, 13, 35, 30, 41, 90, 56, 93, 40, 84, 53, 77, 73, 10, 4, 58, 69, 71, 36, 33, 37, 16, 52, 51, 26, 87, 28, 14, 18, 92, 61, 7, 9, 83, 38, 46, 82, 1, 60, 55, 32, 95, 96, 66, 97, 17, 19, 76, 45, 49, 99, 2, 29, 79, 86, 65, 21, 44, 20, 11, 74, 80, 12, 50, 85, 48, 47, 68, 8, 22, 70, 39});
        layerBuckets.put("expLayer19", new int[]{48, 33, 26, 69, 21, 18, 90, 81, 67, 68, 74, 30, 37, 65, 17, 94, 3, 27, 42, 75, 15, 87, 57, 62, 78, 25, 66, 5, 51, 91, 98, 12, 53, 54, 41, 60, 100, 96, 76, 64, 1, 82, 47, 34, 55, 99, 20, 97, 73, 14, 95, 35, 59, 44, 22, 4, 80, 9, 61, 40, 19, 23, 77, 43, 63, 58, 32, 50, 6, 13, 11, 52, 85, 83, 49, 16, 89, 72, 71, 88, 31, 84, 92, 86, 36, 39, 24, 38, 46, 56, 7, 29, 70, 45, 28, 79, 10, 2, 8, 93});
        layerBuckets.put("expLayer20", new int[]{9, 11, 21, 14, 60, 48, 24, 78, 88, 75, 31, 72, 28, 42, 51, 15, 33, 95, 46, 25, 74, 27, 32, 45, 86, 38, 36, 35, 99, 71, 22, 100, 80, 8, 29, 44, 34, 26, 63, 43, 30, 19, 40, 53, 83, 82, 77, 1, 68, 89, 4, 79, 57, 39, 97, 85, 67, 49, 3, 65, 10, 52, 50, 47, 41, 66, 81, 23, 87, 98, 7, 91, 56, 54, 92, 84, 58, 59, 73, 70, 64, 93, 94, 90, 16, 61, 2, 13, 96, 17, 37, 76, 69, 18, 12, 6, 20, 55, 62, 5});
        config = null;
    }


    /**
     * 向通用实验记录集合中添加一条记录
     *
     * @param key 记录标识，通常为 "实验key_groupKey"
     */
    public static synchronized void addRecord(String key) {
        // A duplicate key is collapsed by the set, so recording the same outcome twice has no
        // effect.
        records.add(key);
    }


    /**
     * 生成稳定的桶号（1-100）
     *
     * @param deviceId 设备 ID
     * @param expKey   实验标识
     * @return 1 <= bucket <= 100
     */
    private static int hashBucket(String deviceId, String expKey) {
        // Null inputs are replaced with empty strings so the concatenation below never fails; for
        // example, a null expKey makes the source "deviceId_".
        String did = (deviceId == null) ? "" : deviceId;
        String key = (expKey == null) ? "" : expKey;
        String src = did + "_" + key;
        int bucket;
        try {
            // 使用 SHA-256 计算哈希
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The digest is computed over UTF-8 bytes, so the same id and key give the same bucket
            // on every run and every device.
            byte[] hash = md.digest(src.getBytes(StandardCharsets.UTF_8));
            // 取前四字节转换成无符号整数
            int unsigned = ((hash[0] & 0xFF) << 24)
                    | ((hash[1] & 0xFF) << 16)
                    | ((hash[2] & 0xFF) << 8)
                    | (hash[3] & 0xFF);
            // 映射到 [1,100]
            bucket = (int) (((unsigned & 0xFFFFFFFFL) * 100L) >>> 32) + 1;
        } catch (Exception e) {
            // 回退方案：使用 Java 默认 hashCode，同样映射到 [1,100]
            int h = src.hashCode();
            // Same mapping as the SHA-256 path: masking with 0xFFFFFFFFL reads a negative hashCode
            // as unsigned, and (u * 100) >>> 32 equals floor(u * 100 / 2^32). For example, u = 0
            // gives 0 + 1 = 1, u = 2^31 gives 50 + 1 = 51, and u = 0xFFFFFFFF gives 99 + 1 = 100.
            bucket = (int) (((h & 0xFFFFFFFFL) * 100L) >>> 32) + 1;
        }
        // The result always falls in 1..100, which is the value range searched for in the layer
        // lists.
        return bucket;
    }


    /**
     * @param deviceId 设备ID
     * @return JSONObject 格式：
     * {
     * "expKey1": {
     * "groupKey": "groupA",
     * "status": 1,
     * "data": { ... 可选 ... }
     * },
     * ...
     * }
     */
    private static JSONObject computeGroups(String deviceId) throws JSONException {
        // The asset JSON is the fallback and the "ab_config" setting may replace it. A read or
        // parse failure throws to fetchAb, which logs it and returns a "none" config; because
        // config stays null, the load is retried on the next uncached key.
        if (config == null) {
            String preContent = AssetUtils.readText("ab/ab_config.json");
            JSONObject defaultObj = new JSONObject(preContent);
            SettingsManager setting = SettingsManager.getInstance();
            config = setting.getSettingsOrDefault("ab_config", defaultObj, null);
        }

        JSONObject experiments = config;
        JSONObject result = new JSONObject();

        // The config is already loaded at this point, but the experiment loop is skipped. An empty
        // or one-character id therefore gets no groups and adds nothing to serverExpKeys.
        if (TextUtils.isEmpty(deviceId) || deviceId.length() < 2) {
            AppLogger.warn("JoliAB", "deviceID illegal");
            return result;
        }

        Iterator<String> keys = experiments.keys();
        while (keys.hasNext()) {
            String expKey = keys.next();
            JSONObject expObj = experiments.optJSONObject(expKey);
            if (expObj == null) {
                continue;
            }

            // Server keys are collected before the layer checks, so a server experiment is
            // preloaded even when it has no layer or no groups.
            String expType = expObj.optString("expType");
            if ("server".equals(expType)) {
                serverExpKeys.add(expKey);
            }

            if (!expObj.has("expLayer")) {
                continue;
            }

            // A missing rate means 100 and values are clamped to 0..100; for example, 150 becomes
            // 100 and -5 becomes 0.
            int rate = expObj.optInt("rate", 100);
            if (rate < 0) rate = 0;
            if (rate > 100) rate = 100;

            String layerName = expObj.optString("expLayer");
            // An experiment that names a layer missing from layerBuckets is skipped and gets no
            // entry.
            int[] buckets = (int[]) layerBuckets.get(layerName);
            if (buckets == null || buckets.length == 0) {
                continue;
            }

            JSONArray expGroups = expObj.optJSONArray("expGroups");
            if (expGroups == null || expGroups.length() == 0) {
                continue;
            }

            // The bucket depends on both the device and the experiment key, so it is computed once
            // here and reused by both the live-layer check and the index lookup.
            int deviceBucket = hashBucket(deviceId, expKey);

            // The first group in array order whose whiteList contains the exact device id wins.
            // This bypasses rate and weights and tags the result with reason "whitelist".
            boolean inWhiteList = false;
            for (int i = 0; i < expGroups.length(); i++) {
                JSONObject group = expGroups.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                JSONArray whiteArr = group.optJSONArray("whiteList");
                if (whiteArr == null) {
                    continue;
                }
                for (int j = 0; j < whiteArr.length(); j++) {
                    String uid = whiteArr.optString(j);
                    if (deviceId.equals(uid)) {
                        JSONObject groupObj = new JSONObject();
                        String gKey = group.optString("groupKey", "none");
                        groupObj.put("groupKey", gKey);

                        JSONObject groupData = group.optJSONObject("data");
                        groupObj.put("data", groupData);

                        int groupStatus = group.optInt("status", 0);
                        groupObj.put("status", groupStatus);
                        groupObj.put("reason", "whitelist");

                        result.put(expKey, groupObj);
                        inWhiteList = true;
                        break;
                    }
                }
                // Stops scanning further groups once the inner loop has found a match.
                if (inWhiteList) {
                    break;
                }
            }
            if (inWhiteList) {
                continue;
            }

            // 3. 判断此设备是否属于该流量层（rate%）
            int quota = (int) Math.floor((rate / 100.0) * buckets.length);
            // quota is floor(rate / 100 * list length). For example, with rate 30 and a 100-entry
            // list, quota is 30, so the device is live only if its bucket appears in the first 30
            // entries; rate 0 gives quota 0 and no device is admitted.
            boolean isInLiveLayer = false;
            if (quota > 0) {
                for (int i = 0; i < quota; i++) {
                    if (buckets[i] == deviceBucket) {
                        isInLiveLayer = true;
                        break;
                    }
                }
            }
            if (!isInLiveLayer) {
                continue;
            }

            // 4. 计算权重总和
            int totalWeight = 0;
            // Null group entries are skipped, a missing weight counts as 1, and a weight below 1
            // is raised to 1. For example, weights 0 and 3 give a total of 1 + 3 = 4.
            for (int i = 0; i < expGroups.length(); i++) {
                JSONObject group = expGroups.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                int w = group.optInt("weight", 1);
                if (w < 1) {
                    w = 1;
                }
                totalWeight += w;
            }
            // The total can only be zero when every entry in expGroups is null.
            if (totalWeight <= 0) {
                continue;
            }

            // 5. 定位设备在 bucket 中的索引，再做取模
            int indexInBuckets = -1;
            // This finds the same position that the live-layer loop matched. The Math.min bound
            // keeps the index inside the array even if quota exceeds its length.
            for (int i = 0; i < Math.min(quota, buckets.length); i++) {
                if (buckets[i] == deviceBucket) {
                    indexInBuckets = i;
                    break;
                }
            }

            if (indexInBuckets < 0) {
                continue;
            }

            // The group is chosen by the bucket's index in the layer list, not by the bucket
            // number. For example, with index 6 and weights [1, 3], slot is 6 % 4 = 2; the
            // cumulative totals are 1 and then 4, and 2 < 4 selects the second group.
            int slot = indexInBuckets % totalWeight;

            int cumulative = 0;
            JSONObject selectedGroup = null;
            // Each weight is normalized exactly as in the total loop, so the cumulative sum ends
            // at totalWeight and every slot below it maps to a group.
            for (int i = 0; i < expGroups.length(); i++) {
                JSONObject group = expGroups.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                int w = group.optInt("weight", 1);
                if (w < 1) {
                    w = 1;
                }
                cumulative += w;
                if (slot < cumulative) {
                    selectedGroup = group;
                    break;
                }
            }

            if (selectedGroup == null) {
                continue;
            }
            JSONObject finalObj = new JSONObject();
            finalObj.put("groupKey", selectedGroup.optString("groupKey", "none"));
            finalObj.put("status", selectedGroup.optInt("status", 0));
            JSONObject groupData = selectedGroup.optJSONObject("data");
            finalObj.put("data", groupData);
            // reason "layer" marks an assignment made by bucket and weight, as opposed to
            // "whitelist".
            finalObj.put("reason", "layer");
            result.put(expKey, finalObj);
        }
        // Experiments that were skipped, not live, or groupless are absent from the result, so
        // fetchAb treats them as misses.
        return result;
    }


    /**
     * 预加载全部实验后，以逗号拼接返回所有实验记录
     */
    public static synchronized String toRecordString() {
        // Running preloadAll first makes the output include the preloaded and server keys. Each
        // item is followed by a comma, so the string has a trailing comma, and it is empty when
        // there are no records; the nested synchronized call is allowed because Java locks are
        // reentrant.
        preloadAll();
        StringBuilder sb = new StringBuilder();
        for (String item : (Set<String>) records) {
            sb.append(item).append(",");
        }
        return sb.toString();
    }


    public static AbConfig getAbValue(String k) {
        // A miss yields "none" with an empty data object rather than null.
        return getAbWithDefault(k, new JSONObject());
    }

    private static AbConfig fetchAb(String did, String k, JSONObject defaultData) {
        // Any cached result is returned as is, including a "none" fallback, so the defaultData
        // passed on a later call is ignored and a miss is not retried.
        if (cache.containsKey(k)) {
            return (AbConfig) cache.get(k);
        }

        AbConfig cfg;
        try {
            // All experiments are recomputed, but only key k's entry is used; only that key is
            // cached here, although the pass also refreshes serverExpKeys.
            JSONObject groups = computeGroups(did);
            JSONObject group = groups.optJSONObject(k);
            if (group != null) {
                // 命中实验，创建 ABConfig
                int status = group.optInt("status", 0);
                String groupKey = group.optString("groupKey");
                JSONObject data = group.optJSONObject("data");
                cfg = new AbConfig(status, groupKey, data);
                cache.put(k, cfg);
                // Records the outcome so toRecordString and the preload log can report the
                // assigned group per key.
                addRecord(k + "_" + groupKey);
                return cfg;
            }
        } catch (Exception e) {
            // Any failure, including an asset or settings error, falls through to the "none"
            // default below.
            AppLogger.error("JoliAB", "getAB fail:" + e);
        }
        // The default is cached too, so the caller's defaultData is the data that every later
        // lookup of this key receives.
        cfg = new AbConfig(0, "none", defaultData);
        cache.put(k, cfg);
        addRecord(k + "_none");
        return cfg;
    }


    public static AbConfig getAbWithDefault(String expKey, JSONObject defaultData) {
        // The device id is read on each call, but a cached key keeps the result computed with the
        // id seen the first time.
        String did = SdkInfo.getDeviceId();
        return fetchAb(did, expKey, defaultData);
    }


    /**
     * The order matters: the fixed keys run first, and their computeGroups passes fill
     * serverExpKeys so the loop below can resolve the server experiments. A server key that is
     * also in the fixed list is already cached and is not resolved twice.
     */
    public static synchronized void preloadAll() {
        if (!initialized) {
            getAbValue("gamePreload");
            getAbValue("gameLaunchAd");
            getAbValue("gcp");
            getAbValue("discover2");
            getAbValue("coinOpt");
            getAbValue("pkg2");
            getAbValue("connOpt");

            for (String key : (Set<String>) serverExpKeys) {
                getAbValue(key);
            }
            // The log lists the outcome of every key resolved so far.
            AppLogger.info("JoliAB", "did:" + SdkInfo.getDeviceId() + " abValues:" + records);
            // Set only after every key has resolved; the class lock stops two threads from running
            // the preload at the same time.
            initialized = true;
        }
    }
}
