/*
 * Builds an ExecutorService from a ThreadFactory and ThreadPriority; ExecutorRegistry holds the
 * implementation in use.
 */
package executor;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
  ExecutorService newExecutor(ThreadFactory threadFactory, ThreadPriority priority);
}
