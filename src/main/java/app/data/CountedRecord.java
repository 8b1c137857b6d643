/*
 * Adds a string key and an integer count to base records.
 */
package app.data;

public interface CountedRecord extends BaseRecord {
    String getKey();
    int getCount();
}
