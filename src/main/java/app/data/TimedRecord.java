/*
 * Adds start and end times as strings and an integer duration.
 */
package app.data;

public interface TimedRecord extends BaseRecord {
    String getStartTime();
    String getEndTime();
    int getDuration();
}
