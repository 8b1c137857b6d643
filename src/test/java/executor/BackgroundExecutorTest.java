/*
 * Checks BackgroundExecutor's two thread hops: execute runs its task on a thread other than the
 * test's, and post called from that task runs its task on the main looper's thread once that
 * looper is idled.
 */
package executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void executeRunsOffTheMainThreadAndPostComesBack() throws Exception {
        Thread main = Thread.currentThread();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> posted = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            worker.set(Thread.currentThread());
            BackgroundExecutor.post(() -> posted.set(Thread.currentThread()));
            done.countDown();
        });
        // Waiting on the latch ensures the worker has stored its thread before it is compared; the
        // test fails if that takes more than 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotEquals(main, worker.get());
        // Robolectric's main looper runs posted tasks only when idled, so posted stays null until
        // this line.
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), posted.get());
    }
}
