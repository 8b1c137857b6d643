/*
 * Implements both the preload module and its controller (getPreloadController returns this),
 * handing package queueing, cancellation, priority and limit-speed mode to a MetaPkgPreloader and
 * meta lookups to a MetaPreloader. Packaged mini-app ids come from the directory names under the
 * joli_inside asset folder, and hasPreload, findMetaById and filterPreloadList build on that list.
 * filterPreloadList merges packaged and locally stored package ids into a shuffled, capped list of
 * MetaInfo. startPreload asks the server for newer meta, saves it, downloads the package and
 * reports progress to the listener.
 */
package app.preload;

import packages.MetaPackageManager;

import app.archive.AssetUtils;
import app.archive.StringUtil;
import app.abtest.AbConfig;
import app.abtest.AbTestManager;
import app.config.AnalyticsEvent;
import app.config.SdkInfo;
import app.config.ServerUrls;
import app.image.BitmapLoader;
import app.jsbridge.MpIconUtils;
import app.logging.AppLogger;
import analytics.MiniAppStats;

import com.quavivel.android.sdk.platform.api.IPreloadController;
import com.quavivel.android.sdk.platform.api.JoliHostCallback;
import com.quavivel.android.sdk.platform.api.JoliPreloadStatusListener;
import com.quavivel.android.sdk.platform.api.PreloadConfig;
import com.quavivel.android.sdk.platform.api.PreloadStatus;
import com.quavivel.android.sdk.platform.api.Priority;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 预加载模块实现
 */
public class PreloadModuleImpl implements IPreloadModule, IPreloadController {
  /**
   * Preload module implementation.
   *
   * Provides APIs used by the host to start/cancel preloads, query inside (packaged) mini-app
   * metadata, and configure preloading behavior 
   */
  private MetaPreloader metaLoader = new MetaPreloader();

  private static final ConcurrentHashMap sharedCache = new ConcurrentHashMap();

  /** Preloader used to schedule package preloading tasks. */
  private MetaPkgPreloader preloader = new MetaPkgPreloader();

  /** Cached list of packaged (inside) mini-app ids. Initially lazy-loaded from assets. */
  private List localIds;

  /**
   * Case-insensitive match against a fixed id set; filterPreloadList checks it both while
   * collecting packaged ids and again per resolved meta, so local-file ids are filtered too. A
   * null pkgId throws NullPointerException.
   */
  private boolean isExcluded(String pkgId) {
    return pkgId.equalsIgnoreCase("G32274577652476718020645107937")
        || pkgId.equalsIgnoreCase("G32528425863258384300785331731")
        || pkgId.equalsIgnoreCase("G32520613251877016382242047015")
        || pkgId.equalsIgnoreCase("G32485480069408887223576808135")
        || pkgId.equalsIgnoreCase("G32445486386935223472705048391")
        || pkgId.equalsIgnoreCase("G32399168688325125971060585338")
        || pkgId.equalsIgnoreCase("G32274578113645319863383898338")
        || pkgId.equalsIgnoreCase("G32132776769216624025689659034")
        || pkgId.equalsIgnoreCase("G32528304916873538330000556462")
        || pkgId.equalsIgnoreCase("G32520607799367873301910190981")
        || pkgId.equalsIgnoreCase("G32485483086697561528739372835")
        || pkgId.equalsIgnoreCase("G32440768763561443513004240163")
        || pkgId.equalsIgnoreCase("G32386550718273285927818387035")
        || pkgId.equalsIgnoreCase("G32365883952255932218172046184")
        || pkgId.equalsIgnoreCase("G32274574741777255077598962409")
        || pkgId.equalsIgnoreCase("G32274572601954942527290974952")
        || pkgId.equalsIgnoreCase("G32623918638464920592105770733")
        || pkgId.equalsIgnoreCase("G32643106221108005585249617691")
        || pkgId.equalsIgnoreCase("G32652798062642253185010531752");
  }

