/*
 * Holds a label and an item count; only the count is read back, through getCount.
 */
package app.drama.rightbar;

public class BarItemData {
    private String label;
    private final int count;

    public BarItemData(String label, int count) {
        this.label = label;
        this.count = count;
    }
    public int getCount() {
        return count;
    }

}
