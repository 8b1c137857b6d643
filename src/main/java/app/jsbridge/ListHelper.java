/*
 * Builds an unmodifiable two-element list; a null argument throws NullPointerException.
 */
package app.jsbridge;

import java.util.List;

public abstract class ListHelper {

    public static List listOf(Object first,Object second) {
        return ImmutableListBuilder.toImmutableList(new Object[]{first, second});
    }

}
