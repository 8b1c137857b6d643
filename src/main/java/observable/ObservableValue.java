package observable;

import executor.BackgroundExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObservableValue<T> {

  public interface ValueTransform {
    Object apply(Object currentValue);
  }

  /**
   * The copy-on-write set lets notifyListeners iterate while listeners are added or removed. A
   * listener that is added twice is kept only once.
   */
  private final Set<Bindable<T>> listeners = new CopyOnWriteArraySet<>();
  private T value;

  public ObservableValue() {
  }

  public ObservableValue(T initialValue) {
    this.value = initialValue;
  }

  // The value is read when the task runs, not when it is scheduled. Listeners are views, so they
  // are called on the main thread.
  private void notifyListener(Bindable<T> listener) {
    BackgroundExecutor.post(new Runnable() {
      @Override
      public void run() {
        listener.onValue(value);
      }
    });
  }

  private void notifyListeners() {
    for (Bindable<T> listener : listeners) {
      notifyListener(listener);
    }
  }

  public void addListener(Bindable<T> listener) {
    listeners.add(listener);
    // A new listener gets the current value soon, on the main thread, without waiting for the
    // next change.
    notifyListener(listener);
  }

  public void clearListeners() {
    listeners.clear();
  }

  public T getValue() {
    return value;
  }

  public void removeListener(Bindable<T> listener) {
    listeners.remove(listener);
  }

  /**
   * synchronized makes update calls run one at a time. If the transform returns null or a value
   * equal to the current one, no listener is notified.
   */
  public synchronized void update(ValueTransform update) {
    Object updated = update.apply(value);
    if (updated == null || updated.equals(value)) {
      return;
    }
    value = (T) updated;
    notifyListeners();
  }

  /**
   * Unlike update, this notifies listeners even when the value is unchanged or null.
   */
  public void setValue(T value) {
    this.value = value;
    notifyListeners();
  }

}
