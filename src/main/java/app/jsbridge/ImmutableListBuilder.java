/*
 * Copies an array into a new list and returns it unmodifiable, rejecting null elements.
 */
package app.jsbridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableListBuilder {

    public static List toImmutableList(Object[] items) {
        ArrayList arrayList = new ArrayList(items.length);
        Object[] array = items;
        int length = array.length;
        for (int index = 0; index < length; index++) {
            Object obj = array[index];
            // A null element throws NullPointerException, so no partially built list is returned.
            Objects.requireNonNull(obj);
            arrayList.add(obj);
        }
        return Collections.unmodifiableList(arrayList);
    }

}
