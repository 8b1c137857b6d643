/*
 * Wraps an Android AccessibilityRecord and forwards the scroll, index and item-count setters to
 * it, while the static helpers act on a raw AccessibilityRecord passed in directly. equals and
 * hashCode delegate to the wrapped record, so two wrappers compare equal when their records do; a
 * null record equals only another null record and hashes to 0.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord record;

    /**
     * The cast throws ClassCastException for any non-null argument that is not an
     * AccessibilityRecord; a null argument is accepted, after which the instance setters throw
     * NullPointerException while equals and hashCode still work.
     */
    public AccessibilityRecordCompat(Object obj) {
        this.record = (AccessibilityRecord) obj;
    }

    /**
     * Takes a record from AccessibilityRecord.obtain() rather than constructing one, so the
     * wrapper never holds null on this path.
     */
    public static AccessibilityRecordCompat obtain() {
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int i) {
        accessibilityRecord.setMaxScrollX(i);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int i) {
        accessibilityRecord.setMaxScrollY(i);
    }

    public static void setSource(AccessibilityRecord accessibilityRecord, View view, int i) {
        accessibilityRecord.setSource(view, i);
    }

    public void setFromIndex(int index) {
        this.record.setFromIndex(index);
    }

    public void setItemCount(int count) {
        this.record.setItemCount(count);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat accessibilityRecordCompat = (AccessibilityRecordCompat) obj;
        AccessibilityRecord accessibilityRecord = this.record;
        // Needed because the constructor allows a null record; without it equals would throw here.
        if (accessibilityRecord == null) {
            return accessibilityRecordCompat.record == null;
        }
        return accessibilityRecord.equals(accessibilityRecordCompat.record);
    }

    public void setScrollable(boolean z) {
        this.record.setScrollable(z);
    }

    public void setToIndex(int i) {
        this.record.setToIndex(i);
    }

    @Override
    public int hashCode() {
        AccessibilityRecord accessibilityRecord = this.record;
        if (accessibilityRecord == null) {
            return 0;
        }
        return accessibilityRecord.hashCode();
    }
}
