package org.prebid.mobile;

import org.prebid.mobile.api.data.InitializationStatus;

/** Stand-in for Prebid Mobile's SdkInitializationListener (see PrebidMobile). */
public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
