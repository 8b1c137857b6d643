/*
 * Declares paired callbacks for when a SelectableItem becomes selected or deselected.
 */
package app.listeners;

import items.SelectableItem;

public interface SelectionListener {
    void onItemSelected(SelectableItem item);
    void onItemDeselected(SelectableItem item);
}
