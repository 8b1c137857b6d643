/*
 * Declares a callback that receives one ConsumableItem and returns nothing.
 */
package app.listeners;

import items.ConsumableItem;

public interface ItemConsumer {
    void accept(ConsumableItem item);
}
