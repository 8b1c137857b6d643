/*
 * Holds one shared set of executors built when the class loads: a background ExecutorService and a
 * main-thread executor from ExecutorProvider, plus a direct executor. Only the main-thread
 * executor is reachable through a public method.
 */
package app.task;

import app.task.impl.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();
    private final ExecutorService backgroundExecutor = ExecutorProvider.background();
    private final Executor directExecutor = new DirectExecutor();
    private final Executor mainExecutor = ExecutorProvider.mainThread();

    /**
     * Runs each task at once on the calling thread, so exceptions propagate to the caller.
     */
    static final class DirectExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    private TaskExecutors() {
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }
}