  private synchronized void removeCached(String pkgId) {}

  @Override
  public void clearPreload() {
    for (String pkgId : (List<String>) getInsideIds()) {
      removeCached(pkgId);
    }
  }

  @Override
  public List filterPreloadList(int max, List excludeList) {
    AppLogger.info("PreloadModuleImpl", "getLocalCachedGameList");

    // list gathers candidate ids, innerIds marks which are packaged, and result collects the
    // returned MetaInfo objects.
    List list = new ArrayList();
    List innerIds = getInsideIds();
    List result = new ArrayList();

    if (innerIds != null) {
      for (String id : (List<String>) innerIds) {
        // Skip excluded ids and entries the caller explicitly excluded
        if (isExcluded(id)) {
          continue;
        }

        // excludeList is dereferenced here without a null check, so callers must pass a list
        // whenever packaged ids exist.
        if (excludeList.contains(id)) {
          continue;
        }

        list.add(id);
      }
    }

    // Ids of packages already stored on disk join the candidates unfiltered; exclusion for them
    // happens later, once their meta is resolved.
    List localFileIds = MetaPackageManager.listLocalPackageIds();
    list.addAll(localFileIds);

    AppLogger.info(
        "PreloadModuleImpl",
        "getLocalCachedGameList localIdList:" + list.size() + " localFileIds:" + localFileIds.size());

    // Deduplicate ids from both lists and shuffle them.
    List uniqueIds = new ArrayList(new HashSet(list));
    // The HashSet drops ids present in both sources, and shuffling makes the chosen subset vary
    // between calls when more than max candidates qualify.
    Collections.shuffle(uniqueIds);
    for (String id : (List<String>) uniqueIds) {
      // validateMeta may yield null data; for packaged ids the asset meta.json is then used
      // through findMetaById.
      IMetaModule.MetaInfo meta = (IMetaModule.MetaInfo) IMetaModule.get().validateMeta(id).getData();

      boolean isInner = false;
      if (innerIds != null && innerIds.contains(id)) {
        isInner = true;
      }

      if (meta == null && isInner) {
        meta = findMetaById(id);
      }

      if (meta != null) {
        if (excludeList != null && excludeList.contains(meta.getId())) {
          continue;
        }

        if (isExcluded(id)) {
          continue;
        }

        // Non-packaged ids qualify only if their icon is already in the bitmap cache and the
        // package file for the id and compressed md5 exists; ids lacking either are skipped.
        if (!isInner) {
          String iconCacheKey = MpIconUtils.getIconFileName(id);
          if (BitmapLoader.getInstance(SdkInfo.getContext()).isCached(iconCacheKey)) {
            if (result.size() < max) {
              if (MetaPackageManager.getPackageFile(
                      meta.getId(), meta.getJPkgFileCompressMd5())
                      .exists()
                  || isInner) {

                result.add(meta);
                continue;
              }

              continue;
            }

            // Reached only when result already holds max entries; for example with max 2, the
            // third candidate that has a cached icon stops the loop.
            break;
          }

          AppLogger.info("PreloadModuleImpl", "no icon cache");
          continue;
        }

        // Packaged ids need no downloaded package: isInner is true here, so the file check always
        // passes and only the max cap applies.
        if (result.size() < max) {
          if (MetaPackageManager.getPackageFile(meta.getId(), meta.getJPkgFileCompressMd5()).exists()
              || isInner) {

            result.add(meta);
            continue;
          }

          continue;
        }

        break;
      }
    }

    return result;
  }

  @Override
  public IPreloadController getPreloadController() {
    return this;
  }

