/*
 * Serves the files of a package bundled as a single app asset. startLoadInsidePkg parses the
 * package header from the asset, marks it ready, and reports progress, the header, a PackageSource
 * carrying this loader and the entry to a listener. Until that succeeds, readInsideFile and
 * openEntry return null. Afterwards they look an entry up in the header's file map and return its
 * bytes, taken either from content the header already holds or from the entry's offset and size
 * range in the asset, and openEntry can wrap them in a Brotli decoder.
 */
package app.pkg;

import app.archive.IoUtil;
import app.config.SdkInfo;
import app.logging.AppLogger;
import packages.PackageHeaderParser;

import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;

import org.brotli.dec.BrotliInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AssetPkgStreamLoader implements IPkgStreamLoader {
  private final String pkgName;
  private final AtomicBoolean headerReady;
  private final String md5;
  private final boolean useBrotli;
  /**
   * Stays null until startLoadInsidePkg parses the header; nothing else in this class assigns it.
   */
  private IPkgStreamLoader.PackageHeader pkgHeader;
  private String assetPath;
  private volatile boolean cancelled = false;
  private final String pkgVersion;

  public AssetPkgStreamLoader(String pkgName, String pkgVersion, String assetPath, String md5, boolean useBrotli) {
    this.pkgName = pkgName;
    this.md5 = md5;
    this.headerReady = new AtomicBoolean(false);
    this.assetPath = assetPath;
    this.useBrotli = useBrotli;
    this.pkgVersion = pkgVersion;
  }

  @Override
  public List getEntries() {
    // Returns a new list of the header's file infos, or an empty list before the header is parsed.
    return pkgHeader != null ? new ArrayList<>(pkgHeader.getFilesMap().values()) : Collections.emptyList();
  }

  @Override
  public InputStream openEntry(String entry) {
    long time = System.currentTimeMillis();
    InputStream is = readInsideFile(entry);
    // The BrotliInputStream constructor reads from the wrapped stream and can throw; that failure
    // is logged and becomes null instead of propagating.
    if (this.useBrotli && is != null) {
      try {
        return new BrotliInputStream(is);
      } catch (Exception e) {
        AppLogger.error("AssetPkgStreamLoader", "Failed to wrap BrotliInputStream", e);
        return null;
      }
    } else {
      return is;
    }
  }

  public InputStream readInsideFile(String entry) {
    long time = System.currentTimeMillis();
    IPackageModule.PkgError error = IPackageModule.PkgError.PKG_NOT_FOUND;
    // This loader never parses on demand, so every entry read returns null until
    // startLoadInsidePkg has succeeded.
    if (!headerReady.get() || pkgHeader == null) {
      AppLogger.error("AssetPkgStreamLoader", " header data not ready:" + entry);
      return null;
    }
    IPackageModule.PkgFileInfo pkgFileInfo = (IPackageModule.PkgFileInfo) pkgHeader.getFilesMap().get(entry);
    if (pkgFileInfo == null) {
      StringBuilder sb = new StringBuilder();
      Set<String> strings = (Set<String>) pkgHeader.getFilesMap().keySet();
      for (String string : strings) {
        sb.append(string).append(",");
      }
      AppLogger.info("AssetPkgStreamLoader", "header not ready for " + entry + ",current filesCount:" + pkgHeader.getFilesCount() + " headerFiles:" + sb);
      return null;
    }

    // Content the parser already holds in memory is served without reopening the asset.
    if (pkgFileInfo.getContent() != null) {
      AppLogger.info("AssetPkgStreamLoader", "read local file data from cache:" + entry);
      return new ByteArrayInputStream(pkgFileInfo.getContent());
    }
    InputStream is = null;
    try {
      is = SdkInfo.getContext().getAssets().open(assetPath);
      // Otherwise the asset is reopened for each read, and the entry's offset and size from the
      // header go to IoUtil.readAt; the resulting array backs the returned stream, and finally
      // closes the asset on every path.
      byte[] bytes = IoUtil.readAt(is, pkgFileInfo.getFileOffset(), pkgFileInfo.getFileSize());
      return new ByteArrayInputStream(bytes);
    } catch (IOException e) {
      AppLogger.error("AssetPkgStreamLoader", pkgName + " read file from inside fail:" + entry);
    } finally {
      IoUtil.closeQuietly(is);
    }

    return null;
  }

  public JoliCancelAble startLoadInsidePkg(PkgLoadListener listener) {
    InputStream is = null;
    AppLogger.info("AssetPkgStreamLoader", "startLoadInsidePkg useBr:" + this.useBrotli + " md5:" + this.md5);
    try {
      is = SdkInfo.getContext().getAssets().open(assetPath);
      this.pkgHeader = PackageHeaderParser.parseStream(is);
      headerReady.set(true);
      // Progress is reported as complete at once, then the header, the PackageSource carrying this
      // loader and the entry reach the listener in this fixed order.
      listener.onDownloadProgress(1.0f);
      listener.onPackageLoaded(this.pkgHeader);
      listener.onHeaderLoaded(this.pkgHeader);
      IPackageModule.PackageSource ps = new IPackageModule.PackageSource(IPackageModule.PkgSourceType.LOCAL, pkgName, pkgVersion, assetPath, "", this);
      listener.onPackageReady(ps);
      listener.onEntryLoaded(new PkgEntry(assetPath, ""));
    } catch (Exception e) {
      // Any exception, including one thrown by a listener callback, ends in a single onError;
      // callbacks already made are not undone, and headerReady may already be true.
      AppLogger.error("AssetPkgStreamLoader", "startLoad fail:" + e);
      listener.onError("FAIL_INSIDE_UNKNOWN", e.getMessage());
    } finally {
      IoUtil.closeQuietly(is);
    }
    // The returned handle's cancel does nothing; all the work is finished before it is returned.
    return new JoliCancelAble() {
      @Override
      public void cancel() {

      }
    };
  }

}
