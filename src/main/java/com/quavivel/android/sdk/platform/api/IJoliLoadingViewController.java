/*
 * Actions a loading view triggers on its host: retrying the load or leaving.
 */
package com.quavivel.android.sdk.platform.api;

public interface IJoliLoadingViewController {

    void onRetry();

    void exist();
}
