package storage;

import java.util.Map;

/**
 * String-keyed store whose map results are raw, untyped Map instances.
 */
public interface KeyValueStore {

    boolean getBoolean(String key, boolean defaultValue);
    String getString(String key);
    Map getMap(String key);

    Map getAll();

    void put(String key, Object value);
}
