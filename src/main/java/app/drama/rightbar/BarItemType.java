/*
 * Wraps the type string that RightBarView maps to a concrete item view.
 */
package app.drama.rightbar;

public class BarItemType {
    private String type;
    public BarItemType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
}
