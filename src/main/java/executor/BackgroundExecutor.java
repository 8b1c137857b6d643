package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared threads: {@link #execute} runs work on a pool of worker threads; post,
 * postDelayed and runOnUiThread run it on the main thread through the main Looper's Handler.
 */
public final class BackgroundExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService WORKERS = new ThreadPoolExecutor(
            2, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "quavivel-bg-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private BackgroundExecutor() {
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        WORKERS.execute(task);
    }

    /** Queues the task on the main thread; false if the main looper is quitting. */
    public static boolean post(Runnable task) {
        return MAIN.post(task);
    }

    /** Runs the task on the main thread after delayMs. */
    public static boolean postDelayed(long delayMs, Runnable task) {
        return MAIN.postDelayed(task, delayMs);
    }

    /** Runs the task at once when called on the main thread, else queues it there. */
    public static void runOnUiThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Drops a task queued on the main thread by post or postDelayed that has not run yet. */
    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The main-thread Handler behind post and postDelayed. */
    public static Handler getHandler() {
        return MAIN;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
