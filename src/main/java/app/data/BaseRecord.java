/*
 * Read-only record shape exposing a title, a summary and a status.
 */
package app.data;

public interface BaseRecord {
    String getTitle();
    String getSummary();
    int getStatus();
}
