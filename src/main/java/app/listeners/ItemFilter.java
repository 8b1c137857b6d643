/*
 * Declares a predicate that answers true or false for one FilterItem.
 */
package app.listeners;

import items.FilterItem;

public interface ItemFilter {
    boolean test(FilterItem item);
}
