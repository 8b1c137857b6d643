/*
 * Hands out the current ExecutorFactory. The default factory builds executors that run tasks one
 * at a time on a single thread from the given ThreadFactory.
 */
package executor;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorRegistry {

    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();

    /**
     * volatile, so a reader on any thread sees the latest factory assigned.
     */
    private static volatile ExecutorFactory currentFactory = defaultFactory;

    public static ExecutorFactory getFactory() {
        return currentFactory;
    }

    private static class DefaultExecutorFactory implements ExecutorFactory {

        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, ThreadPriority priority) {
            return createExecutor(1, threadFactory, priority);
        }

        /**
         * Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in
         * order rather than adding threads. The core timeout lets an idle thread exit after 60
         * seconds. The wrapper hides the pool's setters from callers.
         */
        public ExecutorService createExecutor(int maxThreads, ThreadFactory threadFactory, ThreadPriority priority) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    maxThreads,
                    maxThreads,
                    60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    threadFactory
            );
            executor.allowCoreThreadTimeOut(true);
            return Executors.unconfigurableExecutorService(executor);
        }
    }
}