  @Override
  public void startPreload(
      final IMetaModule.MetaInfo meta, String versionTag, final JoliPreloadStatusListener listener) {
    // Prepare analytics/error event and perform a background request to check for newer meta.
    AnalyticsEvent event = AnalyticsEvent.create("preload-empty");

    try {
      event = AnalyticsEvent.current();
      // The inner callbacks need a final reference, so the event fetched by
      // AnalyticsEvent.current() is captured for exception reports.
      final AnalyticsEvent startEvent = event;
      String id = meta.getId();
      // Fall back to the SDK config's version tag if none is provided
      String effectiveVersion = versionTag == null ? SdkInfo.getConfig().getSource() : versionTag;
      // Probe server for newer meta before downloading package
      MetaPackageManager.getMetaInfoAsync(
          id,
          effectiveVersion,
          new JoliCallback() {
            // Every path through this callback ends in FINISHED; ERROR or SUCCESS precede it,
            // except when the versions match, which reports FINISHED alone.
            @Override
            public void onResult(final JoliResult result) {
              if (!result.isSuccess()) {
                listener.onPreloadStatusChanged(
                    PreloadStatus.ERROR,
                    "request meta fail:" + result.getCode() + "," + result.getMessage());
                listener.onPreloadStatusChanged(PreloadStatus.FINISHED);
                return;
              }

              final IMetaModule.MetaInfo newMeta = (IMetaModule.MetaInfo) result.getData();
              if (newMeta == null) {
                listener.onPreloadStatusChanged(
                    PreloadStatus.ERROR, "request meta fail: meta is null");
                listener.onPreloadStatusChanged(PreloadStatus.FINISHED);
                return;
              }

              // Versions are compared ignoring case; a match means the caller's meta is current
              // and nothing is downloaded.
              if (newMeta.getVersion()
                  .equalsIgnoreCase(meta.getVersion())) {
                // No new meta version available
                AppLogger.info("PreloadModuleImpl", "meta version same , not update");
                listener.onPreloadStatusChanged(PreloadStatus.FINISHED);
                return;
              }

              // Save meta and start package download
              MetaPackageManager.saveLocalMeta(newMeta);
              // The new meta is already saved at this point, so it stays on disk even if the
              // download below fails.
              String url = ServerUrls.rewriteOssUrl(newMeta.getPackageUrl());
              MetaPackageManager.downloadPackage(
                  url,
                  new JoliCallback() {
                    @Override
                    public void onResult(JoliResult result) {
                      // The finally block ensures FINISHED follows the SUCCESS or ERROR report
                      // even when copying the downloaded file throws.
                      try {
                        if (result.isSuccess()) {
                          // Copy downloaded package into local storage
                          MetaPackageManager.copyToLocalPackage(
                              newMeta.getId(),
                              newMeta.getMd5(),
                              (File) result.getData());
                          listener.onPreloadStatusChanged(PreloadStatus.SUCCESS);
                        } else {
                          AppLogger.warn(
                              "PreloadModuleImpl",
                              "downloadPkg fail:" + result.getCode() + "," + result.getMessage());
                          listener.onPreloadStatusChanged(
                              PreloadStatus.ERROR,
                              "downloadPkg fail:" + result.getCode() + "," + result.getMessage());
                        }
                      } catch (Throwable e) {
                        AppLogger.error("PreloadModuleImpl", "updateLocalPkg fail:" + e, e);
                        MiniAppStats.reportException(
                            startEvent,
                            "updateLocalPkg_fail",
                            e.toString());
                        listener.onPreloadStatusChanged(
                            PreloadStatus.ERROR,
                            "downloadPkg fail:" + result.getCode() + "," + e);
                      } finally {
                        listener.onPreloadStatusChanged(PreloadStatus.FINISHED);
                      }
                    }
                  });
            }
          });
    } catch (Throwable e) {
      // Catches exceptions thrown before the async request is set up, for example a null meta
      // failing at getId.
      MiniAppStats.reportException(
          event,
          "updateLocalPkg_fail",
          e.toString());
      listener.onPreloadStatusChanged(PreloadStatus.ERROR, "unknown error:" + e);
      listener.onPreloadStatusChanged(PreloadStatus.FINISHED);
    }
  }

