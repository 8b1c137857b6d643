/*
 * Null-tolerant helpers that copy, combine, filter and map collections, treating a null input as
 * empty. Most return a new ArrayList and leave their input unchanged; emptyIfEmpty and
 * unmodifiable instead return or wrap the caller's non-empty list. List copies are taken through a
 * CopyOnWriteArrayList snapshot first, and map copies through a Collections.synchronizedMap view.
 */
package util;

import app.util.func.BinaryFunction;
import functional.UnaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CollectionUtils {
    static final long[] EMPTY_LONG_ARRAY = new long[0];
    private static final UnaryFunction IDENTITY_FUNCTION = new UnaryFunction() {
        @Override
        public Object apply(Object obj) {
            return obj;
        }
    };

    /**
     * Copies the collection, replaces every element for which matcher(existing, item) is TRUE, and
     * appends item only when nothing matched; for example [a, b, a] with an equality matcher and
     * item a gives [a, b, a] with both a slots replaced, and [b] gives [b, a]. A null collection
     * returns an empty list without item.
     */
    public static List replaceOrAdd(Collection collection, Object item, BinaryFunction matcher) {
        if (collection == null) {
            return new ArrayList(0);
        }
        List arrayList = new ArrayList(collection);
        boolean replaced = false;
        // There is no break, so every match is replaced, not just the first.
        for (int i = 0; i < arrayList.size(); i++) {
            if (((Boolean) matcher.apply(arrayList.get(i), item)).booleanValue()) {
                arrayList.set(i, item);
                replaced = true;
            }
        }
        if (!replaced) {
            arrayList.add(item);
        }
        return arrayList;
    }

    /**
     * Appends the elements of each non-null, non-empty list in argument order, for example ([1,
     * 2], null, [3]) gives [1, 2, 3]; null or no arguments give an empty list.
     */
    public static List concat(List... lists) {
        List arrayList = new ArrayList();
        if (lists != null && lists.length != 0) {
            Iterator it = new CopyOnWriteArrayList(lists).iterator();
            while (it.hasNext()) {
                List list = (List) it.next();
                if (isNotEmpty(list)) {
                    Iterator it2 = new CopyOnWriteArrayList(list).iterator();
                    while (it2.hasNext()) {
                        arrayList.add(it2.next());
                    }
                }
            }
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Takes a CopyOnWriteArrayList snapshot first, then copies it into an ArrayList sized to that
     * snapshot; a null list yields a new empty list.
     */
    public static List copy(List list) {
        if (list == null) {
            return new ArrayList();
        }
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(list);
        ArrayList arrayList = new ArrayList(copyOnWriteArrayList.size());
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    public static Map copyMap(Map map) {
        if (map == null) {
            return new HashMap();
        }
        // Copies the entries seen through a synchronized view of the source into a new HashMap; a
        // null map yields a new empty HashMap.
        Map synchronizedMap = Collections.synchronizedMap(map);
        HashMap hashMap = new HashMap();
        hashMap.putAll(synchronizedMap);
        return hashMap;
    }

    /**
     * Returns a new list for null or empty input, but the caller's own instance, not a copy, when
     * it has elements.
     */
    public static List emptyIfEmpty(List list) {
        return isNullOrEmpty(list) ? new ArrayList() : list;
    }

    /**
     * Keeps the elements for which predicate returns TRUE, in iteration order; a predicate
     * returning null throws NullPointerException when unboxed.
     */
    public static List filter(Collection collection, UnaryFunction predicate) {
        if (collection == null) {
            return new ArrayList(0);
        }
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object obj : collection) {
            if (((Boolean) predicate.apply(obj)).booleanValue()) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isNullOrEmpty(collection);
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return !isArrayNullOrEmpty(array);
    }

    /**
     * The result has the same size and order as the input, one mapped value per element.
     */
    public static List map(Collection collection, UnaryFunction mapper) {
        if (collection == null) {
            return new ArrayList(0);
        }
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object obj : collection) {
            arrayList.add(mapper.apply(obj));
        }
        return arrayList;
    }

    /**
     * Gives a read-only view: for a non-empty list later changes to the source show through, and
     * for null or empty input the view wraps a new empty list.
     */
    public static List unmodifiable(List list) {
        return Collections.unmodifiableList(emptyIfEmpty(list));
    }
}
