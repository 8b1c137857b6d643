/*
 * Declares header, limit, version, retry-count and item-count accessors that SdkDataStore
 * inherits; its maps and lists are raw types.
 */
package app.store;

import java.util.List;
import java.util.Map;

public interface StoreBase {
    Map getHeaders();
    void setHeaders(Map h);
    void setLimit(int l);
    int getVersion();
    int getRetryCount();
    boolean isConfigured();

    List getItems(int n);
    int countItems(List filter);
    int countSince(long timestamp);
}