  // Return a cached list of packaged (inside) mini-app ids loaded from assets.
  public List getInsideIds() {
    // Built once on first call and reused; later asset changes are not picked up.
    if (localIds == null) {
      localIds = new ArrayList();

      // Scan assets directory for entries; skip files (entries that contain a dot like names with extensions)
      List assetEntries = AssetUtils.listAssets("joli_inside");
      for (String entry : (List<String>) assetEntries) {
        // Entries containing a dot are files, such as innerMetaAll.json, and are skipped; the
        // remaining directory names are the packaged ids.
        if (!entry.contains(".")) {
          localIds.add(entry);
        }
      }
    }

    return localIds;
  }

  @Override
  public void cancelPreload(String pkgId) {
    preloader.cancel(pkgId);
  }

  @Override
  public PreloadConfig getPreloadConfig() {
    // Read gamePreload AB test value and parse into PreloadConfig.
    AbConfig preloadAb = AbTestManager.getAbValue("gamePreload");
    AppLogger.info("PreloadModuleImpl", "preload ab:" + preloadAb.getGroupKey() + ":" + preloadAb.getData());
    // The gamePreload AB value is logged with its group key and its data parsed into the returned
    // config.
    return PreloadConfig.fromJSON(preloadAb.getData());
  }

  @Override
  public IMetaModule.MetaInfo findMetaById(String pkgId) {
    AppLogger.info("PreloadModuleImpl", "getInsideMeta " + pkgId);
    JSONObject metaJson = null;
    try {
      // Verify asset exists in inside package
      if (!hasPreload(pkgId)) {
        return null;
      }

      // Read packaged meta.json from inside package and parse into MetaInfo
      String path = "joli_inside/" + pkgId + "/meta.json";
      String content = AssetUtils.readText(path);
      metaJson = new JSONObject(content);
      return IMetaModule.MetaInfo.parseFromPackageInfo(metaJson);
    } catch (Exception e) {
      // metaJson is still null here when reading or JSON parsing failed before it was assigned.
      AppLogger.error("PreloadModuleImpl", "getInsideMeta fail:" + StringUtil.toSafeString(metaJson), e);
      return null;
    }
  }

  @Override
  public IMetaModule.MetaInfo findMetaByName(String pkgName) {
    // Resolves through MetaPreloader in order: memory cache, local meta file, then packaged
    // innerMetaAll.json; null if none has it.
    return metaLoader.getMeta(pkgName);
  }

  @Override
  public void preloadAllMeta() {
    // Returns at once; ids are fetched and meta saved in batches in the background.
    metaLoader.preloadAllMeta();
  }

  @Override
  public void preloadMetaAndPackage(String pkgId, Priority priority, JoliHostCallback cb) {
    // The package is queued by priority; a request matching the running task or a queued one of
    // equal or higher priority is dropped.
    preloader.preload(pkgId, priority);
  }

  @Override
  public void setKeepMpIdList(List pkgId) {
    // Forward keep list to the local package manager
    MetaPackageManager.setKeepMpIds(pkgId);
  }

  @Override
  public void setLimitSpeedMode(boolean limitSpeedMode) {
    // The flag in MetaPkgPreloader is static, so it pauses or resumes every preloader instance;
    // turning it off restarts draining if tasks remain.
    preloader.setLimitSpeedMode(limitSpeedMode);
  }

  @Override
  public void updatePreloadPriority(String pkgName, Priority priority) {
    // Only the first queued task with this id is replaced with a new one at the given priority; a
    // running one is left unchanged.
    preloader.updatePriority(pkgName, priority);
  }

  @Override
  public boolean hasPreload(String pkgId) {
    // Consider a package preloaded if it's listed in the packaged inside ids
    return getInsideIds().contains(pkgId);
  }
}
