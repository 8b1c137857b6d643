package app.preload;

import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序预加载器 Coordinates and executes preloading tasks with priority and queueing.
 *
 * <p>Responsibilities:
 *
 * <ul>
 *   <li>Schedule preloading tasks and ensure tasks are executed sequentially.
 *   <li>Support task priority, adjustable priority for queued tasks, and cancellation.
 *   <li>Allow a "limit-speed" mode that pauses processing of queued tasks.
 * </ul>
 */
public class MetaPkgPreloader {
  /** When true, queued tasks are not started (limit-speed mode). */
  private static volatile boolean limitSpeedMode;

  /** Priority queue of pending preload tasks. */
  private final PriorityBlockingQueue queue = new PriorityBlockingQueue();

  /** Single-threaded executor used to run preload tasks sequentially. */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /** Currently running task (if any). Volatile so cancellation checks from other threads see it. */
  private volatile PkgPreloadTask current = null;

  /** Local flag indicating whether a drain (consumer) loop has been submitted to the executor. */
  private final AtomicBoolean draining = new AtomicBoolean(false);

  /** Consumer loop: processes tasks one-by-one until queue is empty. */
  private void drainQueue() {
    // Every exit path reaches the finally that resets draining, including limit mode, an empty
    // queue and a throwing log call, so a later scheduleDrain can submit a new loop.
    try {
      while (true) {
        if (isLimitSpeedMode()) {
          // If we've entered limit-speed mode, stop processing until cleared.
          AppLogger.info("MetaPkgPreloader", "limit mode...true, exit drain");
          return;
        }
        AppLogger.info("MetaPkgPreloader", "limit mode...false");
        // The queue has no comparator, so poll takes the head by the tasks' own natural ordering,
        // and queued tasks must be comparable with each other.
        PkgPreloadTask task = (PkgPreloadTask) queue.poll();
        if (task == null) {
          // No more tasks right now; exit loop and release draining flag.
          return;
        }

        // Check limit mode after polling; put the task back if it was enabled meanwhile.
        if (isLimitSpeedMode()) {
          // Re-offering keeps the task queued in priority order instead of dropping it. It runs
          // once limit mode is cleared and a new drain is scheduled.
          queue.offer(task);
          AppLogger.info("MetaPkgPreloader", "limit enabled after poll; exit drain");
          return;
        }

        // Double-check limit mode right before execution.
        if (isLimitSpeedMode()) {
          queue.offer(task);
          AppLogger.info("MetaPkgPreloader", "limit enabled before start; exit drain");
          return;
        }

        // Set before execute so that preload skips a duplicate id and cancel can reach the running
        // task from other threads.
        current = task;
        try {
          task.execute();
        } catch (Throwable t) {
          // Ensure a single bad task doesn't stop the whole loop.
          AppLogger.error("MetaPkgPreloader", "preloader loop error", t);
        } finally {
          // Cleared even when the task throws, so a later preload for the same id is not ignored
          // as already running.
          current = null;
        }
      }
    } finally {
      // Always clear draining so other producers can (re)start the consumer if needed.
      draining.set(false);
    }
  }

  /** Whether limit-speed mode is currently enabled. */
  public static boolean isLimitSpeedMode() {
    return limitSpeedMode;
  }

  /** Ensure a single consumer loop is scheduled. */
  private void scheduleDrain() {
    // If not already draining, submit a single consumer task.
    if (draining.compareAndSet(false, true)) {
      // Only the caller that flips draining from false to true submits, so at most one drain loop
      // is pending or running at a time.
      final MetaPkgPreloader self = this;
      executor.submit(
          () -> {
            self.drainQueue();
          });
    }
  }

  /**
   * A null pkgName matches tasks whose name is null, since Objects.equals treats two nulls as
   * equal.
   */
  public void cancel(String pkgName) {
    // Cancel current task first
    if (current != null && Objects.equals(current.getPkgName(), pkgName)) {
      current.cancel();
    }

    // Remove all queued tasks with the same package name and cancel them too
    List removed = new ArrayList();
    // Matches are collected first and removed with removeAll after the loop, so the queue is not
    // changed while it is being iterated.
    for (PkgPreloadTask task : (PriorityBlockingQueue<PkgPreloadTask>) queue) {
      if (Objects.equals(task.getPkgName(), pkgName)) {
        task.cancel();
        removed.add(task);
      }
    }

    if (!removed.isEmpty()) {
      queue.removeAll(removed);
      AppLogger.info(
          "MetaPkgPreloader", "removed " + removed.size() + " queued task(s) for " + pkgName);
    }
  }

