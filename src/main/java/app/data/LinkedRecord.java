/*
 * Adds link, category, image and description strings to base records.
 */
package app.data;

public interface LinkedRecord extends BaseRecord {
    String getLink();
    String getCategory();
    String getImage();
    String getDescription();
}
