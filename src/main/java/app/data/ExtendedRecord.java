/*
 * Adds an owner, a detail text and an integer rank to records.
 */
package app.data;

public interface ExtendedRecord extends BaseRecord {
    String getOwner();
    String getDetail();
    int getRank();
}
