/*
 * Singleton two-argument function: invoke casts its arguments to a composer and an int flags
 * value, runs renderContent, and returns Unit.
 */
package compose;

import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class InlineContentTemplateLambda implements Function2 {

    public static final InlineContentTemplateLambda INSTANCE = new InlineContentTemplateLambda();

    InlineContentTemplateLambda() {
    }

    // Empty composable body: it only skips or records trace events.
    public final void renderContent(h_2 composer, int changed) {
        // When the low two bits of changed equal 2 (changed 6 gives 6 & 3 = 2) and composer.i() is
        // true, it calls composer.L() and returns before any trace call.
        if ((changed & 3) == 2 && composer.i()) {
            composer.L();
            return;
        }
        // Q and P are each guarded by the same H() check, so they run as a pair.
        if (j_2.H()) {
            j_2.Q(-1700090362, changed, -1, "com.stripe.android.link.utils.ComposableSingletons$InlineContentTemplateBuilderKt.lambda-1.<anonymous> (InlineContentTemplateBuilder.kt:46)");
        }
        if (j_2.H()) {
            j_2.P();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Arguments of other types throw ClassCastException.
        renderContent((h_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
