package app.preload;

import packages.MetaPackageManager;

import app.archive.AssetUtils;
import app.archive.FileUtil;
import executor.BackgroundExecutor;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.http.RequestExecutor;
import app.http.RequestFactory;
import app.http.ResponseParser;
import app.prefs.PreferenceStores;
import app.config.ServerUrls;

import android.text.TextUtils;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏元信息预加载器
 */
public class MetaPreloader {
  /**
   * Meta preloader responsible for fetching and caching mini-app meta (meta JSON).
   *
   * <p>Features:
   *
   * <ul>
   *   <li>Batch fetch meta from server (IDs API) and cache in memory (`metaCache`).
   *   <li>Save meta updates to local storage and prefer local cache on next launches.
   *   <li>Fallback to packaged inside metadata if remote or local meta is unavailable.
   *   <li>Run batch saves in the background using `BackgroundExecutor`.
   * </ul>
   */

  private final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();

  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Lazily-loaded map of inside (packaged) meta info. Initialized from packaged `innerMetaAll.json`.
   * Used as a last-resort fallback when both remote and local meta are unavailable.
   */
  private ConcurrentHashMap innerMetaCache = null;

  // 内存级元信息缓存，避免频繁磁盘访问
  private final ConcurrentHashMap metaCache = new ConcurrentHashMap();

  private JoliResult getInnerMeta(String id) {
    // Read packaged inner meta JSON file (all inside meta)
    String content = AssetUtils.readText("joli_inside/innerMetaAll.json");
    if (innerMetaCache != null) {
      if (innerMetaCache.containsKey(id)) {
        // Already parsed and cached
        return JoliResult.success((IMetaModule.MetaInfo) innerMetaCache.get(id));
      }
      // Not present in packaged meta
      return JoliResult.fail("NO_INNER_META", "no inner meta for:" + id, null);
    }

    // Assigned before parsing, so an empty file or a parse error still marks the cache as loaded,
    // and later calls only look ids up without parsing again.
    innerMetaCache = new ConcurrentHashMap();
    if (!TextUtils.isEmpty(content)) {
      try {
        // parse JSON array of package info objects into MetaInfo instances
        JSONArray array = new JSONArray(content);
        // An entry that fails to parse is logged and skipped. A JSONException stops the loop and
        // keeps the entries cached before it.
        for (int i = 0; i < array.length(); i++) {
          JSONObject json = array.getJSONObject(i);
          IMetaModule.MetaInfo metaInfo = IMetaModule.MetaInfo.parseFromPackageInfo(json);
          if (metaInfo != null) {
            // Cache by pkg id for quick lookups
            innerMetaCache.put(metaInfo.getId(), metaInfo);
          } else {
            AppLogger.warn("MetaPreloader", "add inner meta fail:" + json);
          }
        }

        if (innerMetaCache.containsKey(id)) {
          return JoliResult.success((IMetaModule.MetaInfo) innerMetaCache.get(id));
        }
      } catch (Exception e) {
        AppLogger.error("MetaPreloader", "getInnerMetaInfo fail:" + e);
      }
    }

    return JoliResult.fail("NO_INNER_META", "no local meta for:" + id, null);
  }

  /**
   * A missing file gives META_NOT_FOUND, unparsable content gives META_PARSE_FAILED, and any
   * thrown exception gives code "-1".
   */
  private JoliResult getLocalMeta(String pkgId) {
    try {
      IMetaModule.MetaError error = IMetaModule.MetaError.META_NOT_FOUND;
      File metaFile = MetaPackageManager.getLocalMetaFile(pkgId);
      if (!metaFile.exists()) {
        return JoliResult.fail(error.getCode(), error.getMsg(), null);
      }

      String content = FileUtil.readString(metaFile);
      IMetaModule.MetaInfo meta = IMetaModule.MetaInfo.parseFromString(content);
      if (meta == null) {
        error = IMetaModule.MetaError.META_PARSE_FAILED;
        return JoliResult.fail(error.getCode(), error.getMsg(), null);
      }

      return JoliResult.success(meta);
    } catch (Exception e) {
      return JoliResult.fail("-1", "unknown error:" + e.toString(), null);
    }
  }

