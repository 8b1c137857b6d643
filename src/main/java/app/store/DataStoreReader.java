/*
 * Declares list, entry, attribute and flag queries plus batch insertion; its List parameters and
 * returns are raw types.
 */
package app.store;

import fc.c_2;
import fc.h_2;

import java.util.List;

public interface DataStoreReader {
    List getEntries(int n);
    boolean containsEntry(c_2 entry);

    boolean hasAttribute(String key);
    boolean addUserAttribute(h_2 a);

    boolean isEnabled();
    boolean isEventTracked(String eventType);
    boolean isSyncNeeded();
    int insertBatch(List events);
    boolean isOlderThan(long days);
}
