package app.rx.plugins;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.Callable;

/**
 * Plugin class for management of global Scheduler instances and Scheduler decorators.
 */
public abstract class SchedulerPlugins {
    /**
     * Volatile so a hook set on one thread is seen by others, and readers copy it into a local
     * once.
     */
    private static volatile Function initHandler;

    private static volatile Function schedulerHandler;

    static Object applyFunction(Function f, Object o) {
        try {
            return f.apply(o);
        } catch (Throwable ex) {
            // Rethrows unchecked throwables as they are and wraps checked ones, because apply may
            // throw anything.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applySchedulerFunction(Function f, Callable callable) {
        Scheduler scheduler = (Scheduler) applyFunction(f, callable);
        // A hook that returns null fails here rather than handing null to callers.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static Scheduler callScheduler(Callable s) {
        try {
            Scheduler scheduler = (Scheduler) s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Creates the scheduler through the init hook, or by calling the callable when no hook is set.
     * @param defaultScheduler supplies the default scheduler
     * @return the scheduler to use
     */
    public static Scheduler initScheduler(Callable defaultScheduler) {
        // Checked before the hook is consulted, so null fails even when a hook is set.
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = initHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return applySchedulerFunction(f, defaultScheduler);
    }

    /**
     * Calls the associated hook function.
     * @param defaultScheduler the hook's input value
     * @return the value returned by the hook, or the input when no hook is set
     */
    public static Scheduler onScheduler(Scheduler defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Read once, so a concurrent reset cannot null it between the check and the call.
        Function f = schedulerHandler;
        if (f == null) {
            return defaultScheduler;
        }
        return (Scheduler) applyFunction(f, defaultScheduler);
    }
}
