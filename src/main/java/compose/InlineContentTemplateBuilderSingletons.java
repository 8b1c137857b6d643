/*
 * Holds one shared Function2, built once in the static initializer by passing
 * InlineContentTemplateLambda to b_2.c.
 */
package compose;

import kotlin.jvm.functions.Function2;

public final class InlineContentTemplateBuilderSingletons {
    public static final InlineContentTemplateBuilderSingletons INSTANCE;

    private static Function2 lambda1;

    static {
        INSTANCE = new InlineContentTemplateBuilderSingletons();
        // The key given here is the same one renderContent passes to j_2.Q.
        lambda1 = androidx.compose.runtime.internal.b_2.c(-1700090362, false, InlineContentTemplateLambda.INSTANCE);
    }

    public final Function2 getLambda1() {
        return lambda1;
    }
}
