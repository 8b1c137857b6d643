/*
 * Wraps the JSON from a payment. The JSONObject is stored and returned by reference, so changes
 * made through getResultJSON appear in this result.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class PayResult {
    @NonNull
    private final JSONObject resultJSON;

    public PayResult(@NonNull JSONObject resultJSON) {
        this.resultJSON = resultJSON;
    }

    @NonNull
    public JSONObject getResultJSON() {
        return resultJSON;
    }

    @NonNull
    @Override
    public String toString() {
        return "PayResult{" +
                "resultJSON=" + resultJSON +
                '}';
    }
}
