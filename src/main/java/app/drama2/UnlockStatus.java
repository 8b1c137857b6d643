/*
 * Holds whether an episode is locked and its unlock type string, both set once in the constructor.
 */
package app.drama2;

public class UnlockStatus {

    private boolean locked;
    private String type;

    public UnlockStatus(boolean locked, String type) {
        this.locked = locked;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isLocked() {
        return locked;
    }
}
