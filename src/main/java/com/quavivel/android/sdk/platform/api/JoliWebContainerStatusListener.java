/*
 * Callbacks for a web container: loading progress, and the page title once loading finishes.
 */
package com.quavivel.android.sdk.platform.api;

public interface JoliWebContainerStatusListener {

    void onPageFinished(String title);

    void onProgress(int progress);

}
