/*
 * Adapts an Owner into a Kotlin Function0; each invoke forwards the stored owner and null to
 * Owner.invokeDeferred.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public final class DeferredInvoker implements Function0 {
    public final Owner owner;

    public DeferredInvoker(Owner owner, Token token) {
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Owner.invokeDeferred(this.owner, null);
    }
}