  /**
   * Preload logic:
   * - validate input
   * - handle existing queued/running tasks
   * - enqueue new task
   * - schedule consumer if needed
   */
  public void preload(String mpId, Priority priority) {
    if (mpId == null) {
      AppLogger.warn("MetaPkgPreloader", "preloadPkg called with null mpId");
      return;
    }

    // Already the current running task — ignore duplicate preload.
    if (current != null && Objects.equals(current.getPkgName(), mpId)) {
      // A running task with the same id blocks the new one whatever the new priority is.
      AppLogger.info("MetaPkgPreloader", "task is preloading..." + mpId);
      return;
    }

    // Drop queued tasks with the same id that are not running and whose priority the new
    // priority exceeds.
    List tasksToRemove = new ArrayList();
    for (PkgPreloadTask task : (PriorityBlockingQueue<PkgPreloadTask>) queue) {
      if (!mpId.equals(task.getPkgName())) continue;

      if (!task.isRunning() && priority.isHigherThan(task.getPriority())) {
        tasksToRemove.add(task);
      }
    }
    if (!tasksToRemove.isEmpty()) {
      queue.removeAll(tasksToRemove);
    }
    // Recheck: if any remaining queued task already has an equal or higher priority, skip adding.
    for (PkgPreloadTask task : (PriorityBlockingQueue<PkgPreloadTask>) queue) {
      if (!mpId.equals(task.getPkgName())) continue;
      if (!priority.isHigherThan(task.getPriority())) {
        // There is a pending task with equal or higher priority; no need to add this one.
        return;
      }
    }

    PkgPreloadTask task = new PkgPreloadTask(mpId, priority);
    queue.offer(task);
    // If limit mode is on, the scheduled loop exits at once and the task stays queued until limit
    // mode is turned off.
    scheduleDrain();
  }

  /**
   * Set limit-speed mode. When disabled, ensure consumer continues processing queued items.
   *
   * @param limit true to enable limit-speed mode
   */
  public void setLimitSpeedMode(boolean limit) {
    // The flag is static, so this switches limit mode for every MetaPkgPreloader instance.
    MetaPkgPreloader.limitSpeedMode = limit;
    AppLogger.info("MetaPkgPreloader", "setLimitSpeedMode: " + limit);
    // Enabling needs no action here. The running loop stops at its next check, and a task already
    // executing runs to completion.
    if (!limit && !queue.isEmpty()) {
      scheduleDrain();
    }
  }

  /**
   * Update the priority of a preloading task. If the task is queued, replace it with a new task
   * that has the updated priority. If the task is currently running, this operation is ignored.
   *
   * @param mpId the package ID whose priority needs to be updated
   * @param newPriority the new priority to assign
   */
  public void updatePriority(String mpId, Priority newPriority) {
    if (mpId == null) {
      AppLogger.warn("MetaPkgPreloader", "updatePriority called with null mpId");
      return;
    }

    // Find and update queued tasks
    for (PkgPreloadTask task : (PriorityBlockingQueue<PkgPreloadTask>) queue) {
      // Only the first queued task with this id is handled. The loop breaks after it whether or
      // not it was running.
      if (Objects.equals(task.getPkgName(), mpId)) {
        // If task is not running, we can safely replace it
        if (!task.isRunning()) {
          // Remove old task and add new one with updated priority
          queue.remove(task);
          // The old task is removed, not cancelled, and the new one takes its place with
          // newPriority.
          PkgPreloadTask newTask = new PkgPreloadTask(mpId, newPriority);
          queue.offer(newTask);
          // Scheduled so the new task is picked up when no drain loop is active.
          scheduleDrain();
          AppLogger.info(
              "MetaPkgPreloader", "Updated priority for task " + mpId + " to " + newPriority);
        }
        // If task is running, we cannot update the priority
        break;
      }
    }
  }
}
