package app.bundles;

import android.os.Bundle;

import java.lang.reflect.Array;

import util.ObjectUtils;

public abstract class BundleUtils {

    /**
     * Deeply compares two bundles, including nested bundles and arrays.
     *
     * @param a A bundle that may be null.
     * @param b A bundle that may be null.
     * @return True if a and b are equal.
     */
    public static boolean areBundlesEqual(Bundle a, Bundle b) {
        // When either bundle is null, the result is true only if both are null.
        if (a == null || b == null) {
            return a == null && b == null;
        }
        // Matching sizes plus every key of a being found in b proves the key sets are equal, so
        // b's keys need no second pass.
        if (a.size() != b.size()) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!b.containsKey(key)) {
                return false;
            }
            Object aValue = a.get(key);
            Object bValue = b.get(key);
            // A key that maps to null in both bundles counts as equal. A null on one side only
            // makes the bundles unequal.
            if (aValue == null || bValue == null) {
                if (aValue != null || bValue != null) {
                    return false;
                }
            } else if (aValue instanceof Bundle) {
                if (!(bValue instanceof Bundle) || !areBundlesEqual((Bundle) aValue, (Bundle) bValue)) {
                    return false;
                }
            } else if (aValue.getClass().isArray()) {
                int aLength = Array.getLength(aValue);
                if (!bValue.getClass().isArray() || aLength != Array.getLength(bValue)) {
                    return false;
                }
                // Arrays are compared one element at a time through ObjectUtils.equal. Elements
                // are not recursed into here.
                for (int i = 0; i < aLength; i++) {
                    if (!ObjectUtils.equal(Array.get(aValue, i), Array.get(bValue, i))) {
                        return false;
                    }
                }
            } else if (!aValue.equals(bValue)) {
                return false;
            }
        }
        return true;
    }
}
