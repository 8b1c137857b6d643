/*
 * Singleton that creates the SDK debugger handler lazily, the first time it is needed, and passes
 * on its module info. The Lazy caches the outcome of loadHandler2, including a null outcome when
 * the handler cannot be built. Callers see only getModuleInfo, which falls back to an empty list
 * whenever no handler exists.
 */
package app.debug;

import com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import app.events2.ModuleInfoSource;

import logging.Logger;

public final class DebuggerManager {
    public static final DebuggerManager INSTANCE = new DebuggerManager();
    private static final Lazy handler = LazyKt.b(() -> loadHandler2());

    private DebuggerManager() {
    }

    private final DebuggerHandler getHandler() {
        return (DebuggerHandler) handler.getValue();
    }

    // The debugger module is optional; null when it is not bundled.
    private static final DebuggerHandler loadHandler2() {
        Object obj = null;
        try {
            // Reflection calls the no-argument constructor. The instanceof check leaves obj null
            // for any instance that is not a DebuggerHandler.
            Object instance = SDKDebuggerHandlerImpl.class.newInstance();
            if (instance instanceof DebuggerHandler) {
                obj = instance;
            }
        } catch (Throwable e) {
            // Catching Throwable means a missing class or a failing constructor only logs a
            // message and yields null instead of propagating.
            Logger.Companion.log$default(Logger.Companion, 3, null, null, () -> loadHandlerErrorMessage(), 6, null);
        }
        return (DebuggerHandler) obj;
    }

    private static final String loadHandlerErrorMessage() {
        return "Core_SDKDebuggerManager loadHandler() : SDKDebugger module not found";
    }

    public final List getModuleInfo() {
        List moduleInfo;
        ModuleInfoSource debuggerHandler = getHandler();
        // Returns the empty list from CollectionsKt.n() both when the handler is absent and when
        // it reports null module info.
        return (debuggerHandler == null || (moduleInfo = debuggerHandler.getModuleInfo()) == null) ? CollectionsKt.n() : moduleInfo;
    }
}
