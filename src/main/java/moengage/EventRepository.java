/*
 * Declares a contract for reading SDK settings and identifiers, storing event records and reading
 * them back as limited batches or counts, and building an encryption key payload that can fail on
 * an invalid key or malformed JSON.
 */
package moengage;

import com.moengage.core.exceptions.InvalidEncryptionKeyException;

import events.EventRecord;

import java.util.List;

import org.json.JSONException;

import security.EncryptionKey;

import settings.SdkSettings;

public interface EventRepository {
    void clear();

    SdkSettings getConfig();

    boolean isEnabled();

    String getAppId();

    EncryptionKey buildPayload() throws InvalidEncryptionKeyException, JSONException;

    String getPushToken();

    List getEventsBatch(int limit);

    long insert(EventRecord event);

    int getCount(int status);

    int getCountFor(EventRecord event);

    boolean hasPending();
}