  // Save or update batched meta info: parse server items, merge with local/meta cache and persist
  // when necessary.
  private void saveOrUpdateBatchMeta(List ids) {
    // ids must be non-null, since its size is read before the try.
    AppLogger.info("MetaPreloader", "saveOrUpdateBatchMeta size:" + ids.size());

    try {
      long lastSave = PreferenceStores.main().getLong("latest_batch_save_meta_ts", 0L);
      long now = System.currentTimeMillis();
      long diff = now - lastSave;
      // if greater than 10days, force save all
      boolean forceSave = diff > 10 * 24 * 60 * 60 * 1000;
      // The limit is 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which still fits in an int. With
      // no stored timestamp the default 0 makes the first call a forced save.
      if (forceSave) {
        // Written before the ids are checked or the request is sent. An empty or failed batch
        // therefore still starts the next 10-day window, and later batches in the same run are not
        // forced.
        PreferenceStores.main().putLong("latest_batch_save_meta_ts", System.currentTimeMillis());
      }

      AppLogger.info("MetaPreloader", "force save:" + forceSave);
      if (ids.isEmpty()) {
        return;
      }

      JSONObject body = new JSONObject();
      JSONArray idsArr = new JSONArray();
      for (int i = 0; i < ids.size(); i++) {
        PreloadId id = (PreloadId) ids.get(i);
        idsArr.put(id.getId());
      }

      body.putOpt("ids", idsArr);
      NetworkResponse resp =
          NetworkApi.postJson(ServerUrls.withBaseUrl("/api/games/loading-data/batch"), body, null);
      if (!resp.isSuccess()) {
        AppLogger.warn("MetaPreloader", "preload meta fail");
        return;
      }

      JSONObject json = resp.toJson();

      // A missing code or data field throws, and the outer catch ends the batch.
      String code = json.getString("code");
      if (!code.equals("SUCCESS")) {
        AppLogger.warn("MetaPreloader", "preload meta fail code:" + code);
        return;
      }

      JSONArray data = json.getJSONArray("data");
      for (int j = 0; j < data.length(); j++) {
        JSONObject item = data.getJSONObject(j);
        IMetaModule.MetaInfo meta = IMetaModule.MetaInfo.parseFromPackageInfo(item);
        if (meta == null) {
          AppLogger.warn("MetaPreloader", "metaInfo is null");
          continue;
        }

        // Update in-memory cache
        metaCache.put(meta.getId(), meta);

        // Update local persistent storage if newer
        JoliResult result = getLocalMeta(meta.getId());
        // Memory is updated for every parsed item. The file is rewritten only when forced or when
        // the version strings differ, and a null remote version throws and ends the batch.
        if (result.isSuccess()) {
          IMetaModule.MetaInfo local = (IMetaModule.MetaInfo) result.getData();
          // Only overwrite local file when forced or when remote version differs
          if (forceSave || !meta.getVersion().equals(local.getVersion())) {
            AppLogger.info(
                "MetaPreloader",
                "update local meta:"
                    + meta.getId()
                    + " ver:"
                    + meta.getVersion()
                    + " old ver:"
                    + local.getVersion());
            MetaPackageManager.saveLocalMeta(meta);
          }

        } else {
          // No local meta present - save the fetched meta to disk for future use
          AppLogger.info(
              "MetaPreloader",
              "cache meta to local:" + meta.getId() + " ver:" + meta.getVersion());
          MetaPackageManager.saveLocalMeta(meta);
        }
      }
    } catch (Exception e) {
      // Any exception ends the rest of the batch; files already saved in it stay saved.
      AppLogger.error("MetaPreloader", "preload meta fail: " + e);
    }
  }

