package app.jsbridge;

import java.util.List;

public abstract class ListHelper {

    /**
     * Unmodifiable two-element list; a null argument throws NullPointerException.
     */
    public static List listOf(Object a1,Object a2) {
        return ImmutableListBuilder.toImmutableList(new Object[]{a1, a2});
    }

}
