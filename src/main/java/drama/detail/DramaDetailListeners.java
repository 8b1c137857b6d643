/*
 * Holds one listener of each of three event types. A getter creates a default with that type's
 * create() when none is set, and a setter replaces the current listener. The dramaId argument of
 * the setters is not used.
 */
package drama.detail;

import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;

public class DramaDetailListeners {

    private ItemUpdate listenerA;
    private SpeedOption listenerB;
    private ItemChange listenerC;

    public ItemUpdate getListenerA()
    {
        // Setting a listener to null makes the next get create a new default.
        if(listenerA == null) {
            listenerA = ItemUpdate.create();
        }
        return listenerA;
    }

    public SpeedOption getListenerB()
    {
        if(listenerB == null) {
            listenerB = SpeedOption.create();
        }
        return listenerB;
    }

    public ItemChange getListenerC()
    {
        if(listenerC == null) {
            listenerC = ItemChange.create();
        }
        return listenerC;
    }

    public void setListenerA(String dramaId, ItemUpdate listener)
    {
        listenerA = listener;
    }

    public void setListenerB(String dramaId, SpeedOption listener)
    {
        listenerB = listener;
    }

    public void setListenerC(String dramaId, ItemChange listener)
    {
        listenerC = listener;
    }
}
