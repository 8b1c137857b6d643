/*
 * Declares a string-keyed store of StoredRecord entries with lookup, insertion and update
 * returning long values, removal, size and emptiness checks, a limit, an enabled switch, a summary
 * and restoring from an Android Bundle.
 */
package app.storage;

import data.StoredRecord;

import android.os.Bundle;

import java.util.List;

public interface KeyValueStore {
    void clear();

    boolean isEmpty();

    int size();

    String getLabel();

    int restoreFromBundle(Bundle bundle);

    long insertRecord(StoredRecord record);

    long updateRecord(StoredRecord record, long id);

    void removeKey(String key);

    void setLimit(int limit);

    List getAllRecords();

    Bundle getBundle(String key);

    StoredRecord getRecord(String key);

    void removeRecord(String key);

    long getLong(String key);

    String getSummary();

    long getLongOrDefault(String key, String defaultValue, long des);

    StoredRecord findRecord(String key);

    void setEnabled(boolean enabled);

    boolean containsKey(String key);

}