  /**
   * Fetch all available pkg IDs from the server and invoke callback with a list of strings.
   *
   * <p>The callback receives JoliResult whose data contains a List<String> of package ids when
   * successful.
   */
  public void fetchAllIds(final JoliCallback callback) {

    RequestFactory factory =
        new RequestFactory() {
          @Override
          public NetworkResponse request() {
            return NetworkApi.request(ServerUrls.withBaseUrl("/api/games/ids"), null);
          }
        };
    ResponseParser parser =
        new ResponseParser() {
          @Override
          public List parse(JSONObject json, JSONObject requestParams) throws JSONException {
            List output = new ArrayList();
            // The response must hold an ids array, and its entries become the strings passed to
            // the callback.
            JSONArray idObjects = json.getJSONArray("ids");
            for (int i = 0; i < idObjects.length(); i++) {
              output.add(idObjects.getString(i));
            }
            return output;
          }
        };
    RequestExecutor.execute(factory, parser, callback);
  }

  // Retrieve meta for pkg ID: memory cache -> local file -> inner packaged meta (fallback).
  public IMetaModule.MetaInfo getMeta(String id) {
    // A null id throws here, since ConcurrentHashMap rejects null keys. Only batch saves fill
    // metaCache, so meta found in a local file is read from disk again on every call.
    if (metaCache.containsKey(id)) {
      return (IMetaModule.MetaInfo) metaCache.get(id);
    }

    // 读取本地元信息
    JoliResult result = getLocalMeta(id);
    if (result.isSuccess()) {
      return (IMetaModule.MetaInfo) result.getData();
    }

    // 尝试去读内置meta
    result = getInnerMeta(id);
    if (result.isSuccess()) {
      AppLogger.info(
          "MetaPreloader", "get meta info from inner:" + ((IMetaModule.MetaInfo)
              result.getData()).getName());
      return (IMetaModule.MetaInfo) result.getData();
    }

    // null means that neither memory, the local file nor the packaged meta has this id.
    return null;
  }

  /**
   * Preload all meta entries from the server and save them into local storage in batches.
   *
   * <p>This method fetches ids from the server then runs the batch saves on BackgroundExecutor.
   */
  public void preloadAllMeta() {
    // Fetch the list of all pkg ids
    fetchAllIds(
        new JoliCallback() {
          @Override
          public void onResult(final JoliResult result) {
            // All batches run one after another inside a single BackgroundExecutor task, off the
            // thread that delivered the result.
            if (result.isSuccess()) {
              // Batch fetch meta
              BackgroundExecutor.execute(
                  new Runnable() {
                    @Override
                    public void run() {
                      List list = new ArrayList();
                      // The parser in fetchAllIds fills this list with strings, which is what
                      // makes the cast hold.
                      List<String> idList = (List<String>) (List) result.getData();
                      // currentSize counts the ids added before the current one, so the first
                      // batch holds 91 ids and later batches 90. For example, 200 ids go out as
                      // 91, 90 and 19.
                      int maxCount = 90;
                      int currentSize = 0;
                      for (String id : idList) {
                        PreloadId item = new PreloadId(id);
                        list.add(item);

                        // Save in batches.
                        if (currentSize >= maxCount) {
                          // The call is synchronous, so the list can be cleared and reused right
                          // after it.
                          MetaPreloader.this.saveOrUpdateBatchMeta(list);
                          // Reset batch so subsequent processed items start a new batch.
                          list.clear();
                          // Reset to 0 and then incremented to 1 while the list is empty, which is
                          // why batches after the first hold 90 ids.
                          currentSize = 0;
                        }
                        currentSize++;
                      }

                      // Sends the remainder. When the count lands exactly on a batch boundary the
                      // list is empty, and saveOrUpdateBatchMeta returns before sending any
                      // request.
                      MetaPreloader.this.saveOrUpdateBatchMeta(list);
                    }
                  });
            } else {
              AppLogger.warn(
                  "MetaPreloader",
                  "preload all meta fail:" + result.getCode() + result.getMessage());
            }
          }
        });
  }
}
