package org.prebid.mobile.api.data;

/** Stand-in for Prebid Mobile's InitializationStatus (see org.prebid.mobile.PrebidMobile). */
public enum InitializationStatus {
    SUCCEEDED, SERVER_STATUS_WARNING, FAILED;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
