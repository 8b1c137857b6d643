package app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A thread factory that assigns a name to all the threads it creates.
 */
public class NamedThreadFactory implements ThreadFactory
{
  private final String name;
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();


  /**
   * Constructor.
   * 
   * @param name The name to assign to the thread.
   */
  public NamedThreadFactory(String name)
  {
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }


  @Override
  public final Thread newThread(Runnable runnable)
  {
    Thread thread = defaultFactory.newThread(new WrappedRunnable(runnable, 0));
    // Every thread from this factory gets the same name, replacing the numbered name the default
    // factory assigned.
    thread.setName(this.name);
    return thread;
  }

}
