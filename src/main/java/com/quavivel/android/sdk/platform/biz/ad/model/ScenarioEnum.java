package com.quavivel.android.sdk.platform.biz.ad.model;

/**
 * Renaming UNLOCK changes the results of name() and valueOf().
 */
public enum ScenarioEnum {
    UNLOCK
}
