/*
 * Serves the files of a package stored as one file on local storage. The header is parsed lazily
 * by loadHeader, which getEntries and readFile call first and which caches the result in pkgHeader
 * behind headerReady, so after one success the file is not parsed there again. readFile finds an
 * entry's offset and size in the header, waits for the file to grow long enough to hold that
 * range, and returns the bytes from memory; openEntry can wrap them in a Brotli decoder.
 * startLoadPkg parses the header on its own and reports it to a listener with a PackageSource
 * carrying this loader.
 */
package app.pkg;

import app.logging.AppLogger;
import packages.PackageHeaderParser;

import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;

import io.sentry.instrumentation.file.SentryFileInputStream;

import org.brotli.dec.BrotliInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalPkgStreamLoader implements IPkgStreamLoader {
  /**
   * Assigned only by loadHeader; startLoadPkg parses its own header without storing it here.
   */
  private IPkgStreamLoader.PackageHeader pkgHeader;
  private final String pkgName;
  private File localFile;
  private final AtomicBoolean headerReady;
  private volatile boolean cancelled = false;
  private final String pkgType;
  private boolean useBrotli = false;
  private final String fileMd5;
  private final long fileSize;

  public LocalPkgStreamLoader(File file, String pkgName, String pkgType, String md5, long fileSize, boolean useBrt) {
    this.pkgName = pkgName;
    this.headerReady = new AtomicBoolean(false);
    this.fileMd5 = md5;
    this.pkgType = pkgType;
    this.useBrotli = useBrt;
    this.localFile = file;
    this.fileSize = fileSize;
  }

  /**
   * Synchronized so concurrent callers parse the file at most once. After a success it returns the
   * cached header without touching the file, and after a failure headerReady stays false, so the
   * next call retries. Callers here ignore the returned result and check pkgHeader or headerReady
   * instead.
   */
  private synchronized JoliResult loadHeader() {
    IPkgStreamLoader.PackageHeader data = pkgHeader;
    IPackageModule.PkgError error = IPackageModule.PkgError.PKG_FAIL_READ_FAIL;
    if (headerReady.get()) {
      return JoliResult.success(data);
    }
    File file = localFile;
    try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
      IPkgStreamLoader.PackageHeader packageHeader = PackageHeaderParser.parseStream(fis);
      // pkgHeader is assigned before headerReady is set, so a caller that sees headerReady true
      // also finds the header.
      pkgHeader = packageHeader;
      headerReady.set(true);
      return JoliResult.success(packageHeader);
    } catch (Throwable e) {
      AppLogger.error("LocalPkgStreamLoader", "initPkgHeaderInfo fail:" + e, e);
      return JoliResult.fail(error.getCode(), error.getMsg() + " header data not ready, " + e, null);
    }
  }

  @Override
  public List getEntries() {
    // On a failed parse pkgHeader stays null and the list is empty.
    loadHeader();
    if (pkgHeader != null) {
      return new ArrayList<>(pkgHeader.getFilesMap().values());
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public InputStream openEntry(String entry) {
    long time = System.currentTimeMillis();
    InputStream is = readFile(entry);
    // Wrapping can fail because the decoder reads from the stream as it is built; such a failure
    // is logged and null is returned.
    if (this.useBrotli && is != null) {
      try {
        BrotliInputStream brStream = new BrotliInputStream(is);
        AppLogger.info("LocalPkgStreamLoader", "readBrFile cost:" + (System.currentTimeMillis() - time) + "," + entry);
        if (entry.contains("index.html")) {
        }
        return brStream;
      } catch (Exception e) {
        AppLogger.error("LocalPkgStreamLoader", "Failed to wrap BrotliInputStream", e);
        return null;
      }
    } else {
      // Read time is logged only for these two entry names, and only on the non-Brotli path.
      if (entry.contains("publish.data") || entry.contains("publish.wasm")) {
        long cost = System.currentTimeMillis() - time;
        AppLogger.info("LocalPkgStreamLoader", "readFile useBr:" + useBrotli + " cost:" + cost + "," + entry);
      }
      return is;
    }
  }

  public InputStream readFile(String entry) {
    long time = System.currentTimeMillis();
    loadHeader();
    IPackageModule.PkgError error = IPackageModule.PkgError.PKG_NOT_FOUND;
    if (headerReady.get() && pkgHeader != null) {
      IPackageModule.PkgFileInfo pkgFileInfo = (IPackageModule.PkgFileInfo) pkgHeader.getFilesMap().get(entry);
      // A missing entry is logged along with every name the header holds, joined by commas, and
      // null is returned.
      if (pkgFileInfo == null) {
        StringBuilder sb = new StringBuilder();
        Set<String> strings = (Set<String>) pkgHeader.getFilesMap().keySet();
        for (String string : strings) {
          sb.append(string).append(",");
        }
        AppLogger.info("LocalPkgStreamLoader", "header not ready for " + entry + ",current filesCount:" + pkgHeader.getFilesCount() + " headerFiles:" + sb);
        return null;
      }

      if (pkgFileInfo.getContent() != null) {
        AppLogger.info("LocalPkgStreamLoader", "read local file data from cache:" + entry);
        return new ByteArrayInputStream(pkgFileInfo.getContent());
      }

      RandomAccessFile localRaf = null;
      try {
        // Each call opens its own read-only RandomAccessFile, so concurrent reads never share a
        // file position.
        localRaf = new RandomAccessFile(localFile.getAbsoluteFile(), "r");
        // wait until the file holds the whole entry; a file that stops growing for 5 s is cut short
        long length, stalledMs = 0;
        // The file must reach offset plus size. stalledMs grows by 100 after each 100 ms sleep
        // while the length is unchanged and resets to 0 whenever the file grows. For example, an
        // entry at offset 1000 with size 500 needs 1500 bytes; if the file stays at 1200, 50
        // unchanged checks bring stalledMs to 5000 and the next pass throws EOFException.
        while ((length = localRaf.length()) < pkgFileInfo.getFileOffset() + pkgFileInfo.getFileSize()) {
          if (stalledMs >= 5000) {
            throw new EOFException("file shorter than entry end: " + entry);
          }
          // An interrupt during the sleep is caught below and also ends in null.
          Thread.sleep(100L);
          stalledMs = localRaf.length() == length ? stalledMs + 100 : 0;
        }
        // The whole entry is buffered in memory, so the returned stream no longer depends on the
        // file.
        byte[] bytes = new byte[pkgFileInfo.getFileSize()];
        localRaf.seek(pkgFileInfo.getFileOffset());
        localRaf.read(bytes);
        if (System.currentTimeMillis() - time > 500) {
          AppLogger.info("LocalPkgStreamLoader", "read file data end cost 500+  " + (System.currentTimeMillis() - time) + " :" + entry + "," + pkgFileInfo);
        }
        return new ByteArrayInputStream(bytes);
      } catch (Exception e) {
        // Every failure, including the EOFException from the wait, is logged as a warning and
        // falls through to the null return.
        AppLogger.warn("LocalPkgStreamLoader", "read file data from local fail" + e);
      } finally {
        if (localRaf != null) {
          try {
            localRaf.close();
          } catch (Exception e) {
            // ignore
          }
        }
      }
    } else {
      AppLogger.error("LocalPkgStreamLoader", " header data not ready:" + entry);
    }
    return null;
  }

  /**
   * Parses the header itself instead of calling loadHeader, so a later readFile still parses the
   * file once more through loadHeader.
   */
  public JoliCancelAble startLoadPkg(PkgLoadListener listener) {
    try {
      AppLogger.info("LocalPkgStreamLoader", "startLoadPkg useBr:" + useBrotli + ",fileMd5:" + fileMd5 + ",size:" + fileSize);
      if (!localFile.exists()) {
        listener.onError("FAIL_LOCAL_FILE_NOT_EXIST", "local file not exist:" + localFile.getPath());
        // A missing file is reported through onError, and a no-op handle is returned without
        // parsing.
        return () -> { };
      }
      File file = localFile;
      IPkgStreamLoader.PackageHeader header;
      try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
        header = PackageHeaderParser.parseStream(fis);
      }
      // Progress jumps to complete, then the header, a PackageSource carrying this loader and a
      // PkgEntry with the path and md5 reach the listener in this order.
      listener.onDownloadProgress(1f);
      listener.onPackageLoaded(header);
      listener.onHeaderLoaded(header);
      IPackageModule.PackageSource ps = new IPackageModule.PackageSource(IPackageModule.PkgSourceType.LOCAL, pkgName, pkgType, localFile.getPath(), "", this);
      listener.onPackageReady(ps);
      listener.onEntryLoaded(new PkgEntry(localFile.getPath(), fileMd5));
    } catch (Throwable e) {
      // Catching Throwable sends both parse errors and exceptions from listener callbacks to one
      // onError; callbacks already made stand.
      listener.onError("FAIL_LOCAL_UNKNOWN", e.toString());
    }
    // The returned handle's cancel does nothing.
    return new JoliCancelAble() {
      @Override
      public void cancel() {
      }
    };
  }
}
