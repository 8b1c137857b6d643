/*
 * Holds a mutable string list; the getter returns the live list itself, not a copy.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {

    private final List<String> items = new ArrayList<>();

    public final List<String> getItems() {
        return items;
    }
}
