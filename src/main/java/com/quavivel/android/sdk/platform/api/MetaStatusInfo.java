/*
 * Bundles a MetaStatus with the game's mpId and mpName. The values are set once in the constructor
 * and exposed only through getters.
 */
package com.quavivel.android.sdk.platform.api;

/**
 * 游戏状态信息
 */

public class MetaStatusInfo {

    private MetaStatus status;
    private String mpId;
    private String mpName;

    public MetaStatusInfo(MetaStatus status, String mpId, String mpName) {
        this.status = status;
        this.mpId = mpId;
        this.mpName = mpName;
    }

    public String getMpId() {
        return mpId;
    }

    public String getMpName() {
        return mpName;
    }

    public MetaStatus getStatus() {
        return status;
    }
}
