/*
 * Callbacks for one download's start, progress, failure and finished file.
 */
package app.network;

import java.io.File;

public interface DownloadListener {
  void onStart();

  void onError(String errorCode, String msg);

  void onProgress(long currentSize, long totalSize);

  void onComplete(File file);
}
